/*
 * Runnable that shares the moments text; its static share method also serves the friend runnable.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Shares WebActivity.wxMomentsShareText to WeChat moments when WeChat is installed. There is no
 * WeChat SDK, so the text goes through ACTION_SEND to the WeChat package.
 */
final class WechatMomentsShareRunnable implements Runnable {

	final WebJsBridge bridge;

	WechatMomentsShareRunnable(WebJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		share(bridge.activity, WebActivity.wxMomentsShareText);
	}

	static void share(WebActivity activity, String text) {
		try {
			// This call is used only as an install check: NameNotFoundException means the package
			// is absent, so a toast is shown and nothing is sent.
			activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// setPackage limits ACTION_SEND to that one app, so no app chooser appears.
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}
}
