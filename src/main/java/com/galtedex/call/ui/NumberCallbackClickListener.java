/*
 * Handles the callback button on one number in the contact detail list. A blank number does
 * nothing. Otherwise a call with mode 1 starts through LinphoneManager when NetworkChecker reports
 * a network. When NetworkUtils also reports none, the number's last two characters go to
 * MainTabActivity's handler as message 10 under "data". The mode argument is the only difference
 * from NumberCallClickListener.
 */
package com.galtedex.call.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.StringHelper;

import org.linphone.LinphoneManager;

final class NumberCallbackClickListener implements View.OnClickListener {

    private final ContentValues values;

    final NumberListAdapter adapter;
    
    NumberCallbackClickListener(NumberListAdapter adapter, ContentValues values) {  
        this.adapter = adapter;  
        this.values = values;  
    }  	
	@Override
	public void onClick(View v) {
	
		// The number is read at tap time from the row's values.
		String number = values.getAsString("number");
		
        if (StringHelper.isBlank(number)) {
            return;
        }
        Log.d("ll", "call: "+ number);
        if (NetworkChecker.isNetworkAvailable(adapter.activity.context)) {
            LinphoneManager.getInstance().newOutgoingCall(number,adapter.activity.context,1);
        }else if(!NetworkUtils.checkNetwork(adapter.activity.context)) {
	    	
	    		// For "13912345607", the last two characters are "07".
	    		String lastDigits = number.substring(number.length()-2, number.length());
		           Log.d("fuck3", "str " + lastDigits);
		           
		           // hand the last two digits to the main tab
		           Message msg = new Message();
		    		msg.what = 10;
		    		Bundle bundle = new Bundle();
		    		bundle.putString("data", lastDigits);
		    		msg.setData(bundle);	    		
		    		MainTabActivity.getHandler().sendMessage(msg);

	    }
	   
	}
}
