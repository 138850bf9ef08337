/*
 * Runnable created for WebJsBridge. It sends an ACTION_SENDTO intent with a bare smsto: URI, so no
 * recipient is filled in, puts the text in sms_body, and starts it from the bridge's activity.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the SMS composer with the text the page passed.
 */
final class MsgToFriendRunnable implements Runnable {

	final WebJsBridge bridge;
	private final String text;

	MsgToFriendRunnable(WebJsBridge bridge, String text) {
		this.bridge = bridge;
		this.text = text;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		bridge.activity.startActivity(intent);
	}
}
