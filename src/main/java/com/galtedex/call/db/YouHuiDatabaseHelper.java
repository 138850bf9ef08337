/*
 * Manages a local SQLite database with message rows in MSG, a MYBAG table and phone entries in
 * MYPHONE. Each method opens the database through getReadableDatabase or getWritableDatabase, and
 * the first such open creates all three tables through onCreate. Callers receive the Cursors
 * returned by queryMessages and queryMessageList and must close them.
 */
package com.galtedex.call.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class YouHuiDatabaseHelper extends SQLiteOpenHelper {
	
    public YouHuiDatabaseHelper(Context context) {  
        super(context, "YouHuiData", null, 1);//数据库名称,初始化时存放
    }  
    
    static private final String TABLE_MSG = "MSG";
    static private final String TABLE_PHONE = "MYPHONE";
    static private final String FIELD_PHONEID = "phoneid";
    static private final String FIELD_PHONE = "phone";
    static private final String FIELD_NAME = "name";
    static private final String FIELD_MSG = "msg";
    static private final String FIELD_MSGID = "msgid";
    static private final String FIELD_TIME = "time";
    static private final String FIELD_TYPE = "type";
    
    
    /**
     * Looks up rows by phoneid and name. It returns 1 after inserting a new row or updating a
     * changed phone, and 0 when the stored phone already equals the argument. For example, with
     * "a" stored, passing "b" updates and returns 1, while passing "a" returns 0.
     */
    public final int upsertPhone(String phoneId, String phone,String name)
    {
    	Cursor cur= this.getReadableDatabase().query(TABLE_PHONE, null, FIELD_PHONEID+"=? and "+FIELD_NAME+"=?", new String[]{phoneId,name}, null, null, null);
    	if(cur.getCount()>0)
    	{
    		cur.moveToNext();
    		// Index 1 is the phone column, because the query asks for all columns and MYPHONE was
    		// created as phoneid, phone, name; only the first matching row is compared.
    		String phonestr=cur.getString(1);
    		cur.close();
    		if(!phonestr.equals(phone))
    		{
    			SQLiteDatabase db = this.getWritableDatabase();   
        		String[] args = { phoneId,name };   
        		ContentValues cv = new ContentValues();
        		cv.put(FIELD_PHONE, phone);
        		// Updates every row that shares this phoneid and name, because MYPHONE declares no
        		// key.
        		db.update(TABLE_PHONE, cv, FIELD_PHONEID + " = ? and "+FIELD_NAME+" = ?", args);   
    			return 1;
    		}
    		else
    			return 0;
    	}
    	else
    	{
    		cur.close();
    		SQLiteDatabase db = this.getWritableDatabase();
    		ContentValues cv = new ContentValues();
    		cv.put(FIELD_PHONEID, phoneId);
    		cv.put(FIELD_PHONE, phone);
    		cv.put(FIELD_NAME, name);
    		db.insert(TABLE_PHONE, null, cv);
    		return 1;
    	}
    }
    
    /**
     * Returns the new rowid, or -1 from SQLiteDatabase.insert when a constraint fails, such as a
     * repeated msgid primary key or a null msg or account in the NOT NULL columns.
     */
    public final long insertMessage(String msgid, String msg, String time, String type, String account)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_MSGID, msgid);
		cv.put(FIELD_MSG, msg);
		cv.put("acc", account);
		cv.put(FIELD_TIME, time);
		cv.put(FIELD_TYPE, type);
		
		return db.insert(TABLE_MSG, null, cv);
    }
    
    /**
     * Returns every column and row of MSG, with no ORDER BY, so row order is up to SQLite.
     */
    public final Cursor queryMessages()
    {   
    	return this.getReadableDatabase().query(TABLE_MSG, null, null, null, null, null, null);//查询
    }

    /**
     * Removes all messages whose acc column equals the given account.
     */
    public final void deleteAccountMessages(String account)
    {
    	SQLiteDatabase db = this.getWritableDatabase();
        String[] args = { account }; 
        db.delete(TABLE_MSG, "acc=?", args);
    }
   
    /**
     * Runs the same full-table MSG query as queryMessages.
     */
    public final Cursor queryMessageList()
    {
    	
    	return this.getReadableDatabase().query(TABLE_MSG, null, null, null, null, null, null);
    }
    
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; MYPHONE gets no primary key, so
		// duplicate phoneid and name pairs are kept single only by the lookup in upsertPhone.
		db.execSQL("CREATE TABLE "+TABLE_MSG+"("+FIELD_MSGID+" VARCHAR(30) PRIMARY KEY, "
				+FIELD_MSG+" VARCHAR(1020)  NOT NULL, acc VARCHAR(60)  NOT NULL, "+FIELD_TIME+" VARCHAR(30), "+FIELD_TYPE+" VARCHAR(10))");
		db.execSQL("CREATE TABLE MYBAG (path VARCHAR(126)  NOT NULL, money VARCHAR(20), time VARCHAR(30), des VARCHAR(200), name VARCHAR(100))");
		db.execSQL("CREATE TABLE "+TABLE_PHONE+" ("+FIELD_PHONEID+" VARCHAR(20) , "+FIELD_PHONE
				+ " VARCHAR(40), "+FIELD_NAME+" VARCHAR(50))");
	}

	/**
	 * Version stays at 1 in the constructor, so this empty upgrade path is never entered.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
