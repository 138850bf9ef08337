// Test-only stand-in for the phone's call log provider (android.provider.CallLog, authority call_log).
// A small in-memory SQLite table "calls" with the columns the app writes and reads (CallLogWriter,
// db.CallLogQuery, CallHistoryAdapter): _id, number, name, date, duration, type, new. It answers
// query/insert/update/delete on content://call_log/calls and .../calls/<id>; every change notifies
// CallLog.Calls.CONTENT_URI, and query cursors watch it.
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

    /** calls/<id> narrows the selection to that row; anything but calls is not this provider's. */
    private static String where(Uri uri, String selection) {
        java.util.List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !"calls".equals(path.get(0))) {
            throw new IllegalArgumentException("unknown URI " + uri);
        }
        if (path.size() == 1) {
            return selection;
        }
        String id = "_id=" + Long.parseLong(path.get(1));
        return selection == null || selection.trim().isEmpty() ? id : id + " AND (" + selection + ")";
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        Cursor c = db.query("calls", projection, where(uri, selection), args, null, null,
                order == null ? CallLog.Calls.DEFAULT_SORT_ORDER : order);
        c.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = db.insert("calls", null, values);
        changed();
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int n = db.update("calls", values, where(uri, selection), args);
        if (n > 0) changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int n = db.delete("calls", where(uri, selection), args);
        if (n > 0) changed();
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/calls" : "vnd.android.cursor.dir/calls";
    }
}
