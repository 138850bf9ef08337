/*
 * Opens the give-records page in WebActivity for the current account, sending market, platform,
 * uid, version code and a sign.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.view.View;

import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.StringHelper;

final class GiveRecordClickListener implements View.OnClickListener {
	final GetJfqActivity activity;

	GiveRecordClickListener(GetJfqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String appVersion = String.valueOf(AppVersionUtils.getVersionCode(activity.activity, getClass()));
		// The sign is StringHelper.digestHex over mkt, plat, uid and version, concatenated in
		// query order and followed by a fixed suffix. For uid 1001 and version 23, the input is
		// "11" + "1001" + "23" + suffix. The digested values and the query values are written
		// separately, so both must change together.
		StringBuffer buffer = new StringBuffer();
		buffer.append("1");
		buffer.append("1");
		buffer.append(activity.prefs.getString("account_username", ""));
		buffer.append(appVersion);
		buffer.append("SIGN_SALT_PLACEHOLDER");
		String params = String
				.format("mkt=%s&plat=%s&uid=%s&version=%s&sign=%s",
						new Object[] { "1",
								"1",
								activity.prefs.getString("account_username", ""),
								appVersion,
								StringHelper.digestHex(buffer.toString()) });
		Intent intent = new Intent(activity.activity, WebActivity.class);
		intent.putExtra("url", "http://jfq.callservice.example/jfq/giverecords.aspx");
		intent.putExtra("param", params);
		intent.putExtra("title", "\u83b7\u8d60\u8bb0\u5f55");
		activity.startActivity(intent);
	}
}
