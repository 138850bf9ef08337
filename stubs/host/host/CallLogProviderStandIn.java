// Test-only stand-in for the phone's call log provider (android.provider.CallLog, authority call_log).
// A small in-memory SQLite table "calls" with the columns the app writes and reads (CallLogWriter,
// db.CallLogQuery, CallHistoryAdapter): _id, number, name, date, duration, type, new. It answers
// query and insert on content://call_log/calls; an insert notifies CallLog.Calls.CONTENT_URI, and query
// cursors watch it.
// Tests register it with Robolectric.setupContentProvider(CallLogProviderStandIn.class, "call_log").
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

public final class CallLogProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                        + " date INTEGER, duration INTEGER, type INTEGER, new INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The uri is ignored, so a calls/<id> uri returns every row, whereas the platform call log
        // provider narrows it to that one call.
        Cursor c = db.query("calls", projection, selection, args, null, null, order);
        c.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Update and delete both throw in this stub; the platform call log provider supports both.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
