/*
 * Fetches a value string from the server in the background and stores it in the service's shared
 * preferences.
 */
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

	GetIpTask(InitValidateService service, Context context) {
		super(context);
		this.service = service;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doGet("http://server.example/cloud/android_getip.aspx");
	}

	@Override
	protected final void onResult(String response) {
		// The response is split at ":", so "a:b" stores "a" under "IP" and "b" under "8455"; a
		// blank first part writes nothing.
		String parts[] = response.split("\\:");
		if (!StringHelper.isBlank(parts[0])) {
			SharedPreferences.Editor editor = this.service.preferences.edit();
			editor.putString("IP", parts[0]);
			editor.putString("8455", parts[1]);
			editor.commit();
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
