/*
 * Marks the call screen as video-enabled and, for a CallScreen, redraws the call view as video,
 * keeping the existing callBase.
 */
package com.galtedex.call.ui;

import com.galtedex.call.callback.task.Executable;

/**
 * 同意对方切换为视频通话
 */
final class AgreeVideoCallback implements Executable {
	final CallScreenBase screen;

	AgreeVideoCallback(CallScreenBase screen) {
		this.screen = screen;
	}

	@Override
	public void execute() {
		screen.videoEnabled = true;
		if (screen instanceof CallScreen) {
			((CallScreen) screen).updateCallView(true, screen.callBase);
		}
	}
}
