package com.galtedex.call.ui;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowInputTask extends TimerTask {
	final MoreActivity activity;

	ShowInputTask(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void run() {
		((InputMethodManager) this.activity.cityCodeView.getContext()
				.getSystemService("input_method")).showSoftInput(
				this.activity.cityCodeView, 0);
	}
}
