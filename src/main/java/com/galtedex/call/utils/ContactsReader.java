/*
 * Reads phone-number rows from the Contacts provider and turns each row into a Contact holding its
 * ids, name, number, lookup key, starred flag and a first-letter sort key. All three methods query
 * Phone.CONTENT_URI with the same seven columns and fill one Contact per phone row, so a person
 * with two numbers appears twice. Each method closes its cursor in a finally block. Any exception
 * is printed and the list built so far is returned, so callers get an empty or partial list, never
 * null.
 */
package com.galtedex.call.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.galtedex.call.contact.Contact;

import java.util.ArrayList;

/**
 * 
 * 读取联系人
 * 
 * 
 */
public final class ContactsReader {

	/**
	 * 所有的联系人（没有组示选）
	 */
	public static ArrayList readContacts(ContentResolver resolver) {

		ArrayList contacts = new ArrayList();
		Cursor cursor = null;
		try {
			String[] projection = new String[] { Phone._ID,
					Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME,
					Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY,
					ContactsContract.Contacts.STARRED };
			String sortOrder = "sort_key";
			
			// With no selection, every phone row is returned, ordered by the provider's sort_key
			// column.
			cursor = resolver.query(Phone.CONTENT_URI, projection, null, null,
					sortOrder);
			if (null != cursor) {
				// getCount is checked first so that an empty result skips the do-while, which
				// would otherwise read a row before ever testing moveToNext.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						Contact contact = new Contact();
						contact.setId(cursor.getLong(cursor
								.getColumnIndex(Phone._ID)));
						contact.setContactId(cursor.getInt(cursor
								.getColumnIndex(Phone.CONTACT_ID)));
						contact.setName(cursor.getString(cursor
								.getColumnIndex(Phone.DISPLAY_NAME)));
						contact.setNumber(cursor.getString(cursor
								.getColumnIndex(Phone.NUMBER)));
						// The sort key stored on the Contact is not the raw column but what
						// FirstLetterUtils.firstLetter derives from it.
						String capital = FirstLetterUtils
								.firstLetter(cursor.getString(cursor
										.getColumnIndex(Phone.SORT_KEY_PRIMARY)));
						contact.setSortKey(capital);
						contact.setLookupKey(cursor.getString(cursor
								.getColumnIndex(Phone.LOOKUP_KEY)));
						int star = cursor.getInt(cursor
								.getColumnIndex(ContactsContract.Contacts.STARRED));
						contact.setStar(star);
						contacts.add(contact);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * 功能：模糊搜索联系人
	 * 
	 * @return 搜索到的联系人列表
	 */
	public static synchronized ArrayList searchContacts(String str,
			int searchType, ContentResolver resolver) {

		// The method is static synchronized, so searches from different threads run one after
		// another on the class lock.
		ArrayList contacts = new ArrayList();
		Cursor cursor = null;
		try {
			String select = "";
			// 搜索内容作为参数传入，避免拼接进SQL
			String[] selectionArgs = null;
			// Search type 2 limits matches to starred rows; the clause ends in "and " so one of
			// the conditions below must follow it.
			if (searchType == 2) {
				select = select + "starred=1 and ";
			}

			// Digits match anywhere in the number, e.g. "138" becomes the argument "%138%".
			if (StringHelper.isNumeric(str)) {
				select = select + Phone.NUMBER + " like ?";
				selectionArgs = new String[] { "%" + str + "%" };
			} else if (StringHelper.isLetters(str)) {
				StringBuffer buffer = new StringBuffer();

				// Each letter is lowercased and followed by a wildcard, so "ab" becomes "a%b%":
				// sort keys that start with a and hold a b somewhere later.
				for (int i = 0; i < str.length(); i++) {
					buffer.append(str.toLowerCase().charAt(i));
					buffer.append("%");
				}

				if (OsVersion.getVersionType() == 2) {
					select = select + Phone.SORT_KEY_PRIMARY + " like ?";
					selectionArgs = new String[] { buffer.toString() };
				}

			} else {
				// Any other text matches anywhere in the display name.
				select = select + Phone.DISPLAY_NAME + " like ?";
				selectionArgs = new String[] { "%" + str + "%" };
			}

			// The query below runs only when OsVersion.getVersionType() returns 2; for any other
			// value the method returns an empty list.
			if (OsVersion.getVersionType() == 2) {
				String[] projection = new String[] { Phone._ID,
						Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME,
						Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY,
						ContactsContract.Contacts.STARRED };
				String sortOrder = "sort_key COLLATE LOCALIZED ASC";
				cursor = resolver.query(Phone.CONTENT_URI, projection, select,
						selectionArgs, sortOrder);

				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// Walks the rows with isAfterLast instead of a do-while, stopping after
						// the last row.
						while (!cursor.isAfterLast()) {
							Contact contact = new Contact();
							contact.setId(cursor.getLong(cursor
									.getColumnIndex(Phone._ID)));
							contact.setContactId(cursor.getInt(cursor
									.getColumnIndex(Phone.CONTACT_ID)));
							contact.setName(cursor.getString(cursor
									.getColumnIndex(Phone.DISPLAY_NAME)));
							contact.setNumber(cursor.getString(cursor
									.getColumnIndex(Phone.NUMBER)));
							String capital = FirstLetterUtils
									.firstLetter(cursor.getString(cursor
											.getColumnIndex(Phone.SORT_KEY_PRIMARY)));
							contact.setSortKey(capital);
							contact.setLookupKey(cursor.getString(cursor
									.getColumnIndex(Phone.LOOKUP_KEY)));
							int star = cursor.getInt(cursor
									.getColumnIndex(ContactsContract.Contacts.STARRED));
							contact.setStar(star);

							contacts.add(contact);
							// moveToNext must stay the last step of the loop body; without it
							// isAfterLast never turns true.
							cursor.moveToNext();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return contacts;
	}

	/**
	 * 所有收藏的联系人（没有组示选）
	 */
	public static ArrayList readStarredContacts(
			ContentResolver resolver) {

		ArrayList contacts = new ArrayList();
		Cursor cursor = null;
		try {
			String[] projection = new String[] { Phone._ID,
					Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME,
					Phone.SORT_KEY_PRIMARY, Phone.LOOKUP_KEY,
					ContactsContract.Contacts.STARRED };
			String sortOrder = "sort_key";
			cursor = resolver.query(Phone.CONTENT_URI, projection, null, null,
					sortOrder);
			if (null != cursor) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					do {
						int star = cursor.getInt(cursor
								.getColumnIndex(ContactsContract.Contacts.STARRED));
						// Starred filtering is done here in code over the full table rather than
						// in the query, so every phone row is still read.
						if (star == 1) {
							Contact contact = new Contact();
							contact.setId(cursor.getLong(cursor
									.getColumnIndex(Phone._ID)));
							contact.setContactId(cursor.getInt(cursor
									.getColumnIndex(Phone.CONTACT_ID)));
							contact.setName(cursor.getString(cursor
									.getColumnIndex(Phone.DISPLAY_NAME)));
							contact.setNumber(cursor.getString(cursor
									.getColumnIndex(Phone.NUMBER)));
							String capital = FirstLetterUtils
									.firstLetter(cursor.getString(cursor
											.getColumnIndex(Phone.SORT_KEY_PRIMARY)));
							contact.setSortKey(capital);
							contact.setLookupKey(cursor.getString(cursor
									.getColumnIndex(Phone.LOOKUP_KEY)));
							contact.setStar(cursor.getInt(cursor
									.getColumnIndex(ContactsContract.Contacts.STARRED)));
							contacts.add(contact);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

}
