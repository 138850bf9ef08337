package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * 启动页：已登录进入主界面，否则进入登录界面
 */
public class InitActivity extends Activity {

	private static Handler handler;

	// 推送消息入口(SocketService 在自己的线程中调用)，消息在主线程处理
	public static synchronized Handler getHandler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new PushForwardHandler(Looper.getMainLooper());
		}
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getHandler();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Intent intent;
		if (!"".equals(prefs.getString("account_username", ""))
				&& !"".equals(prefs.getString("account_password", ""))) {
			intent = new Intent(this, MainTabActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
