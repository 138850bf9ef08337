/*
 * Main-looper handler that passes what 1 messages to MainTabActivity's current SystemMsgHandler
 * and ignores every other code.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * InitActivity.getHandler(): 接收 SocketService 推送的消息(what 1)，
 * 转交给 MainTabActivity 的 SystemMsgHandler。
 */
final class PushForwardHandler extends Handler {

	PushForwardHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Handler msgHandler = MainTabActivity.getMsgHandler();
			if (msgHandler != null) {
				// The message is handed over by a direct call, not re-sent, so it is handled
				// inside this dispatch; with no live tab screen the push is only logged.
				msgHandler.handleMessage(msg);
			} else {
				Log.d("91yh", "push dropped, main tab not running");
			}
			break;
		default:
			break;
		}
	}
}
