/*
 * Handler callback for CallScreenBase that compares each message code with the screen's
 * timeoutWhat and answerWhat fields: a timeout finishes the screen, and an answer is only logged.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * CallScreenBase 的消息处理：1 超时关闭界面，2 接听
 */
final class CallScreenBaseMessageHandler implements Handler.Callback {
	final CallScreenBase screen;

	CallScreenBaseMessageHandler(CallScreenBase screen) {
		this.screen = screen;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == screen.timeoutWhat) {
			screen.finish();
			return true;
		} else if (msg.what == screen.answerWhat) {
			Log.i("CallScreenBase", "answer");
			return true;
		}
		// Other codes return false, so the Handler's own handleMessage still runs.
		return false;
	}
}
