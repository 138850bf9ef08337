/*
 * Exposes the tb_stranger table of the database built by ContactManager.createHelper through a
 * content provider. A static UriMatcher maps the tb_stranger path to code 1, for the whole table,
 * and tb_stranger/# to code 2, for one row by rowid. Each method switches on that code and throws
 * IllegalArgumentException for any other URI. Writes that touch at least one row notify observers
 * of the URI. query registers that same URI on the returned cursor, so observers see later
 * changes.
 */
package com.galtedex.call.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.galtedex.call.utils.ContactManager;

public class ContactProvider extends ContentProvider{

	/**
	 * Assigned in onCreate; all the other methods open their database through it and rely on
	 * onCreate having run first.
	 */
	public SQLiteOpenHelper dbHelper = null;
	
	/**
	 * The authority registered here matches the one in StrangerColumns.contentUri, so URIs built
	 * from that constant resolve to codes 1 and 2.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Create and initialize URI matcher.
		uriMatcher.addURI("com.galtedex.call.db.ContactProvider", "tb_stranger",
				1);
		uriMatcher.addURI("com.galtedex.call.db.ContactProvider", "tb_stranger/#",
				2);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("tb_stranger", where,
					whereArgs);
			break;

		case 2:
			String id = uri.getPathSegments().get(1);
			count = db.delete("tb_stranger", "rowid="
					+ id
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified only when at least one row was actually removed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String res = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			res = "vnd.android.cursor.dir/tb_stranger";
			break;

		case 2:
			res = "vnd.android.cursor.item/tb_stranger";
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return res;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		Uri rowUri = null;
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Missing wewe_id and photo values default to empty strings before the insert; wewe_id is
		// also passed as the nullColumnHack.
		if (!initialValues.containsKey("wewe_id"))
			initialValues.put("wewe_id", "");

		if (!initialValues.containsKey("photo"))
			initialValues.put("photo", "");

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("tb_stranger",
				"wewe_id", initialValues);

		// SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException here; on
		// success the row URI is contentUri plus the new id, for example …/tb_stranger/12.
		if (rowId > 0) {
			rowUri = ContentUris.withAppendedId(StrangerColumns.contentUri,
					rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
		} else {
			throw new SQLException("Failed to insert row into " + uri);
		}
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		// Returns true without opening the database; the helper opens it lazily on the first
		// getWritableDatabase or getReadableDatabase call.
		dbHelper = new ContactManager(getContext()).createHelper();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case 1:
			builder.setTables("tb_stranger");
			break;

		case 2:
			builder.setTables("tb_stranger");
			// SQLiteQueryBuilder ANDs this appended rowid condition with the caller's selection.
			builder.appendWhere("rowid=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = builder.query(dbHelper.getReadableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);

		// Registering the request URI lets the cursor be told about later notifyChange calls for
		// it.
		if (c != null) {
			// Get the Context's content resolver instance for this application
			// package and register the cursor.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("tb_stranger", values,
					selection, selectionArgs);
			break;

		case 2:
			String id = uri.getPathSegments().get(1);
			// Built the same way as in delete: the row id from the path, ANDed with the caller's
			// selection when that selection is not empty.
			count = db.update("tb_stranger", values, "rowid="
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 发送通知
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

}
