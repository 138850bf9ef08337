package com.galtedex.call.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MainTabActivity.systemMsgHandler: VersionCheckTask 发现新版本(what 1)后打开升级页面，
 * 传入与 utils.VersionCheckTask 相同的参数。
 */
final class UpdatePromptHandler extends Handler {
	final MainTabActivity activity;

	UpdatePromptHandler(MainTabActivity paramMainTabActivity, Looper paramLooper) {
		super(paramLooper);
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			Intent localIntent = new Intent(this.activity.context,
					WeWeUpdatePage.class);
			localIntent.putExtra("apkName", this.activity.downloadUrl);
			localIntent.putExtra("filesize", this.activity.latestVersionCode);
			localIntent.putExtra("updateContent", this.activity.releaseNote);
			this.activity.startActivity(localIntent);
			break;
		default:
			break;
		}
	}
}
