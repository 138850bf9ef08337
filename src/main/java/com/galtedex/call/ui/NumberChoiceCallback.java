/*
 * Dials one number picked from the multi-number menu built in ContactCallClickListener, following
 * that listener's single-number path. A blank number shows a toast. An available network places a
 * call through LinphoneManager. When offline and not connected, the last two digits go to
 * MainTabActivity's handler as message 10.
 */
package com.galtedex.call.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.callback.task.Executable;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.StringHelper;

import org.linphone.LinphoneManager;

final class NumberChoiceCallback implements Executable {

	private final String number;
	private final int callType;
	final NewContactListAdapter adapter;

	NumberChoiceCallback(NewContactListAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
		// callType is set to 1 for every instance and passed on to newOutgoingCall.
		this.callType = 1;
	}

	@Override
	public void execute() {
		if (StringHelper.isBlank(number)) {
			Toast.makeText(adapter.context, R.string.contact_detail_invite_failtrue,
					Toast.LENGTH_SHORT).show();
		} else {
			if (NetworkChecker.isNetworkAvailable(adapter.context)) {
				Log.d("ll", "xxx11  " + number);
				LinphoneManager.getInstance().newOutgoingCall(number, adapter.context, callType);
			} else {
				// If isNetworkAvailable is false yet NetworkUtils.isConnected is true, nothing is
				// shown or sent.
				if(!NetworkUtils.isConnected(adapter.context)){
				if (callType == 0) {
					Toast.makeText(adapter.context, adapter.context.getString(R.string.xmpp_offline),
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i("\u62e8\u6253\u8c03\u7528\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01", "\u62e8\u6253\u8c03\u7528\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
					// For the number 5551234, endPhone is "34".
					String endPhone=number.substring(number.length()-2,number.length());
					Message msg = new Message();
					msg.what =10;
					Bundle data = new Bundle();
					data.putString("data", endPhone);
					msg.setData(data);
					MainTabActivity.getHandler().sendMessage(msg);
				}}
			}
		}
	}

}
