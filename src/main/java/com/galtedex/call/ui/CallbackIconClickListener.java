/*
 * Handles a tap on a contact row's callback icon, using the same flow as the call icon but with
 * choiceType 1. It loads the contact's numbers by the row's "id", removes duplicates, and either
 * acts on the single number or offers a menu of numbers. With a network,
 * LinphoneManager.newOutgoingCall receives the number and 1. Without one, the number's last two
 * characters are sent to MainTabActivity's handler as message 10. Multiple numbers become
 * ChoiceCallAction entries that defer the same decision until one is picked, followed by a cancel
 * entry.
 */
package com.galtedex.call.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallAction;
import com.galtedex.call.callback.CallSession;
import com.galtedex.call.callback.SimpleCallAction;
import com.galtedex.call.utils.DialogUtils;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.SharedState;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.linphone.LinphoneManager;

final class CallbackIconClickListener implements View.OnClickListener {

    private final ContentValues values;  
    final ContactListAdapter adapter;

    CallbackIconClickListener(ContactListAdapter adapter , ContentValues values) {  
   	    this.adapter = adapter;
        this.values = values;  
    }  


	@Override
	public void onClick(View view) {

		Log.d("ll","234");
		
		// getAsInteger's result is unboxed into an int, so the row must hold an "id" value.
		int id = values.getAsInteger("id");
		int i = 0 ;
		// 0: call, 1: callback
		int choiceType = 1;
        List<CallAction> actions = new ArrayList<CallAction>();

		// The numbers come from the shared helper keyed by contact id and pass through
		// removeDuplicates before the size branches below.
		ArrayList<CallSession> sessions = StringHelper.removeDuplicates(
				SharedState.sharedHelper.getPhoneNumbers(id, adapter.activity.context.getContentResolver()));
		
		// An empty list matches neither size branch, so a contact with no numbers gets no
		// feedback.
		if (sessions.size() == 1) {
			if (StringHelper.isBlank(sessions.get(0).getNumber())) {
				
				// A blank single number stops here with a failure toast, before any network work.
				Toast.makeText(adapter.activity.context, R.string.contact_detail_invite_failtrue, Toast.LENGTH_SHORT).show();
                return;
			}
			// The else-if below runs only when NetworkChecker reports no network and
			// NetworkUtils.checkNetwork also returns false.
			if (NetworkChecker.isNetworkAvailable(adapter.activity.context)) {

				Log.d("ll","xxx  " + sessions.get(0).getNumber());

				LinphoneManager.getInstance().newOutgoingCall(sessions.get(0).getNumber(),adapter.activity.context,choiceType);				
			} else if(!NetworkUtils.checkNetwork(adapter.activity.context)) {
			    	// choiceType is 1 in this listener, so the offline case takes the else branch
			    	// and hands off to the main tab.
			    	if (choiceType == 0) {
			            Toast.makeText(adapter.activity.context, adapter.activity.context.getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
			    	} else {
			    		
		            	Log.d("fuck","fuck2");
			            int len = sessions.get(0).getNumber().length();
			    		// For "075512345678", len is 12 and lastTwoDigits is "78".
			    		String lastTwoDigits = sessions.get(0).getNumber().substring(len-2, len);
			    		
			    		// hand the last two digits to the main tab
			    		Message msg = new Message();
			    		// Message 10 with a "data" string is the hand-off MainTabActivity's
			    		// handler must understand.
			    		msg.what = 10;
			    		Bundle bundle = new Bundle();
			    		bundle.putString("data", lastTwoDigits);
			    		msg.setData(bundle);	    		
			    		MainTabActivity.getHandler().sendMessage(msg);  		    	
			    	}
		    	}				
			
		}
        else if (sessions.size() > 1)
        {
        	 
            // Iterating to size inclusive adds the cancel entry last; three numbers yield four
            // entries.
            for ( i = 0; i <= sessions.size(); i++) {
            	if (i == sessions.size()) {
					actions.add(new CallAction(adapter.activity.getString(R.string.cancle), null));
				} else {
                String subtitle = sessions.get(i).getNumber();
                // Each entry's ChoiceCallAction carries choiceType 1, so the picked number is
                // handled as a callback.
                actions.add(new CallAction(subtitle, new ChoiceCallAction(adapter,subtitle, choiceType), (byte) 0));
            	}
            }
            DialogUtils.showMenuDialog(adapter.activity.context,
            		new SimpleCallAction(adapter.activity.getString(R.string.contact_detail_choice_text)),actions);
            return ;
        }		
	}  
}
