package com.galtedex.call.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.utils.StringHelper;

/**
 * 获取ip异步任务类
 */
final class GetIpTask extends ProgressAsyncTask {
	final InitValidateService service;

	GetIpTask(InitValidateService initvalidateservice, Context context) {
		super(context);
		this.service = initvalidateservice;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doGet("http://server.example/cloud/android_getip.aspx");
	}

	@Override
	protected final void onResult(String s) {
		String as[] = s.split("\\:");
		if (!StringHelper.isBlank(as[0])) {
			SharedPreferences.Editor editor = this.service.preferences.edit();
			editor.putString("IP", as[0]);
			editor.putString("8455", as[1]);
			editor.commit();
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
