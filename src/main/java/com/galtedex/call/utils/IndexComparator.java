package com.galtedex.call.utils;

import com.galtedex.call.contact.Contact;

import java.util.Comparator;

/**
 * 
 * @ClassName: IndexComparator
 * @Description: 按照首字母排序
 * 
 */
public final class IndexComparator implements Comparator {
	@Override
	public final int compare(Object lhs, Object rhs) {
		Contact contact_1 = (Contact) lhs;
		Contact contact_2 = (Contact) rhs;
		// "#" (a name with no letters) sorts by compareTo, before every letter, as its section does
		if (contact_1.getSortLetters().equals(contact_2.getSortLetters())) {
			return 0;
		} else if (contact_1.getSortLetters().equals("@")) {
			return -1;
		} else if (contact_2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return contact_1.getSortLetters().compareTo(contact_2.getSortLetters());
		}

	}
}
