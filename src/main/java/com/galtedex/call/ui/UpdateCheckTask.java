/*
 * Asks the version endpoint whether an update exists, sending the OS release and device brand. The
 * '#'-separated reply is kept in versionResult and versionInfo for UpdateHandler, and the outcome
 * is reported through MoreActivity.sendStatus.
 */
package com.galtedex.call.ui;

import android.os.Build;

import com.galtedex.call.http.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class UpdateCheckTask implements Runnable {
	final MoreActivity activity;

	UpdateCheckTask(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("sdk", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("vender", Build.BRAND));
		this.activity.versionResult = HttpClientUtil.doPost(
				this.activity.versionUrl, params, this.activity.context);
		if ((this.activity.versionResult != null)
				&& (!"".equals(this.activity.versionResult))) {
			// The -1 limit keeps trailing empty fields. For "0#url#35#note", versionInfo becomes 4
			// fields, and UpdateHandler's case 1 later reads fields 1 to 3.
			this.activity.versionInfo = this.activity.versionResult.split("#", -1);
			String status = this.activity.versionInfo[0];
			// A status of "1" maps to 0 (the update_text1 toast), "0" maps to 1 (start the
			// download) and anything else maps to -99, which UpdateHandler only logs.
			if ("1".equals(status)) {
				this.activity.sendStatus(0);
			} else if ("0".equals(status)) {
				this.activity.sendStatus(1);
			} else {
				this.activity.sendStatus(-99);
			}
		} else {
			// An empty or null reply gets the same status 0 as a "1" reply.
			this.activity.sendStatus(0);
		}
	}
}
