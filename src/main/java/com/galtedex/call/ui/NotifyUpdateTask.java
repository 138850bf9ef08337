/*
 * Background job started by ContactHandler for a three-part notify message. It saves the user
 * first, so the reloads that follow already see the change. It then reloads allContacts and
 * favContacts with modes 1 and 2 and posts the activity's refreshTask.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.SharedState;

final class NotifyUpdateTask implements Runnable {


    private final String parts[];

    final ContactHandler handler;
    
	NotifyUpdateTask(ContactHandler handler, String parts[]) {
        this.handler = handler;
        this.parts = parts;
	}

	@Override
	public void run() {
        // The arguments are swapped relative to the split: for "a:b:c", this passes "b" then "a".
        SharedState.sharedHelper.saveWeweUser(parts[1],parts[0]);
        handler.activity.allContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 1);
        handler.activity.favContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 2);
        handler.activity.handler.post(handler.activity.refreshTask);
	}

}
