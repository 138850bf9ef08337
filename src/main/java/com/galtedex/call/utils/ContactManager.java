package com.galtedex.call.utils;

/**
 * 联系人管理器 (NewContactActivity keeps the instance; the contact data work is ContactManager2's)
 */
public final class ContactManager {

	private static ContactManager instance;

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}
}
