/*
 * Handles a tap on a contact row's call control in NewContactListAdapter. It gathers the contact's
 * phone numbers with duplicates removed. A single number is dialled at once through
 * LinphoneManager. Several numbers open a menu dialog: each entry runs a NumberChoiceCallback for
 * its number, and a cancel entry comes last. When the network check fails and the device is not
 * connected, the number's last two digits go to MainTabActivity's handler as message 10 instead of
 * placing a call.
 */
package com.galtedex.call.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallAction;
import com.galtedex.call.callback.CallSession;
import com.galtedex.call.callback.SimpleCallAction;
import com.galtedex.call.contact.Contact;
import com.galtedex.call.utils.DialogUtils;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.SharedState;
import com.galtedex.call.utils.StringHelper;

import org.linphone.LinphoneManager;

import java.util.ArrayList;
import java.util.List;

final class ContactCallClickListener implements View.OnClickListener {

	private final int position;
	final NewContactListAdapter adapter;

	ContactCallClickListener(NewContactListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// position is the row index captured when the listener was made, and it is looked up in
		// adapter.contacts only at click time.
		int id = ((Contact) adapter.contacts.get(position)).getContactId();
		List actions = new ArrayList();
		ArrayList callsession = StringHelper.removeDuplicates(SharedState.sharedHelper
				.getPhoneNumbers(id, adapter.context.getContentResolver()));
		// An empty number list matches neither branch, so the click does nothing.
		if (callsession.size() == 1) {
			if (StringHelper.isBlank(((CallSession) callsession.get(0))
					.getNumber())) {
				Toast.makeText(adapter.context, R.string.contact_detail_invite_failtrue,
						Toast.LENGTH_SHORT).show();
			} else {
				if (NetworkChecker.isNetworkAvailable(adapter.context)) {
					Log.d("ll", "xxx  "
							+ ((CallSession) callsession.get(0))
									.getNumber());
					LinphoneManager.getInstance().newOutgoingCall(((CallSession)callsession.get(0)).getNumber(), adapter.context, 1);
				} else {
					// If isNetworkAvailable is false but NetworkUtils.isConnected is true, neither
					// a call nor a message follows.
					if(!NetworkUtils.isConnected(adapter.context)){
					Log.d("fuck","fuck2");
					// For the number 5551234, endPhone is "34".
					String endPhone=((CallSession)callsession.get(0)).getNumber().substring(((CallSession)callsession.get(0)).getNumber().length()-2, ((CallSession)callsession.get(0)).getNumber().length());
					Message msg = new Message();
					msg.what =10;
					Bundle data_1 = new Bundle();
					data_1.putString("data", endPhone);
					msg.setData(data_1);
					MainTabActivity.getHandler().sendMessage(msg);
				}
				}
			}
		} else if (callsession.size() > 1) {
			// The loop runs one step past the last index so that i == size adds the cancel entry.
			// For two numbers the menu reads: number 0, number 1, cancel.
			for (int i = 0; i <= callsession.size(); i++) {
				if (i == callsession.size()) {
					CallAction caction = new CallAction(adapter.context.getString(R.string.cancle),
							null, (byte) 0);
					actions.add(caction);
				} else {
					String callNum = ((CallSession) callsession.get(i))
							.getNumber();
					Log.i("\u591a\u4e2a\u53f7\u7801", callNum);
					NumberChoiceCallback callback = new NumberChoiceCallback(
							adapter, callNum);

					CallAction caction = new CallAction(callNum, callback,
							(byte) 0);

					actions.add(caction);
				}
			}

			DialogUtils.showMenuDialog(adapter.context,
					new SimpleCallAction(adapter.context.getString(R.string.contact_detail_choice_text)),
					actions);

		}
	}

}
