/*
 * Runnable that reads only the starred contacts through ContactsReader. It stores them in the
 * activity's starredContacts and shows them through the activity's adapter.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.ContactsReader;

final class LoadStarredContactsTask implements Runnable {
	final NewContactActivity activity;

	LoadStarredContactsTask(NewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.starredContacts = ContactsReader
				.readStarredContacts(this.activity.getContentResolver());
		this.activity.adapter.setContacts(this.activity.starredContacts);
	}
}
