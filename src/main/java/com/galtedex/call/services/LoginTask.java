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
final class LoginTask extends ProgressAsyncTask {
	final InitValidateService service;
	private final List list;

	LoginTask(InitValidateService initValidateService, Context context, List list) {
		super(context);
		this.service = initValidateService;
		this.list = list;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost("http://server.example/cloud/phonelogin.aspx", list, service.context);
	}

	@Override
	protected final void onResult(String s) {
		HashMap hashmap = InitValidateService.parseResponse(s);
		Log.v("hl", (new StringBuilder("login rtn: ")).append(s).toString());
		if (s != null && !s.equals("")) {
			if (null != hashmap.get("result")) {
				SharedPreferences.Editor editor = this.service.preferences.edit();
				editor.putString("account_username", this.service.username);
				editor.putString("account_password", this.service.password);
				editor.putBoolean("first_login_success", true);
				editor.putString("bind_phone", ((String) hashmap.get("result")).split("\\|")[0]);
				editor.putString("1", "2");
				editor.commit();
			} else {
				hashmap.get("error");
			}
		}
		this.service.stopSelf();
	}

	@Override
	protected final void onPreExecute() {
	}
}
