package com.galtedex.call.ui;

import android.os.Build;

import com.galtedex.call.http.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class UpdateCheckTask implements Runnable {
	final MoreActivity activity;

	UpdateCheckTask(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void run() {
		ArrayList localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("sdk", Build.VERSION.RELEASE));
		localArrayList.add(new BasicNameValuePair("vender", Build.BRAND));
		this.activity.versionResult = HttpClientUtil.doPost(
				this.activity.versionUrl, localArrayList, this.activity.context);
		if ((this.activity.versionResult != null)
				&& (!"".equals(this.activity.versionResult))) {
			this.activity.versionInfo = this.activity.versionResult.split("#", -1);
			String str = this.activity.versionInfo[0];
			if ("1".equals(str)) {
				this.activity.sendStatus(0);
			} else if ("0".equals(str)) {
				this.activity.sendStatus(1);
			} else {
				this.activity.sendStatus(-99);
			}
		} else {
			this.activity.sendStatus(0);
		}
	}
}
