/*
 * Dispatches taps on GetFreesTimeActivity's menu list by each MenuEntry's skip flag and id. Skip
 * "0" entries open GetJfqActivity or ExchangeActivity, or start loadFreeTime with the entry URL.
 * Skip "1" entries open WebActivity on the entry URL, passing the account and app version as a
 * query string. Ids not handled here, and skip values other than "0" and "1", are ignored.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.MenuEntry;

final class GetFreesTimeItemClickListener implements AdapterView.OnItemClickListener {

	final GetFreesTimeActivity activity;

	GetFreesTimeItemClickListener(GetFreesTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MenuEntry item = (MenuEntry) parent.getItemAtPosition(position);
		if (item.getSkip().equals("0")) {
			if (item.getId().equals("-1")) {
				Log.d("91yh", "-1");
				Intent intent = new Intent(activity.context, GetJfqActivity.class);
				activity.startActivity(intent);
			} else if (item.getId().equals("-2")) {
				// No intent extra carries this URL, so it is stored in WeweApplication.shoppingUrl
				// before ExchangeActivity starts.
				WeweApplication.shoppingUrl = item.getUrl();
				Intent intent = new Intent(activity.context, ExchangeActivity.class);
				activity.startActivity(intent);
				Log.d("91yh", "-2");
			} else if (item.getId().equals("-6")) {

				Log.d("http1", "-6");
				// The params come from activity.buildParams() and the target URL from the menu
				// entry, so the server decides where this request goes.
				activity.loadFreeTime(activity.buildParams(), item.getUrl());
			}
		}
		else if(item.getSkip().equals("1")){
			 if (item.getId().equals("-4")) {
				Log.d("91yh", "-4");
				WeweApplication.shareUrl = item.getUrl();
				String appVersion = String
						.valueOf(AppVersionUtils.getVersionCode(activity.context,
								getClass()));
				// For account 1001 and version code 23, this gives
				// uid=1001&required_plat=android&required_version=23. An absent account leaves uid
				// empty.
				String params = String.format(
						"uid=%s&required_plat=%s&required_version=%s",
						activity.prefs.getString("account_username", ""),
						"android", appVersion);
				Intent intent = new Intent(activity.context, WebActivity.class);
				intent.putExtra("key", "account_recharge");
				intent.putExtra("url", WeweApplication.shareUrl);
				intent.putExtra("param", params);
				intent.putExtra("title", "\u5206\u4eab\u6709\u793c");
				activity.startActivity(intent);
			}
			else {
				// Every other skip "1" entry takes the same route as -4, but the page title is the
				// entry's name instead of the fixed title.
				WeweApplication.shareUrl = item.getUrl();
				String appVersion = String
						.valueOf(AppVersionUtils.getVersionCode(activity.context,
								getClass()));
				String params = String.format(
						"uid=%s&required_plat=%s&required_version=%s", activity.prefs
								.getString("account_username", ""), "android",
						appVersion);
				Intent intent = new Intent(activity.context, WebActivity.class);
				intent.putExtra("key", "account_recharge");
				intent.putExtra("url", WeweApplication.shareUrl);
				intent.putExtra("param", params);
				intent.putExtra("title", item.getName());
				activity.startActivity(intent);
			}
		}
	}
}
