package com.galtedex.call.ui;

import com.galtedex.call.utils.SharedState;

final class NotifyUpdateTask implements Runnable {


    private final String lists[];

    final ContactHandler handler;
    
	NotifyUpdateTask(ContactHandler contact, String as[]) {
        handler = contact;
        lists = as;
	}

	@Override
	public void run() {
        SharedState.sharedHelper.saveWeweUser(lists[1],lists[0]);
        handler.activity.allContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 1);
        handler.activity.favContacts = SharedState.sharedHelper.loadContacts(handler.activity.context.getContentResolver(), 2);
        handler.activity.handler.post(handler.activity.refreshTask);
	}

}
