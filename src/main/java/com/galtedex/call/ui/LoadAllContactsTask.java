/*
 * Runnable that reloads every contact of a NewContactActivity. It empties the current list,
 * replaces activity.contacts with a fresh ContactsReader read, and hands the new list to the
 * activity's adapter.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.ContactsReader;

final class LoadAllContactsTask implements Runnable {
	final NewContactActivity activity;

	LoadAllContactsTask(NewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.contacts.size() != 0)
			this.activity.contacts.clear();
		this.activity.contacts = ContactsReader
				.readContacts(this.activity.getContentResolver());
		this.activity.adapter.setContacts(this.activity.contacts);
	}
}
