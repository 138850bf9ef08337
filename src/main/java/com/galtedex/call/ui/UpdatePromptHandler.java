/*
 * Handler on the given looper that, on message 1, asks UpdateChecker to check for an update and
 * sends the app's versionCode as parameter ver; every other message is ignored.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.UpdateChecker;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * MainTabActivity.updatePromptHandler: VersionCheckTask 发现新版本(what 1)后经 UpdateChecker
 * (utils.VersionCheckTask) 打开升级页面。
 */
final class UpdatePromptHandler extends Handler {
	final MainTabActivity activity;

	UpdatePromptHandler(MainTabActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// oper=check 只给出下载地址和版本号；升级页面要的安装包名和大小由 UpdateChecker 取得
			ArrayList params = new ArrayList();
			// The list holds a single ver pair with the versionCode as decimal text, so
			// versionCode 12 is sent as "12".
			params.add(new BasicNameValuePair("ver", String.valueOf(WeweApplication.versionCode)));
			new UpdateChecker(this.activity.context).checkUpdate(this.activity.context, params);
			break;
		default:
			break;
		}
	}
}
