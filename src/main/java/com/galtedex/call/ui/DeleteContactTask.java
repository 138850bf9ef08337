/*
 * Runnable that, when run, deletes one contact through NewContactActivity.deleteContact, passing
 * the contact's int contact id.
 */
package com.galtedex.call.ui;

import com.galtedex.call.contact.Contact;

final class DeleteContactTask implements Runnable {
	final NewContactActivity activity;
	private final Contact contact;

	DeleteContactTask(NewContactActivity activity, Contact contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public final void run() {
		this.activity.deleteContact(this.contact.getContactId());
	}
}
