/*
 * Intercepts links in the discovery WebView. tel: links open the call-choice popup and save the
 * number on the activity, sms: links go to the system through ACTION_VIEW, and all other links
 * load normally in the WebView.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtedex.call.R;
import com.galtedex.call.utils.CallChoicePopup;

final class DiscoveryWebViewClient extends WebViewClient {
	final DiscoveryWebActivity activity;

	DiscoveryWebViewClient(DiscoveryWebActivity activity) {
		this.activity = activity;
	}

	/**
	 * 弹出拨打拨打
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean handled = false;
		Log.i("sss", "url:" + url);
		if (url.startsWith("tel:")) {

			// replace removes every "tel:" occurrence, not only the prefix, and everything from
			// the first space on is dropped, so "tel:123 456" gives "123".
			String number = url.replace("tel:", "");
			if (number.contains(" ")) {
				int index = number.indexOf(" ");
				number = number.substring(0, index);
			}
			activity.phoneNumber = number;

			activity.callChoicePopup = new CallChoicePopup(activity,
					activity.clickListener);
			Log.i("显示", "#$$$$$$$$#");
			activity.callChoicePopup.showAtLocation(
					(View) activity.findViewById(R.id.dis_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Returning true stops the WebView from loading the tel: or sms: URL itself; false
			// lets it load.
			handled = true;
		} else if (url.startsWith("sms:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			handled = true;
		}

		return handled;
	}
}
