/*
 * Runnable created for WebJsBridge. It shows an AlertDialog on the bridge's WebActivity that
 * displays the page's text. The positive button shares that same text as a text/plain ACTION_SEND
 * through a system chooser, and the negative button only closes the dialog.
 */
package com.galtedex.call.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Shows the invite text the page passed and shares it on "分享".
 */
final class ShareInviteDialogRunnable implements Runnable {

	final WebJsBridge bridge;
	private final String text;

	ShareInviteDialogRunnable(WebJsBridge bridge, String text) {
		this.bridge = bridge;
		this.text = text;
	}

	@Override
	public final void run() {
		// activity and text are captured as final so the click listener created below can still
		// use them when the button is pressed, long after run has returned.
		final WebActivity activity = bridge.activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("邀请好友");
		builder.setMessage(text);
		builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
}
