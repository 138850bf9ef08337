/*
 * Copies the current call's fields from LinphoneManager's call info into package-private fields
 * that CallScreen reads. It also wakes the screen with a wake lock held until onStop.
 * onCreateDialog builds an agree/refuse menu and, if it is showing, posts a DismissTask to close
 * it after 20 seconds; onDestroy cancels that task and runs it once.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Chronometer;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallAction;
import com.galtedex.call.callback.CallbackInfo;
import com.galtedex.call.callback.SimpleCallAction;
import com.galtedex.call.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;

/**
 * 功能：实现接电话的界面操作<br>
 * 源文件名：CallScreenBase.java
 */
public class CallScreenBase extends Activity {

	/**
	 * An explicit component aimed at the IMService class, set once in the static block.
	 */
	static final Intent SERVICE_INTENT = new Intent("com.galtedex.call.service.jingleService");

	static {
		SERVICE_INTENT.setComponent(new ComponentName("com.galtedex.call", "com.galtedex.call.services.IMService"));
	}

	final int timeoutWhat = 1;
	final int answerWhat = 2;
	String defaultTimeText;
	String remoteAddress;
	String displayName;
	Chronometer audioTimer;
	Chronometer videoTimer;
	boolean isCaller;
	boolean isVideoCall;
	boolean videoSupported;
	boolean videoEnabled;
	LinphoneManager linphoneManager;
	CallbackInfo callInfo;
	long callBase;
	private PowerManager.WakeLock wakeLock;
	private boolean isNewCall;
	Handler handler;
	AudioManager audioManager;
	private DismissTask dismissTask;

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		List<CallAction> actions = new ArrayList<CallAction>();
		actions.add(new CallAction(getString(R.string.agree),
				new AgreeVideoCallback(this), true));
		actions.add(new CallAction(getString(R.string.refuse),
				new RefuseVideoCallback(this)));
		SimpleCallAction simple = new SimpleCallAction(
				getString(R.string.change_to_video_message));
		final Dialog dialog = DialogUtils.showMenuDialog(this, simple, actions);
		// The dismiss timer is armed only when DialogUtils returned a dialog that is already
		// showing. 20000L is in milliseconds, so 20 seconds.
		if(dialog.isShowing()){
			dismissTask = new DismissTask(this, dialog);
			handler.postDelayed(dismissTask, 20000L);
		}
		return super.onCreateDialog(id, args);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults when an extra is missing: a new call, not the caller, video off. isCaller and
		// possibly videoEnabled are then replaced from the call info when it exists.
		isNewCall = getIntent().getBooleanExtra("isNewCall", true);
		isCaller = getIntent().getBooleanExtra("isCaller", false);
		videoEnabled = getIntent().getBooleanExtra("enableVideo", false);
		linphoneManager = LinphoneManager.getInstance();
		callInfo = linphoneManager.getCurrentCallInfo();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (callInfo != null) {
			remoteAddress = callInfo.getCaller();
			isVideoCall = callInfo.isSent();
			defaultTimeText = callInfo.getUrl();
			isCaller = callInfo.isFinished();
			videoSupported = callInfo.isEnabled();
			displayName = callInfo.getAccount();
			callBase = callInfo.getTimestamp();
			// videoEnabled comes from the call info only when isVideoCall is false; otherwise the
			// enableVideo extra stands.
			if (!isVideoCall) {
				videoEnabled = callInfo.isEnabled();
			}
		} else {
			// finish only schedules the close, so the wake lock below is still taken; onStop
			// releases it.
			finish();
		}
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and FULL_WAKE_LOCK
		// keeps the screen and keyboard lit.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Wakelock");
        wakeLock.acquire();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops a pending auto-dismiss so it cannot run against a destroyed activity, and
			// closes a dialog still showing.
			handler.removeCallbacks(dismissTask);
		}
		if (dismissTask != null) {
			dismissTask.run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Nulling the lock makes the release run once. Because the lock is taken only in onCreate,
		// the screen is not held on again after returning from the background.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public CallScreenBase() {
		// Created at construction, so handler exists before onCreate runs. CallScreen.onCreate
		// replaces it with its own.
		handler = new Handler(new CallScreenBaseMessageHandler(this));
	}
}
