/*
 * Singleton around one LinphoneCore kept in static lc. createAndStart or invite start the core
 * with the SIP account from default preferences, and destroy tears it down. newOutgoingCall stores
 * the number and its CallbackInfo in the static pending fields. It then either shows the
 * dial-choice menu or sends message 1 to the main-thread CallbackHandler, which runs a
 * CallbackExecutor. invite places a direct call and opens CallScreen. The core then reports
 * through callState, which drives the registered UiListeners and writes the call log when the call
 * ends.
 */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallAction;
import com.galtedex.call.callback.CallbackInfo;
import com.galtedex.call.callback.SimpleCallAction;
import com.galtedex.call.callback.task.CallbackExecutor;
import com.galtedex.call.ui.CallScreen;
import com.galtedex.call.utils.CallLogWriter;
import com.galtedex.call.utils.DialogUtils;
import com.galtedex.call.utils.SharedState;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.LinphoneCoreListener;
import org.mediastreamer2.test.Ring;

/**
 * 功能：管理 Linphone 内核，发起直拨（网络电话）和回拨，并把通话状态通知给通话界面<br>
 * 源文件名：LinphoneManager.java
 */
public final class LinphoneManager implements LinphoneCoreListener {

	/** 绑定的手机号（回拨的主叫） */
	public static String boundPhone;
	/** 账号 */
	public static String userName;
	/** 待拨的号码，供拨号方式菜单使用 */
	public static String pendingNumber;
	/** 待拨号码的呼叫信息，供拨号方式菜单使用 */
	public static CallbackInfo pendingCallInfo;

	private static LinphoneManager instance;
	/**
	 * This field is static, so getLc and destroy reach the core without the instance.
	 */
	private static LinphoneCore lc;
	private static Handler handler;

	/** 应用的 Context，用于内核和通话记录 */
	private Context context;
	/** 发起当前呼叫的界面 */
	private Context callContext;
	/** 当前通话的信息 */
	private CallbackInfo currentCallInfo;
	/**
	 * Guarded by its own lock; callbacks iterate over a copy from getListeners, so a listener may
	 * add or remove itself during a callback.
	 */
	private final List<UiListener> listeners = new ArrayList<UiListener>();
	/** SIP 认证的账号和密码（密码为摘要） */
	private String sipUsername;
	private String sipPassword;

	/**
	 * 通话界面的监听器
	 */
	public interface UiListener {
		/** 通话结束 */
		void sessionClose(String toast);

		/** 媒体流已建立，参数为计时的起点 */
		void startMediaStreams(long sessionData);

		/** 对方振铃 */
		void startRinging(Ring ring);
	}

	private LinphoneManager() {
	}

	public static synchronized LinphoneManager getInstance() {
		if (instance == null) {
			instance = new LinphoneManager();
		}
		return instance;
	}

	/**
	 * 内核；未启动时为 null
	 */
	public static LinphoneCore getLc() {
		return lc;
	}

	public static synchronized LinphoneManager createAndStart(Context ctx) {
		LinphoneManager manager = getInstance();
		// The application context is kept, so the singleton does not hold on to an activity.
		manager.context = ctx.getApplicationContext();
		manager.startCore();
		return manager;
	}

	public static synchronized void destroy(Context ctx) {
		if (lc != null) {
			LinphoneCore core = lc;
			// lc is cleared before the core itself is destroyed, so getLc stops returning it and a
			// later startCore builds a new core.
			lc = null;
			core.destroy();
		}
	}

	/**
	 * 主线程的 Handler。消息 1：回拨待拨号码（pendingCallInfo）
	 */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			// Created lazily on the main looper, so messages sent from any thread are handled on
			// the UI thread.
			handler = new CallbackHandler(Looper.getMainLooper());
		}
		return handler;
	}

	/**
	 * 修改内核配置。修改密码后传入新密码的摘要，它就是 SIP 的认证密码。
	 */
	public static void modifyConfig(String key, String value) {
		Log.i("LinphoneManager", "modifyConfig " + key);
		LinphoneManager manager = getInstance();
		// The key is only logged; whatever key is passed, value becomes the SIP password.
		manager.sipPassword = value;
		LinphoneCore core = lc;
		// Without a running core only the field changes, and a core started later takes its
		// password from preferences instead.
		if (core != null) {
			core.setAuthInfo(manager.sipUsername, value);
		}
	}

	private synchronized void startCore() {
		// Does nothing when a core exists, so repeated calls from createAndStart and invite keep
		// the same core and credentials.
		if (lc == null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			sipUsername = prefs.getString("account_username", "");
			sipPassword = prefs.getString("account_password", "");
			LinphoneCore core = new LinphoneCoreImpl(this);
			core.setAuthInfo(sipUsername, sipPassword);
			lc = core;
		}
	}

	public CallbackInfo getCurrentCallInfo() {
		return currentCallInfo;
	}

	public void addListener(UiListener listener) {
		synchronized (listeners) {
			// Adding the same listener twice is ignored, so each listener gets every event only
			// once.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(UiListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private UiListener[] getListeners() {
		synchronized (listeners) {
			// Returns a snapshot array, so the callbacks run outside the lock.
			return listeners.toArray(new UiListener[listeners.size()]);
		}
	}

	/**
	 * 拨打号码。choiceType 0：弹出拨号方式菜单（直拨 / 回拨 / 取消、设置）；1：直接回拨。
	 */
	public void newOutgoingCall(String number, Context ctx, int choiceType) {
		callContext = ctx;
		// Sets context for callers that never ran createAndStart.
		if (context == null) {
			context = ctx.getApplicationContext();
		}
		// When CallbackInfo.create returns null, a bare info holding only the caller number is
		// used, so pendingCallInfo is never null after this method.
		CallbackInfo info = CallbackInfo.create(ctx, number, SharedState.sharedHelper);
		if (info == null) {
			info = new CallbackInfo();
			info.setCaller(number);
		}
		pendingNumber = number;
		pendingCallInfo = info;
		if (choiceType == 1) {
			// The callback is handled later on the main looper, not inside this call.
			getHandler().sendEmptyMessage(1);
		} else {
			// 行的动作由 CustomDialogClickListener 决定：重复行 1 直拨，普通行 2 回拨，
			// 最后一行 3 取消，“设置” 4
			List<CallAction> actions = new ArrayList<CallAction>();
			actions.add(new CallAction(ctx.getString(R.string.call_choice_direct), null, true));
			actions.add(new CallAction(ctx.getString(R.string.call_choice_callback), null));
			actions.add(new CallAction(ctx.getString(R.string.cancle), null));
			DialogUtils.showMenuDialog(ctx, new SimpleCallAction(ctx.getString(R.string.contact_detail_choice_text), true),
					actions);
		}
	}

	/**
	 * 直拨：由内核呼叫号码，打开通话界面
	 */
	public void invite(String number, CallbackInfo info) {
		// 服务（IMService）还未启动内核时，在此启动
		startCore();
		// 一次只有一个通话
		if (lc.getCurrentCall() != null) {
			lc.terminateCall(lc.getCurrentCall());
		}
		// CallScreenBase 读取：isFinished 为主叫，isSent 为由内核跟踪的通话，
		// getUrl 为接通前显示的文字，getAccount 为显示的名字
		info.setFinished();
		info.markSent();
		info.markOutgoing();
		// Uses callContext, so newOutgoingCall must have run first; the same context launches
		// CallScreen below.
		info.setUrl(callContext.getString(R.string.call_calling));
		// A blank name, for example when no contact matched, falls back to showing the number.
		if (StringHelper.isBlank(info.getAccount())) {
			info.setAccount(number);
		}
		// Set before lc.invite, so callState already finds this info when the core reports the
		// first state changes.
		currentCallInfo = info;
		lc.invite(number);

		Intent intent = new Intent(callContext, CallScreen.class);
		intent.putExtra("isNewCall", true);
		intent.putExtra("isCaller", true);
		intent.putExtra("enableVideo", false);
		// Starting an activity from a non-activity context, such as the application context,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(callContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		callContext.startActivity(intent);
	}

	@Override
	public void callState(LinphoneCore core, LinphoneCall call, LinphoneCall.State state, String message) {
		Log.i("LinphoneManager", "call state " + state + " " + message);
		// A local copy is used because the CallEnd branch clears the field while this method still
		// needs info.
		CallbackInfo info = currentCallInfo;
		if (state == LinphoneCall.State.OutgoingRinging) {
			// A fresh Ring is created for each OutgoingRinging event and handed to every listener.
			Ring ring = new Ring();
			for (UiListener listener : getListeners()) {
				listener.startRinging(ring);
			}
		} else if (state == LinphoneCall.State.StreamsRunning) {
			// elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
			// affect it; the same value is both the connect time and the timer base for the
			// listeners.
			long base = SystemClock.elapsedRealtime();
			if (info != null) {
				info.markConnected();
				info.setTimestamp(base);
			}
			for (UiListener listener : getListeners()) {
				listener.startMediaStreams(base);
			}
		} else if (state == LinphoneCall.State.CallEnd) {
			if (info != null) {
				// 通话时长（秒）写入通话记录；未接通为 0
				long duration = 0;
				if (info.isConnected()) {
					// Connected at 10,000 ms and ended at 75,500 ms gives (75500 - 10000) / 1000 =
					// 65 seconds, truncated.
					duration = (SystemClock.elapsedRealtime() - info.getTimestamp()) / 1000;
				}
				// The timestamp field is reused for the duration in seconds before the log is
				// written, so it no longer holds the start time afterwards.
				info.setTimestamp(duration);
				CallLogWriter.saveCallLog(info, context);
				// Cleared after logging, so a repeated CallEnd does not log the same call twice.
				currentCallInfo = null;
			}
			// Listeners are told even when no info is tracked, and they receive the core's message
			// as the toast text.
			for (UiListener listener : getListeners()) {
				listener.sessionClose(message);
			}
		}
	}

	/**
	 * 主线程上的消息处理：1 回拨
	 */
	static final class CallbackHandler extends Handler {

		CallbackHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LinphoneManager manager = getInstance();
				// Prefers the context that placed the call, so the progress dialog shows over that
				// screen; with neither context set, nothing happens.
				Context ctx = manager.callContext != null ? manager.callContext : manager.context;
				if (ctx == null) {
					break;
				}
				DialogUtils.showProgressDialog(ctx, ctx.getString(R.string.call_callback_progress));
				// Reads the static pendingCallInfo when the message runs, so a newOutgoingCall in
				// between replaces the call that gets placed.
				new CallbackExecutor(ctx, pendingCallInfo).execute();
				break;
			default:
				break;
			}
		}
	}
}
