/*
 * Runnable that passes the friend share text to WechatMomentsShareRunnable.share, so both kinds of
 * share go through the same install check and intent.
 */
package com.galtedex.call.ui;

/**
 * Shares WebActivity.wxFriendShareText to a WeChat friend when WeChat is installed.
 */
final class WechatFriendShareRunnable implements Runnable {

	final WebJsBridge bridge;

	WechatFriendShareRunnable(WebJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		WechatMomentsShareRunnable.share(bridge.activity, WebActivity.wxFriendShareText);
	}
}
