// Test-only stand-in for the phone's contacts provider (authority com.android.contacts). A small
// in-memory SQLite database that answers only what the app asks: contacts (_id, display_name, sort_key,
// lookup, starred, has_phone_number; update of starred on contacts/<id>), data and data/phones (one row
// a number: _id, raw_contact_id, contact_id, data1, and its contact's display_name, sort_key, lookup and
// starred), and deletes of raw_contacts/<id>, also through applyBatch (a contact left without raw
// contacts goes too). sort_key is made as a Chinese phone makes it ("ZHANG 张 SAN 三"; Latin names are
// their own key) and sorts without case. Every change notifies content://com.android.contacts and
// .../data/phones/filter (on a phone the first reaches observers of the second; not under Robolectric).
// Tests register it with Robolectric.setupContentProvider(ContactsProviderStandIn.class,
// "com.android.contacts") and fill it with addContact(name, numbers...).
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class ContactsProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
                        + " sort_key TEXT COLLATE NOCASE, lookup TEXT, starred INTEGER NOT NULL DEFAULT 0)");
                d.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER)");
                // There is no mimetype column, so every data row is treated as a phone number,
                // whereas the platform provider keeps a mimetype on each data row and lists only
                // phone rows under data/phones.
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, data1 TEXT)");
                d.execSQL("CREATE VIEW v_contacts AS SELECT c.*, EXISTS (SELECT 1 FROM data d JOIN raw_contacts r"
                        + " ON d.raw_contact_id = r._id WHERE r.contact_id = c._id) AS has_phone_number FROM contacts c");
                d.execSQL("CREATE VIEW v_data AS SELECT d._id, d.raw_contact_id, r.contact_id, d.data1, c.display_name,"
                        + " c.sort_key, c.lookup, c.starred FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                        + " JOIN contacts c ON r.contact_id = c._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** A contact with one raw contact and one phone row a number; returns the contact id. */
    public long addContact(String name, String... numbers) {
        ContentValues c = new ContentValues();
        c.put("display_name", name);
        c.put("sort_key", sortKey(name));
        long id = db.insert("contacts", null, c);
        c = new ContentValues();
        c.put("lookup", "lookup" + id);
        db.update("contacts", c, "_id=?", new String[] { String.valueOf(id) });
        c = new ContentValues();
        c.put("contact_id", id);
        long rawId = db.insert("raw_contacts", null, c);
        for (String number : numbers) {
            c = new ContentValues();
            c.put("raw_contact_id", rawId);
            c.put("data1", number);
            db.insert("data", null, c);
        }
        changed();
        return id;
    }

    /** "张三" → "ZHANG 张 SAN 三", as the phone keys Chinese names; other characters stay as they are. */
    static String sortKey(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder key = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (Exception e) {
                // not a Chinese character
            }
            if (pinyin != null && pinyin.length > 0) {
                key.append(' ').append(pinyin[0]).append(' ').append(ch).append(' ');
            } else {
                key.append(ch);
            }
        }
        return key.toString().trim().replaceAll(" +", " ");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Only the first path segment counts: contacts/<id> returns every contact and
        // data/phones/filter/<text> every phone row, whereas the platform provider narrows these
        // by the id or the filter text.
        String table = "contacts".equals(uri.getPathSegments().get(0)) ? "v_contacts" : "v_data";
        Cursor cursor = db.query(table, projection, selection, args, null, null, order);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !"contacts".equals(path.get(0))) {
            throw new UnsupportedOperationException("update " + uri);
        }
        // The selection and args are ignored and only contacts/<id> is accepted, unlike the
        // platform provider, which also updates through selections and other uris.
        int n = db.update("contacts", values, "_id=?", new String[] { path.get(1) });
        changed();
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !"raw_contacts".equals(path.get(0))) {
            throw new UnsupportedOperationException("delete " + uri);
        }
        String[] raw = { path.get(1) };
        db.delete("data", "raw_contact_id=?", raw);
        int n = db.delete("raw_contacts", "_id=?", raw);
        db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts)", null);
        changed();
        return n;
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        getContext().getContentResolver().notifyChange(Phone.CONTENT_FILTER_URI, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert throws in this stub; the platform provider accepts inserts of raw contacts and
        // data rows.
        throw new UnsupportedOperationException("insert " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
