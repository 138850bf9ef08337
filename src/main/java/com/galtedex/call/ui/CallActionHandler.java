package com.galtedex.call.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtedex.call.WeweApplication;

final class CallActionHandler extends Handler {
	final MainTabActivity activity;

	public CallActionHandler(MainTabActivity paramMainTabActivity,
			Looper paramLooper) {
		super(paramLooper);
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			this.activity.startActivity(new Intent(this.activity.context,
					CallStyleSettingActivity.class));
			break;
		case 10:
			String str1 = paramMessage.getData().getString("data");
			Intent localIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + WeweApplication.supportPhone + str1));
			this.activity.startActivity(localIntent);
			break;
		default:
			break;
		}
	}
}
