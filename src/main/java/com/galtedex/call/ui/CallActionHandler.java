/*
 * Runs call-related requests on MainTabActivity's looper: what 0 opens the call-style settings,
 * and what 10 dials the support number joined with two digits sent by AudioClickListener.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtedex.call.WeweApplication;

final class CallActionHandler extends Handler {
	final MainTabActivity activity;

	public CallActionHandler(MainTabActivity activity,
			Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.activity.startActivity(new Intent(this.activity.context,
					CallStyleSettingActivity.class));
			break;
		case 10:
			// The digits are appended straight after WeweApplication.supportPhone. For example,
			// "12" dials supportPhone followed by 12, through ACTION_CALL.
			String lastTwoDigits = msg.getData().getString("data");
			Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + WeweApplication.supportPhone + lastTwoDigits));
			this.activity.startActivity(callIntent);
			break;
		default:
			break;
		}
	}
}
