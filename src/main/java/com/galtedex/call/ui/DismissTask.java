/*
 * Run later to close the dialog, but only while it is still showing, so a dialog the user already
 * closed is left alone.
 */
package com.galtedex.call.ui;

import android.app.Dialog;

/**
 * 自动关闭“切换为视频”对话框
 */
final class DismissTask implements Runnable {
	final CallScreenBase screen;
	private final Dialog dialog;

	DismissTask(CallScreenBase screen, Dialog dialog) {
		this.screen = screen;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
