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
	private final List list;

	LoginTask(InitValidateService initValidateService, Context context, List list) {
		super(context);
		this.service = initValidateService;
		this.list = list;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost("https://server.example/cloud/phonelogin.aspx", list, service.context);
	}

	@Override
	protected final void onResult(String s) {
		HashMap hashmap = InitValidateService.parseResponse(s);
		Log.v("hl", (new StringBuilder("login rtn: ")).append(s).toString());
		if (s != null && !s.equals("")) {
			if (null != hashmap.get("result")) {
				saveLogin(this.service.preferences, this.service.username, this.service.password, (String) hashmap.get("result"));
			} else {
				hashmap.get("error");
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
		editor.putString("bind_phone", result.split("\\|")[0]);
		editor.putString("1", "2");
		editor.commit();
	}

	@Override
	protected final void onPreExecute() {
	}
}
