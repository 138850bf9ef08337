/*
 * Checks for a new app version from MainTabActivity. It builds the check URL from the
 * version_check string, the current versionCode and a language tag, and splits the '#'-separated
 * reply. When the status is "0", it stores the download URL, latest version code and release note,
 * then sends what 1 to updatePromptHandler.
 */
package com.galtedex.call.ui;

import android.os.Message;
import android.text.TextUtils;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;

import java.util.Locale;

final class VersionCheckTask implements Runnable {
	final MainTabActivity activity;

	VersionCheckTask(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Only a "zh" default locale sends "cn"; every other language sends "en".
		String lang = "zh".equals(Locale.getDefault().getLanguage()) ? "cn" : "en";
		String url = this.activity.getString(R.string.version_check)
				+ "oper=check&ver=" + WeweApplication.versionCode + "&lau="
				+ lang;
		this.activity.versionResponse = MainTabActivity.requestString(
				this.activity, url);
		if (!TextUtils.isEmpty(this.activity.versionResponse)) {
			// The -1 limit keeps trailing empty fields. For example, "0#url#36#fixes" gives
			// downloadUrl "url", latestVersionCode 36 and releaseNote "fixes".
			this.activity.versionParts = this.activity.versionResponse
					.split("#", -1);
			// Any status other than "0" leaves the fields unchanged and sends no prompt.
			if ("0".equals(this.activity.versionParts[0])) {
				this.activity.downloadUrl = this.activity.versionParts[1];
				this.activity.latestVersionCode = Integer
						.parseInt(this.activity.versionParts[2]);
				this.activity.releaseNote = this.activity.versionParts[3];
				Message message = new Message();
				message.what = 1;
				this.activity.updatePromptHandler.sendMessage(message);
			}
		}
	}
}
