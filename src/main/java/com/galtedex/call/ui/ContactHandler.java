/*
 * Dispatches contact-screen messages to background threads. what 0 starts a full contact reload.
 * what 1 splits the "notify" string on colons and, with exactly three parts, starts a
 * NotifyUpdateTask. Both tasks reach the activity through the public activity field and end by
 * posting its refresh task.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ContactHandler extends Handler {

    private ContactActivity contactActivity;
    final ContactActivity activity;
    
	public ContactHandler(ContactActivity activity,Looper looper,ContactActivity mainActivity) {
		super(looper);
         this.activity = activity;
        contactActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 0:  //load contacts
	            new Thread(new LoadContactsTask(this)).start();
	            break;
		   
			case 1:	 //contact notification
	        	  try{
	        	     String value = msg.getData().getString("notify");
	        	     Log.d("zh", "notify handleMessage is >>>>" + value);
	        	     // A value like "a:b:c" gives three parts and is processed, and any other
	        	     // count is ignored; a missing "notify" string throws inside the try and is
	        	     // only printed.
	        	     String[] lists=value.split(":");
	        	     if (lists.length==3)
	        		 {
	        	    	  new Thread(new NotifyUpdateTask(this,lists)).start();
	        		 }	        	     
	        	  }
	        	  catch (Exception e)
	        	  {
	        		  e.printStackTrace();
	        	  }
	        	  break;
		}
	}

}
