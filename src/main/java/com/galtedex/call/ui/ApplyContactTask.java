package com.galtedex.call.ui;

import com.galtedex.call.contact.Contact;

final class ApplyContactTask implements Runnable {
	final NewContactActivity activity;
	private final Contact source;

	ApplyContactTask(NewContactActivity paramNewContactActivity, Contact paramContact) {
		this.activity = paramNewContactActivity;
		this.source = paramContact;
	}

	@Override
	public final void run() {
		this.activity.deleteContact(this.source.getContactId());
	}
}
