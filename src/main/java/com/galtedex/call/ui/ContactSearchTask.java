/*
 * Runs a contact search using the activity's search text and filterMode through ContactsReader,
 * stores the list in searchResults and hands it to the adapter.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.ContactsReader;

final class ContactSearchTask implements Runnable {
	final NewContactActivity activity;

	ContactSearchTask(NewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.searchResults = ContactsReader.searchContacts(
				this.activity.searchView.getText().toString(),
				this.activity.filterMode, this.activity.getContentResolver());
		// The results are both stored on the activity and pushed to the adapter, so both always
		// show the latest search.
		this.activity.adapter.setContacts(this.activity.searchResults);
	}
}
