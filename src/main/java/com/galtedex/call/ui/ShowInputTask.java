/*
 * Timer task that shows the soft keyboard for the city-code field of MoreActivity.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowInputTask extends TimerTask {
	final MoreActivity activity;

	ShowInputTask(MoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * The InputMethodManager comes from the field's own context, and flag 0 asks for the keyboard
	 * with no special show flags.
	 */
	@Override
	public final void run() {
		((InputMethodManager) this.activity.cityCodeView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				this.activity.cityCodeView, 0);
	}
}
