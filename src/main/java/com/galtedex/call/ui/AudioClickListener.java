/*
 * Handles the audio button on a call-history row. The number is dialled over VoIP through
 * LinphoneManager when NetworkChecker reports a network. When neither NetworkChecker nor
 * NetworkUtils reports a connection, the last two digits are handed to MainTabActivity's handler
 * instead.
 */
package com.galtedex.call.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.galtedex.call.R;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;

import org.linphone.LinphoneManager;

final class AudioClickListener implements View.OnClickListener {
	final CallHistoryAdapter host;
	String number;
	String originalNumber;

	AudioClickListener(CallHistoryAdapter adapter, String number, String originalNumber) {
		host = adapter;
		this.number = number;
		this.originalNumber = originalNumber;
	}

	@Override
	public final void onClick(View view) {
		// Only the view with id audio does anything; clicks from any other view id fall through to
		// the empty default.
		switch (view.getId()) {
		case R.id.audio:
			if (NetworkChecker.isNetworkAvailable(host.context)) {
				LinphoneManager.getInstance().newOutgoingCall(number,
						host.context, 0);
			} else if (NetworkUtils.isConnected(host.context)) {
			} else {
				// Ask the main tab to place an ordinary phone call with the last two digits
				String str = number.substring(number.length() - 2,
						number.length());
				Log.d("fuck3", "str " + str);

				// For a number "13800000012", str is "12". The message uses what 10 and the bundle
				// key "data" because CallActionHandler's case 10 reads exactly those to build the
				// tel: URI.
				Message msg = new Message();
				msg.what = 10;
				Bundle bd = new Bundle();
				bd.putString("data", str);
				msg.setData(bd);

				MainTabActivity.getHandler().sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}
}
