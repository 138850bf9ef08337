/*
 * Background job started by ContactHandler for message 0. It loads allContacts with mode 1 and
 * favContacts with mode 2, then posts the activity's refreshTask so the UI update runs on the
 * handler's thread.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.SharedState;

final class LoadContactsTask implements Runnable {

    final ContactHandler handler;
    
	LoadContactsTask(ContactHandler handler) {
         this.handler = handler;
	}

	@Override
	public void run() {
		  handler.activity.allContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 1);
	      handler.activity.favContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 2);
	      handler.activity.handler.post(handler.activity.refreshTask);
	}

}
