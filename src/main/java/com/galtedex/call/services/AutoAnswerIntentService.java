/*
 * Started service whose CallStateListener is registered for call-state changes for exactly as long
 * as the service lives: onCreate registers it and onDestroy unregisters it. The listener reaches
 * back through getTelephonyManager and answerCall, and answerCall asks TelecomManager to accept
 * the ringing call.
 */
package com.galtedex.call.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 回拨时自动接听：监听来电状态，回拨电话响铃时自动接起。
 * 由 CallbackRequestTask 在发出回拨请求前启动，由 AutoAnswerWorker 在限定时间后停止。
 */
public class AutoAnswerIntentService extends Service {
	/** 0：等待回拨来电；1：已接听，通话中 */
	int autoAnswer = 0;
	CallStateListener callStateListener;
	private TelephonyManager telephonyManager;

	public AutoAnswerIntentService() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("AutoAnswerIntentService", "start watching");
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// PhoneStateListener 需在有 Looper 的线程（主线程）上创建
		callStateListener = new CallStateListener(this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A repeated start does nothing extra, and the system does not recreate the service after
		// killing it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("AutoAnswerIntentService", "stop watching");
		// LISTEN_NONE unregisters the same listener object, so no call-state callbacks arrive
		// after the service stops.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	TelephonyManager getTelephonyManager() {
		return telephonyManager;
	}

	/**
	 * 接起正在响铃的来电
	 */
	void answerCall() {
		Log.d("AutoAnswerIntentService", "answer call");
		TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
		telecomManager.acceptRingingCall();
	}
}
