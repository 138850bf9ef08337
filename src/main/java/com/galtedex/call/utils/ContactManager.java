/*
 * Works with two stores: the static and list queries read the system contacts provider through a
 * ContentResolver, and saveWeweUser writes to a private SQLite database. The database side needs a
 * Context, so only an instance made with ContactManager(Context) can open it. open must run before
 * saveWeweUser, because open creates dbHelper. open also publishes the instance in
 * SharedState.sharedHelper, which isInitialized tests and LinphoneManager.newOutgoingCall passes
 * to CallbackInfo.create.
 */
package com.galtedex.call.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.galtedex.call.callback.CallSession;
import com.galtedex.call.callback.CallbackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人管理器 (NewContactActivity keeps the getInstance one): reads the system contacts for the old
 * contact list and the calls, and keeps the wewe users in table tb_stranger (the table
 * db.ContactProvider serves).
 */
public final class ContactManager {

	private static final String DB_NAME = "wewe_contact.db";

	/**
	 * Lazily created singleton, separate from the instances made with the public constructor.
	 */
	private static ContactManager instance;

	private Context context;
	private SQLiteOpenHelper dbHelper;

	private ContactManager() {
	}

	public ContactManager(Context context) {
		this.context = context;
	}

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * Opens the wewe user table and makes this the shared helper (SharedState.sharedHelper).
	 */
	public void open() {
		// getWritableDatabase is not called here, so the database file and its table are created
		// only on the first write.
		dbHelper = createHelper();
		SharedState.sharedHelper = this;
	}

	public static boolean isInitialized() {
		return SharedState.sharedHelper != null;
	}

	public SQLiteOpenHelper createHelper() {
		// The database is at version 1 and onUpgrade does nothing, so the table is only ever
		// created by onCreate on a fresh file.
		return new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE tb_stranger (_id INTEGER PRIMARY KEY AUTOINCREMENT, wewe_id TEXT, phone TEXT, photo TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 根据号码返回联系人信息: caller = the number, account = the name of the system contact that
	 * has it; null when no contact has the number.
	 */
	public static CallbackInfo findContactByNumber(Context context, String number) {
		CallbackInfo info = null;
		Cursor cursor = null;
		try {
			// Phone.NUMBER must match the given string exactly, so a number stored with other
			// formatting, such as spaces or a country prefix, finds no row. When several rows
			// match, the name from the first one is used.
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + "=?",
					new String[] { number }, null);
			if (cursor != null && cursor.moveToFirst()) {
				info = new CallbackInfo();
				info.setCaller(number);
				info.setAccount(cursor.getString(0));
			}
		} catch (Exception e) {
			// Any failure, such as a missing contacts permission, is only logged and returns null,
			// just like a miss.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * 联系人列表: mode 1 all contacts with a phone number, 2 only the starred ones. One ContentValues
	 * per contact with "id" (the contact id), "name" and "sort_key", ordered by sort_key.
	 */
	public List loadContacts(ContentResolver resolver, int mode) {
		List contacts = new ArrayList();
		// HAS_PHONE_NUMBER=1 drops contacts without numbers; mode 2 adds STARRED=1, and any mode
		// other than 2 lists everything, like mode 1.
		String select = Contacts.HAS_PHONE_NUMBER + "=1";
		if (mode == 2) {
			select = select + " and " + Contacts.STARRED + "=1";
		}
		Cursor cursor = null;
		try {
			cursor = resolver.query(Contacts.CONTENT_URI, new String[] {
					Contacts._ID, Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY },
					select, null, Contacts.SORT_KEY_PRIMARY);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContentValues values = new ContentValues();
					// The keys are the plain strings id, name and sort_key rather than the
					// provider column names, and readers must use these keys.
					values.put("id", cursor.getInt(0));
					values.put("name", cursor.getString(1));
					values.put("sort_key", cursor.getString(2));
					contacts.add(values);
				}
			}
		} catch (Exception e) {
			// After an error, the rows read so far are still returned, so the list can be partial.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * 联系人的号码: one CallSession per phone row of the contact, holding its number.
	 */
	public ArrayList<CallSession> getPhoneNumbers(int contactId, ContentResolver resolver) {
		ArrayList<CallSession> sessions = new ArrayList<CallSession>();
		Cursor cursor = null;
		try {
			// The contact id is passed as a string selection argument; a contact with no phone
			// rows gives an empty list, never null.
			cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + "=?", new String[] { String.valueOf(contactId) }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					CallSession session = new CallSession();
					session.setNumber(cursor.getString(0));
					sessions.add(session);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sessions;
	}

	/**
	 * 保存微微用户: the phone number belongs to the wewe account weweId. Replaces an earlier row of
	 * the same number in tb_stranger.
	 */
	public void saveWeweUser(String phone, String weweId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("wewe_id", weweId);
		values.put("phone", phone);
		// Update runs first, and an insert happens only when no row matched, so each phone number
		// keeps one row. A new row gets an empty photo, while an update leaves the existing photo
		// alone.
		if (db.update("tb_stranger", values, "phone=?", new String[] { phone }) == 0) {
			values.put("photo", "");
			// wewe_id as the null-column hack only matters for empty ContentValues, and here the
			// values always hold wewe_id, phone and photo.
			db.insert("tb_stranger", "wewe_id", values);
		}
	}
}
