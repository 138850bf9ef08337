package com.galtedex.call.ui;

/**
 * Shares WebActivity.shareTextFirst to a WeChat friend when WeChat is installed.
 */
final class WechatMissingCheckRunnable implements Runnable {

	final WebJsBridge bridge;

	WechatMissingCheckRunnable(WebJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		WechatInstalledCheckRunnable.share(bridge.activity, WebActivity.shareTextFirst);
	}
}
