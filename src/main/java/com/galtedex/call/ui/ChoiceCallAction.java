/*
 * Deferred action behind one entry of the number-choice menu. When executed, it repeats the
 * single-number logic of the icon listeners for the number and mode it was built with. A blank
 * number gives a failure toast and an available network starts a call through LinphoneManager.
 * When both checks report no network, choice 0 shows an offline toast and any other choice posts
 * the number's last two characters to MainTabActivity.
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

final class ChoiceCallAction implements Executable {
    private final String number;
    /**
     * 0 for call and 1 for callback, as passed in by the two icon listeners.
     */
    private final int choice;
    final ContactListAdapter adapter;
    
	ChoiceCallAction(ContactListAdapter adapter,String number, int choice) {
		this.adapter = adapter;
		this.number = number;
		this.choice = choice;
	}

	@Override
	public void execute() {
		
		if (StringHelper.isBlank(number)) {
			Toast.makeText(adapter.activity.context, R.string.contact_detail_invite_failtrue, Toast.LENGTH_SHORT).show();
            return;
		}
		if (NetworkChecker.isNetworkAvailable(adapter.activity.context)) {

			Log.d("ll","xxx11  " + number);
			
			// choice is forwarded unchanged as the call mode.
			LinphoneManager.getInstance().newOutgoingCall(number,adapter.activity.context,choice);				
		} else if(!NetworkUtils.checkNetwork(adapter.activity.context)) {
		    	if (choice == 0) {
		            Toast.makeText(adapter.activity.context, adapter.activity.context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
		    	} else {
		    		
	            	Log.d("fuck","fuck2");
		           
		            int len = number.length();
		    		// For "5551234", len is 7 and Str is "34".
		    		String Str = number.substring(len-2, len);
		    		
		    		// hand the last two digits to the main tab
		    		Message msg = new Message();
		    		// Uses the same what 10 and "data" key as the icon listeners, so the main tab
		    		// handles all of them alike.
		    		msg.what = 10;
		    		Bundle bundle = new Bundle();
		    		bundle.putString("data", Str);
		    		msg.setData(bundle);	    		
		    		MainTabActivity.getHandler().sendMessage(msg);
		    		
		    	}
	    	}				
		
		
	}

}
