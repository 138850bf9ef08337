/*
 * Routes the app at launch. onCreate opens MainTabActivity when the default shared preferences
 * hold both a non-empty account_username and a non-empty account_password, and opens LoginActivity
 * otherwise. It then finishes at once, so Back never returns here. The class also owns a static
 * main-looper handler through which SocketService pushes reach MainTabActivity.
 */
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

	// 推送消息入口(SocketService 在自己的线程中调用)，消息在主线程处理
	private static final Handler handler = new PushForwardHandler(Looper.getMainLooper());

	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
