/*
 * Records the given timer base on the call screen and redraws the call view with it, as video only
 * when the screen supports video.
 */
package com.galtedex.call.ui;

/**
 * 媒体流建立后启动通话计时
 */
final class CallTimerStartRunnable implements Runnable {
	final CallScreen screen;
	private final long base;

	CallTimerStartRunnable(CallScreen screen, long base) {
		this.screen = screen;
		this.base = base;
	}

	@Override
	public void run() {
		screen.callBase = base;
		screen.updateCallView(screen.videoSupported, base);
	}
}
