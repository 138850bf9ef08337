/*
 * Executable that clears the screen's videoEnabled flag. When the screen is a CallScreen, it also
 * redraws the call view without video for the current callBase.
 */
package com.galtedex.call.ui;

import com.galtedex.call.callback.task.Executable;

/**
 * 拒绝切换为视频，继续语音通话
 */
final class RefuseVideoCallback implements Executable {
	final CallScreenBase screen;

	RefuseVideoCallback(CallScreenBase screen) {
		this.screen = screen;
	}

	@Override
	public void execute() {
		screen.videoEnabled = false;
		if (screen instanceof CallScreen) {
			((CallScreen) screen).updateCallView(false, screen.callBase);
		}
	}
}
