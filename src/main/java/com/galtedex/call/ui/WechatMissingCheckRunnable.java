package com.galtedex.call.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Shares WebActivity.shareTextFirst to a WeChat friend when WeChat is installed. There is no
 * WeChat SDK, so the text goes through ACTION_SEND to the WeChat package.
 */
final class WechatMissingCheckRunnable implements Runnable {

	final WebJsBridge bridge;

	WechatMissingCheckRunnable(WebJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		WebActivity activity = bridge.activity;
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		intent.putExtra(Intent.EXTRA_TEXT, WebActivity.shareTextFirst);
		activity.startActivity(intent);
	}
}
