/*
 * Creates a table named by the static tableName, with a phoneid VARCHAR(20) primary key plus phone
 * and name columns. Set tableName before the database is first opened, since onCreate reads it at
 * that moment.
 */
package com.galtedex.call.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class PhoneTableHelper extends SQLiteOpenHelper{

	public static String tableName = "";
	@Override
	public final void onCreate(SQLiteDatabase db) {
		Log.d("", "t_name = "+tableName);
		db.execSQL("CREATE TABLE "+tableName+" ("+"phoneid"+" VARCHAR(20) PRIMARY KEY, "+"phone"
				+ " VARCHAR(40), "+"name"+" VARCHAR(50))");
	}

	/**
	 * Does nothing; the constructor fixes the schema version at 1.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected PhoneTableHelper() {
		super(null, null, 1, new SQLiteDatabase.OpenParams.Builder().build());
	}

}
