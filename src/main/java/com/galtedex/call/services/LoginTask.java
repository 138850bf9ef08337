/*
 * Posts login parameters to the server in the background. If the reply carries a "result" entry,
 * the task saves the account and bound phone to the service's preferences. The service is stopped
 * once the reply is handled, whatever it said. saveLogin takes its preferences as an argument, so
 * it needs no task instance.
 */
package com.galtedex.call.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galtedex.call.http.HttpClientUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 登录异步任务类
 */
public final class LoginTask extends ProgressAsyncTask {
	final InitValidateService service;
	private final List params;

	LoginTask(InitValidateService initValidateService, Context context, List params) {
		super(context);
		this.service = initValidateService;
		this.params = params;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost("https://server.example/cloud/phonelogin.aspx", params, service.context);
	}

	@Override
	protected final void onResult(String response) {
		HashMap resultMap = InitValidateService.parseResponse(response);
		Log.v("hl", "login rtn: " + response);
		// A null or empty response skips saving but still reaches stopSelf below.
		if (response != null && !response.equals("")) {
			if (null != resultMap.get("result")) {
				saveLogin(this.service.preferences, this.service.username, this.service.password, (String) resultMap.get("result"));
			} else {
				resultMap.get("error");
			}
		}
		this.service.stopSelf();
	}

	// 登录成功后保存账号(登录界面 LoginRequest 同样保存)
	public static void saveLogin(SharedPreferences preferences, String username, String password, String result) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("account_username", username);
		editor.putString("account_password", password);
		editor.putBoolean("first_login_success", true);
		// Keeps only the text before the first "|", so "123|abc" stores "123"; a result without
		// "|" is stored whole.
		editor.putString("bind_phone", result.split("\\|")[0]);
		editor.putString("1", "2");
		editor.commit();
	}

	@Override
	protected final void onPreExecute() {
	}
}
