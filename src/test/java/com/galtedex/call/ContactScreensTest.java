/*
 * Covers three things: the contact detail screen reached from the contact tab, the older
 * ContactActivity list, and the stranger table behind StrangerColumns. It reuses ContactListTest's
 * fill, star, rows, touchLetter and callbacks through the static import. The detail and old-list
 * tests log in online first so that their call and callback buttons reach the backend. The
 * old-list test also creates IMService, whose contact observer refreshes the list when the
 * provider changes, and destroys the service at the end.
 */
package com.galtedex.call;

import static com.galtedex.call.ContactListTest.*;
import static com.galtedex.call.TestHost.find;
import static com.galtedex.call.TestHost.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.galtedex.call.db.StrangerColumns;
import com.galtedex.call.services.IMService;
import com.galtedex.call.ui.ContactActivity;
import com.galtedex.call.ui.ContactDetailActivity;
import com.galtedex.call.ui.NewContactActivity;
import com.galtedex.call.utils.SharedState;
import host.BackendServer;
import host.ContactsProviderStandIn;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The contact detail screen and the older contact list (ContactActivity). */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {

    @Test
    public void detailShowsNumbersCallsAndTogglesTheFavourite() {
        fill();
        TestHost.online();
        TestHost.login("20002", "pw1234", "13512345679").minutes = 10;
        NewContactActivity tab = Robolectric.buildActivity(NewContactActivity.class).setup().get();
        shadowOf(list(tab)).populateItems();
        shadowOf(list(tab)).performItemClick(4); // 李四's second row
        Intent open = shadowOf(tab).getNextStartedActivity();
        // The intent the tab started is fed to a new detail activity, so the test checks what the
        // tab passes along rather than a hand-built intent.
        ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        assertEquals("李四", text(d.getWindow().getDecorView(), R.id.contact_detail_name));
        ListView numbers = d.findViewById(R.id.contact_detail_numbers);
        shadowOf(numbers).populateItems();
        // Although his second row was tapped, the detail lists both of 李四's numbers, with
        // 13900000003 as child 1.
        assertEquals(2, numbers.getChildCount());
        assertEquals("13900000003", text(numbers.getChildAt(1), R.id.contact_detail_item_number));

        numbers.getChildAt(1).findViewById(R.id.contact_detail_item_call).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertNotNull(find(choice.getWindow().getDecorView(), d.getString(R.string.call_choice_direct)));
        // The call button of child 1 opens the call choice for that number, while the callback
        // button of child 0 asks the backend to call 13900000002.
        assertEquals("13900000003", LinphoneManager.pendingNumber);
        numbers.getChildAt(0).findViewById(R.id.contact_detail_item_callback).performClick();
        TestHost.awaitToast("回拨成功，请注意接听来电"); // the answer's toast, so that it cannot hide the star's
        assertEquals("[13900000002:ok]", callbacks());

        // the star makes him a favourite: the tab's favourites list shows him; a second tap takes it back
        d.findViewById(R.id.contact_detail_fav_iv).performClick();
        TestHost.awaitToast(d.getString(R.string.contact_detail_fav_add));
        tab.findViewById(R.id.contact_fav_btn).performClick();
        TestHost.idle();
        // Pressing the favourites button again after each toggle shows the current stars: 李四's two
        // rows after the first tap, then nothing after the second, since fill() stars no one.
        assertEquals("[L:李四/13900000002, 李四/13900000003]", rows(list(tab)));
        d.findViewById(R.id.contact_detail_fav_iv).performClick();
        TestHost.awaitToast(d.getString(R.string.contact_detail_fav_del));
        tab.findViewById(R.id.contact_fav_btn).performClick();
        TestHost.idle();
        assertEquals("[]", rows(list(tab)));

        d.findViewById(R.id.contact_detail_back).performClick();
        assertTrue(d.isFinishing());
    }

    /** Each row of the old list: "letter:" when the row starts a letter, then the name. */
    static String oldRows(ListView list) {
        ListAdapter ad = list.getAdapter();
        List<String> out = new ArrayList<>();
        // The adapter may still be null while the list loads, in which case this prints "[]".
        // Unlike rows(), each contact takes one row, so 李四 appears once and no numbers are
        // printed.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            View v = ad.getView(i, null, list);
            out.add((v.findViewById(R.id.contact_alpha).getVisibility() == View.VISIBLE
                    ? text(v, R.id.contact_alpha) + ":" : "") + text(v, R.id.contact_contactname));
        }
        return out.toString();
    }

    @Test
    public void oldListShowsContactsCallsAndRefreshesWhenThePhoneChanges() {
        ContactsProviderStandIn phone = fill();
        star(ZHANG);
        TestHost.online();
        TestHost.login("20003", "pw1234", "13512345670").minutes = 10;
        // IMService is created by hand because the refresh checked below comes through its contact
        // observer. The controller is kept so the service can be destroyed at the end.
        ServiceController<IMService> service = Robolectric.buildService(IMService.class).create();
        ContactActivity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = a.findViewById(R.id.contact_old_list);
        // The list fills asynchronously, so the test waits for the adapter before reading it.
        TestHost.await(() -> list.getAdapter() != null);
        assertEquals("[#:10086, A:Alice, B:bob, L:李四, W:王五, Z:张三]", oldRows(list));
        a.findViewById(R.id.contact_old_fav_btn).performClick();
        // Only 张三 is starred, so the favourites view shrinks to one row. The test waits on the
        // count because the reload is not done when the click returns.
        TestHost.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Z:张三]", oldRows(list));
        a.findViewById(R.id.contact_old_all_btn).performClick();
        TestHost.await(() -> list.getAdapter().getCount() == 6);

        // a contact added on the phone reaches the list through IMService's contact observer
        phone.addContact("Carl", "15200000008");
        // No button is pressed here, so the count reaching 7 shows that the observer path updated
        // the list. Carl takes the C section between bob and 李四.
        TestHost.await(() -> list.getAdapter().getCount() == 7);
        assertEquals("[#:10086, A:Alice, B:bob, C:Carl, L:李四, W:王五, Z:张三]", oldRows(list));

        touchLetter(a.findViewById(R.id.contact_old_letters), "A");
        // A is the first letter section after #, so the jump lands on position 1, and the overlay
        // shows the touched letter.
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, a.findViewById(R.id.contact_old_overlay).getVisibility());
        assertEquals("A", text(a.getWindow().getDecorView(), R.id.contact_old_overlay));

        // call icon: the call menu for his only number; callback icon on 李四: choose one of two
        shadowOf(list).populateItems();
        // With Carl added, child 6 is 张三 and child 4 is 李四. 张三's call icon goes straight to the
        // call choice for his single number.
        list.getChildAt(6).findViewById(R.id.contact_icon_call_iv).performClick();
        assertEquals("13800000001", LinphoneManager.pendingNumber);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.call_choice_direct)));
        list.getChildAt(4).findViewById(R.id.contact_icon_callback_iv).performClick();
        // The callback icon on 李四 opens a chooser, and picking 13900000003 sends one callback for
        // that number.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "13900000003").performClick();
        TestHost.await(() -> BackendServer.callbacks().size() == 1);
        assertEquals("[13900000003:ok]", callbacks());
        service.destroy();
    }

    @Test
    public void strangerTableIsKeptByTheHelperAndServedByTheAppsProvider() {
        SharedState.sharedHelper.saveWeweUser("13800000001", "w1");
        SharedState.sharedHelper.saveWeweUser("13800000001", "w2"); // the same number is replaced
        ContentResolver resolver = TestHost.app().getContentResolver();
        Cursor rows = resolver.query(StrangerColumns.contentUri, new String[] {"wewe_id", "phone"}, null, null, null);
        // saveWeweUser keys rows by phone: the second save for 13800000001 replaces w1 with w2, so
        // the query returns a single row.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("w2", rows.getString(0));
        rows.close();
        ContentValues values = new ContentValues();
        values.put("phone", "13900000002");
        // An insert through the provider returns the row's own URI, which deletes exactly that
        // row. The selection delete then removes the helper's row, so each delete reports one row.
        Uri row = resolver.insert(StrangerColumns.contentUri, values);
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals(1, resolver.delete(StrangerColumns.contentUri, "phone=?", new String[] {"13800000001"}));
    }
}
