/*
 * Drives the contact tab through Robolectric against a contacts provider that fill() loads with
 * six contacts. One of them, 李四, has two numbers and so takes two list rows. Each test sets up the
 * provider first, then builds the activity and reads the list back through rows(), which renders
 * every adapter position into one string, so assertions compare whole lists against ALL or a
 * variant of it. ContactScreensTest imports the static helpers too, so their output format is
 * shared. Each input is followed by TestHost.idle or TestHost.await so that queued work runs
 * before the screen is read.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.find;
import static com.galtedex.call.TestHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.galtedex.call.ui.NewContactActivity;
import host.BackendServer;
import host.ContactsProviderStandIn;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact tab (NewContactActivity) on a phone holding a handful of contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    /**
     * The tab's full list for fill()'s contacts, as rows() prints it: seven rows for six contacts,
     * because each of 李四's numbers gets a row and only the first carries the L header. Other tests
     * build their expectation with String.replace on this text, so a change to its spacing or
     * order breaks them too.
     */
    static final String ALL = "[#:10086/10086, A:Alice/15000000004, B:bob/15100000005, L:李四/13900000002, "
            + "李四/13900000003, W:王五/13700000006, Z:张三/13800000001]";
    /**
     * LI also gives the lookup key "lookup2" that the edit intent must carry.
     */
    static final long ZHANG = 1, LI = 2; // contact ids in the order fill() adds them
    ContactsProviderStandIn phone;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts by adding the six contacts of fill().
        phone = fill();
    }

    static ContactsProviderStandIn fill() {
        ContactsProviderStandIn p = TestHost.phone();
        p.addContact("张三", "13800000001");
        p.addContact("李四", "13900000002", "13900000003");
        p.addContact("Alice", "15000000004");
        p.addContact("bob", "15100000005");
        p.addContact("王五", "13700000006");
        p.addContact("10086", "10086");
        return p;
    }

    /**
     * Marks a contact as a favourite by updating its starred column through the app's content
     * resolver, as another app would. The id must be one of the provider's contact ids, such as
     * ZHANG or LI, and tests call this before building the activity so that the first load sees
     * the star.
     */
    static void star(long contactId) {
        ContentValues v = new ContentValues();
        v.put("starred", 1);
        TestHost.app().getContentResolver().update(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), v, null, null);
    }

    /** Each row as the list shows it: "header:" when the row starts a section, then name/number. */
    static String rows(ListView list) {
        // Each position is inflated afresh by passing null as the convert view, so no row inherits
        // the header or texts of a recycled one. The header text is printed only when the header's
        // parent is VISIBLE, which is how a section start differs from a continuation row such as
        // 李四's second number.
        ListAdapter ad = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, list);
            out.add((v.findViewById(R.id.friends_item_header_parent).getVisibility() == View.VISIBLE
                    ? text(v, R.id.friends_item_header_text) + ":" : "")
                    + text(v, R.id.friends_item) + "/" + text(v, R.id.contact_phonenumber));
        }
        return out.toString();
    }

    /** A finger on the letter bar at the given letter ("#", "A" .. "Z"), then lifted. */
    static void touchLetter(View blade, String letter) {
        // The bar is taken as 27 equal bands, # then A to Z, and the touch lands mid-band: for
        // "L", indexOf gives 12, so y = 12.5 × height / 27. A letter missing from the string gives
        // -1 and a y above the bar. The DOWN and UP pair at one point forms a tap, and idle lets
        // the list scroll before the caller reads its position.
        float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * blade.getHeight() / 27;
        blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        TestHost.idle();
    }

    /** The called numbers of the callbacks the backend has recorded. */
    static String callbacks() {
        List<String> out = new ArrayList<>();
        // Each recorded callback prints as called number and outcome, e.g. "13800000001:ok", so
        // tests compare the whole history in order.
        for (BackendServer.Callback c : BackendServer.callbacks()) out.add(c.called() + ":" + c.outcome());
        return out.toString();
    }

    static ListView list(NewContactActivity a) {
        return a.findViewById(R.id.friends_display);
    }

    @Test
    public void listShowsSectionsInPinyinOrderAndTheLetterBarJumps() {
        phone.addContact("Émile", "15300000009");
        NewContactActivity a = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        // Chinese names under their pinyin letter, Latin names (any case) under their own letter, names
        // that start with no letter A-Z under #, which comes first
        assertEquals(ALL.replace("10086/10086,", "10086/10086, Émile/15300000009,"), rows(list(a)));
        View blade = a.findViewById(R.id.friends_myletterlistview);
        touchLetter(blade, "L");
        // With Émile added under #, the list reads 10086, Émile, Alice, bob and then 李四, so the L
        // section starts at position 4. Without Émile it would start at 3.
        assertEquals(4, list(a).getFirstVisiblePosition());
        touchLetter(blade, "C"); // no contact under C: the list stays
        assertEquals(4, list(a).getFirstVisiblePosition());
        touchLetter(blade, "#");
        // # is the first section, so jumping to it returns the list to its top.
        assertEquals(0, list(a).getFirstVisiblePosition());
    }

    @Test
    public void contactsSavedWithOnlyANumberComeFirstUnderHash() {
        // Contacts with empty names print as "/number". They are expected ahead of 10086 within
        // the # section, in the order they were added.
        phone.addContact("", "13700000011");
        phone.addContact("", "13700000012");
        NewContactActivity a = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        assertEquals(ALL.replace("[#:", "[#:/13700000011, /13700000012, "), rows(list(a)));
    }

    @Test
    public void searchFindsByDigitsNameAndPinyinInitials() {
        // 张三 is starred before the screen is built, for the favourites part further down.
        star(ZHANG);
        NewContactActivity a = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        TextView search = a.findViewById(R.id.search_bar);
        // Digits match numbers (both of 李四's start with 139), a Chinese character matches names,
        // and "zs" matches the pinyin initials of 张三. Each case's input also serves as the
        // assertion message.
        String[][] cases = {
            {"139", "[L:李四/13900000002, 李四/13900000003]"},
            {"李", "[L:李四/13900000002, 李四/13900000003]"},
            {"zs", "[Z:张三/13800000001]"},
        };
        for (String[] c : cases) {
            search.setText(c[0]);
            TestHost.idle();
            assertEquals(c[0], c[1], rows(list(a)));
        }
        // under favourites the search keeps to starred contacts; an emptied search shows that mode's whole list
        a.findViewById(R.id.contact_fav_btn).performClick();
        search.setText("1");
        TestHost.idle();
        // In favourites mode "1" would match every number, yet only the starred 张三 remains, so the
        // search filters within the mode's own list.
        assertEquals("[Z:张三/13800000001]", rows(list(a)));
        search.setText("");
        TestHost.idle();
        assertEquals("[Z:张三/13800000001]", rows(list(a)));
        a.findViewById(R.id.contact_all_btn).performClick();
        TestHost.idle();
        // Back in all mode with the search empty, the whole list returns.
        assertEquals(ALL, rows(list(a)));
    }

    @Test
    public void addEditAndDeleteContacts() {
        ActivityController<NewContactActivity> c = Robolectric.buildActivity(NewContactActivity.class).setup();
        NewContactActivity a = c.get();
        a.findViewById(R.id.add_contact_btn).performClick();
        // The add button hands off to the system contact editor with ACTION_INSERT on the contacts
        // URI.
        Intent insert = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        // the phone's own screen adds the contact; back on the tab it is listed
        c.pause().stop();
        phone.addContact("赵六", "13600000007");
        // The contact is added while the activity is stopped, and the list must show it after
        // restart, so the screen reloads when it returns to the front. 赵六 sorts under Z after 张三
        // and gets no header of its own.
        c.restart().start().resume();
        TestHost.idle();
        assertTrue(rows(list(a)).endsWith("Z:张三/13800000001, 赵六/13600000007]"));

        // long press on 李四: the menu edits him in the phone's screen or deletes him
        shadowOf(list(a)).populateItems();
        // populateItems lays out the rows so that getChildAt works. Child 3 is 李四's first row
        // (10086, Alice, bob, then L). In the long-press menu, item 0 edits and item 1 deletes.
        list(a).showContextMenuForChild(list(a).getChildAt(3));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // The edit intent points at the contact's lookup URI, built from id LI and the lookup key
        // "lookup2".
        assertEquals(ContactsContract.Contacts.getLookupUri(LI, "lookup" + LI), edit.getData());

        list(a).showContextMenuForChild(list(a).getChildAt(3));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        TestHost.idle();
        assertFalse(rows(list(a)).contains("李四"));
        // Seven rows plus 赵六 make eight, and deleting 李四 removes both of his number rows, leaving
        // six.
        assertEquals(6, list(a).getAdapter().getCount());
    }

    @Test
    public void supportLineCallsDirectlyAndRowButtonsCallBack() {
        TestHost.online();
        TestHost.login("20001", "pw1234", "13512345678").minutes = 10;
        NewContactActivity a = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        // The support button opens the call-choice dialog and stores the support number in
        // LinphoneManager.pendingNumber for whichever action is chosen.
        a.findViewById(R.id.kefu_call).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertNotNull(find(choice.getWindow().getDecorView(), a.getString(R.string.call_choice_direct)));
        assertEquals("10000000000", LinphoneManager.pendingNumber);

        // one number: the callback is requested at once, for the contact's name
        shadowOf(list(a)).populateItems();
        // Child 6 is 张三, who has a single number, so his call button requests the callback at once
        // with no chooser. await polls until the backend has recorded it.
        list(a).getChildAt(6).findViewById(R.id.contact_call).performClick();
        TestHost.await(() -> BackendServer.callbacks().size() == 1);
        assertEquals("[13800000001:ok]", callbacks());
        // The pending call info carries the contact's name as its account.
        assertEquals("张三", LinphoneManager.pendingCallInfo.getAccount());

        // two numbers: a chooser lists both, the chosen one is called back
        list(a).getChildAt(3).findViewById(R.id.contact_call).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(find(chooser.getWindow().getDecorView(), a.getString(R.string.contact_detail_choice_text)));
        assertEquals(View.GONE, chooser.findViewById(R.id.popup_hint).getVisibility()); // the callback hint is the call menu's
        assertNotNull(find(chooser.getWindow().getDecorView(), "13900000002"));
        // Clicking the second number's text picks it, and the backend's history then holds both
        // callbacks in order.
        find(chooser.getWindow().getDecorView(), "13900000003").performClick();
        TestHost.await(() -> BackendServer.callbacks().size() == 2);
        assertEquals("[13800000001:ok, 13900000003:ok]", callbacks());

        TestHost.offline();
        a.findViewById(R.id.kefu_call).performClick();
        // Offline, the support button answers with the offline toast.
        assertEquals(a.getString(R.string.xmpp_offline), ShadowToast.getTextOfLatestToast());
    }
}
