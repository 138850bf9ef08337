package com.galtedex.call.ui;

import com.galtedex.call.utils.ContactsReader;

final class LoadContactGroupsTask implements Runnable {
	final NewContactActivity activity;

	LoadContactGroupsTask(NewContactActivity paramNewContactActivity) {
		this.activity = paramNewContactActivity;
	}

	@Override
	public final void run() {
		this.activity.extraList = ContactsReader
				.readStarredContacts(this.activity.getContentResolver());
		this.activity.adapter.setContacts(this.activity.extraList);
	}
}
