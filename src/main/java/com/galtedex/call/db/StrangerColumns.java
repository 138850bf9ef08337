/*
 * Holds the content URI of the tb_stranger table served by ContactProvider, along with the
 * inherited _ID and _COUNT column names.
 */
package com.galtedex.call.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class StrangerColumns implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://com.galtedex.call.db.ContactProvider/tb_stranger");
}
