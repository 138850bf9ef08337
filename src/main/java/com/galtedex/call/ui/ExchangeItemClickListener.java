/*
 * Opens a clicked exchange entry in WebActivity. It passes the entry's URL and name, plus a
 * query-style parameter string built from stored account data, the device MAC address, fixed
 * values and a signature.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.MenuEntry;
import com.galtedex.call.utils.StringHelper;

final class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
	final ExchangeActivity activity;

	ExchangeItemClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String version = String.valueOf(AppVersionUtils.getVersionCode(
				activity.context, ExchangeItemClickListener.this.getClass()));
		MenuEntry entry = (MenuEntry) parent.getItemAtPosition(position);
		// The signature input is the username, then the MAC address, then a fixed suffix, in that
		// order; digestHex turns it into the sign value. Missing preferences read as empty
		// strings.
		String key = activity.prefs.getString("account_username", "") + WeweApplication.macAddress + "SIGN_SALT_PLACEHOLDER";
		String sign = StringHelper.digestHex(key);
		// Parameters are joined in this fixed order, e.g.
		// required_uid=u1&mac=M&plat=1&idfa=1&required_mark=1&area=86&phone=P&required_ver=V&userPass=W&sign=S.
		String params = "";
		params += "required_uid=";
		params += activity.prefs.getString("account_username", "");
		params += "&mac=";
		params += WeweApplication.macAddress;
		params += "&plat=";
		params += "1";
		params += "&idfa=";
		params += "1";
		params += "&required_mark=";
		params += "1";
		params += "&area=";
		params += "86";
		params += "&phone=";
		params += activity.prefs.getString("bind_phone", "");
		params += "&required_ver=";
		params += version;
		params += "&userPass=";
		params += activity.prefs.getString("account_password", "");
		params += "&sign=";
		params += sign;

		Intent intent = new Intent(activity.context,
				WebActivity.class);
		intent.putExtra("url", entry.getUrl());
		intent.putExtra("param", params);
		intent.putExtra("title", entry.getName());
		Log.d("91yh", "url = " + entry.getUrl());
		activity.startActivity(intent);
	}
}
