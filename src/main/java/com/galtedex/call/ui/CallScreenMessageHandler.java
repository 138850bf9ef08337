/*
 * Handler callback that maps message codes to CallScreen actions; unknown codes return false and
 * fall through to the Handler.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 通话界面的消息处理：2 通话结束，4 挂断，5 切换为语音，7 显示/隐藏功能按钮
 */
final class CallScreenMessageHandler implements Handler.Callback {
	final CallScreen screen;

	CallScreenMessageHandler(CallScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			screen.finish();
			return true;
		case 4:
			screen.hangUp();
			return true;
		case 5:
			// Without call info, or before the call is connected, the click is refused; on a
			// connected call the screen reports video as unsupported.
			if (screen.callInfo == null || !screen.callInfo.isConnected()) {
				screen.showForbidClick();
			} else {
				screen.showVideoUnsupported();
			}
			return true;
		case 7:
			// Toggles: a visible function layout is hidden, and an invisible or gone one is shown.
			screen.showFunctionLayout(screen.functionLayout.getVisibility() != View.VISIBLE);
			return true;
		default:
			return false;
		}
	}
}
