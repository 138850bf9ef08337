/*
 * Daemon thread that waits out a fixed window and then stops AutoAnswerIntentService. The window
 * is computed once when run starts, as the executor's mCallTimeout plus RING_WAIT on the
 * elapsed-realtime clock, and is polled every second; whether it expires or the thread is
 * interrupted, the service is stopped through the executor's context.
 */
package com.galtedex.call.callback.task;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.galtedex.call.services.AutoAnswerIntentService;

/**
 * 自动接听的看守线程：等待回拨来电一段时间后停止 AutoAnswerIntentService，
 * 以免以后无关的来电被自动接起。
 */
final class AutoAnswerWorker extends Thread {
	/** 请求超时之后再等待回拨来电的时间(毫秒) */
	private static final long RING_WAIT = 60000L;

	final CallbackExecutor executor;

	AutoAnswerWorker(CallbackExecutor executor) {
		super("AutoAnswerWorker");
		this.executor = executor;
		setDaemon(true);
	}

	@Override
	public void run() {
		// 以开机后的时钟计时，每秒看一次是否到时
		long end = SystemClock.elapsedRealtime() + executor.mCallTimeout + RING_WAIT;
		try {
			while (SystemClock.elapsedRealtime() < end) {
				Thread.sleep(1000L);
			}
		} catch (InterruptedException e) {
			Log.w("AutoAnswerWorker", "interrupted");
		}
		// An interrupt ends the wait early but still falls through to stopping the service.
		Context context = executor.context;
		context.stopService(new Intent(context, AutoAnswerIntentService.class));
	}
}
