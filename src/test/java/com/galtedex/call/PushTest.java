/*
 * Robolectric tests for the push path, driven from a stored login to shown notifications and the
 * messages screen. Before each test, TestHost.online brings up Wi-Fi and the backend.
 * loggedInUserOnMainScreen then walks the app's own start: validation service, launcher, main
 * screen, and the SocketService the main screen asks for. Each test then pushes text through
 * PushServer and reads it back from the NotificationManager shadow or from SystemMsgActivity's
 * list. The push field and WeweApplication's static database objects are shared across a test run,
 * which is why exit() tears them down after every test.
 */
package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.galtedex.call.services.InitValidateService;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.ui.GetJfqActivity;
import com.galtedex.call.ui.InitActivity;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.ui.SystemMsgActivity;
import host.PushServer;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Push messages: native client, notification, stored messages screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set only by loggedInUserOnMainScreen, and only when the main screen asked for SocketService.
     * JUnit makes a new instance per test, so it starts null and stays null in a test that fails
     * before login.
     */
    private ServiceController<SocketService> push;

    /**
     * Every test needs the backend and the push server listening before the app asks for the push
     * address.
     */
    @Before
    public void online() {
        TestHost.online();
    }

    /** Stops the push service as ExitDialogListener does (its thread, like the app's, stays on its connection)
     *  and closes the process-wide message database, so the next test opens its own. */
    @After
    public void exit() {
        // The null checks let a test that failed early still clean up without a second exception
        // hiding its own.
        if (push != null) push.destroy();
        if (WeweApplication.cursor != null) WeweApplication.cursor.close();
        if (WeweApplication.dbHelper != null) WeweApplication.dbHelper.close();
        WeweApplication.cursor = null;
        WeweApplication.dbHelper = null;
    }

    @Test
    public void nativeClientConnectsToStoredAddressAndReconnectsAfterDrop() throws Exception {
        // Each test uses its own account number, and connections from earlier tests stay open. So
        // awaitConnected for this account can only be satisfied by this test's client.
        loggedInUserOnMainScreen("90001");
        // the address came from android_getip.aspx: the push server listens nowhere the code names
        assertEquals(PushServer.host() + ":" + PushServer.port(),
                TestHost.prefs().getString("IP", "") + ":" + TestHost.prefs().getString("8455", ""));
        assertEquals(5, push.get().add(2, 3));

        // Closes the server side of the client's socket. awaitConnected then gives the client up
        // to 10 s to dial in again on its own.
        PushServer.drop("90001");
        assertTrue("reconnected after the server closed", PushServer.awaitConnected("90001", 10000));
        // The text mixes CJK, a doubled space and a character outside the Basic Multilingual
        // Plane. The notification must therefore show it exactly as sent through the connection's
        // UTF-8 encoding.
        PushServer.push("90001", "两个 空格  与 UTF-8 ✓😀", "2");
        // The notification is posted from the service's background thread via the main looper, so
        // await keeps idling that looper until it appears.
        TestHost.await(() -> notifications().size() == 1);
        assertEquals("两个 空格  与 UTF-8 ✓😀", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aRecreatedPushServiceEndsTheOldConnectLoop() throws Exception {
        // Connect threads of earlier tests never end, so they are recorded first and removed
        // below. Only the threads of this test's first service are then watched.
        Set<Thread> before = connectThreads();
        loggedInUserOnMainScreen("90005");
        Set<Thread> first = connectThreads();
        first.removeAll(before);
        // another account logs in and the main screen starts the push service again
        TestHost.prefs().edit().putString("account_username", "90006").commit();
        // Only create() runs, with no startCommand. The test expects the new service's connect
        // loop to start there and the old one to stop.
        Robolectric.buildService(SocketService.class).create();
        assertTrue(PushServer.awaitConnected("90006", 10000));
        // If the first loop were still alive, this drop would send it into a reconnect. The join
        // below instead expects it to have ended within 5 s.
        PushServer.drop("90005");
        for (Thread t : first) t.join(5000);
        assertTrue("the first service's loop ended", first.stream().noneMatch(Thread::isAlive));
    }

    /**
     * Finds live threads by name across the whole JVM, including those left by earlier tests.
     */
    private static Set<Thread> connectThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> "thread_connect".equals(t.getName())).collect(Collectors.toSet());
    }

    @Test
    public void pushedMessageRaisesNotificationAndIsStoredForTheOpenScreen() throws Exception {
        loggedInUserOnMainScreen("90002");
        PushServer.push("90002", "您的话费已到账", "1");
        TestHost.await(() -> notifications().size() == 1);
        Notification n = notifications().get(0);
        // The ticker joins the app's name with the count of messages, here 1.
        assertEquals("SampleCall：发来1条消息", n.tickerText.toString());
        assertEquals("您的话费已到账", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the notification opens the messages screen; a message arriving while it is open is added to it
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SystemMsgActivity.class.getName(), open.getComponent().getClassName());
        // Building the screen from the notification's saved intent is what tapping it would open.
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class, open).setup().get();
        assertEquals(1, rows(screen).getCount());
        PushServer.push("90002", "第二条", "1");
        // The second message is only awaited on the already-open screen's adapter, with no reopen.
        // This shows a live message is added to an open list.
        TestHost.await(() -> rows(screen).getCount() == 2);
        assertEquals("第二条", title(screen, 1));
    }

    @Test
    public void messagesScreenListsWithTimeKeepsOnReopenLinksOfferWallsAndClearsAfterConfirm() throws Exception {
        loggedInUserOnMainScreen("90003");
        PushServer.push("90003", "做任务 获取更多免费时长", "1");
        TestHost.await(() -> notifications().size() == 1);

        SystemMsgActivity screen = open();
        assertEquals(1, rows(screen).getCount());
        assertEquals("做任务 获取更多免费时长", title(screen, 0));
        // Two digits, a dash, two digits, a space, then hours and minutes. Only the shape of the
        // time is checked, since its value depends on the clock.
        assertTrue(subtitle(screen, 0).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        TextView text = row(screen, 0).findViewById(R.id.chatting_content_itv);
        // In this text, offset 3 is the space, so a span covering offsets 4 to 5 lies on the first
        // characters after it. The test expects that part to be the link.
        ClickableSpan link = ((Spanned) text.getText()).getSpans(4, 5, ClickableSpan.class)[0];
        link.onClick(text);
        // The click only posts the start; idle runs it so getNextStartedActivity can see it.
        TestHost.idle();
        assertEquals(GetJfqActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Finishing and opening a fresh screen shows the message was kept in storage, not only in
        // the old screen's adapter.
        screen.finish();
        screen = open();
        assertEquals(1, rows(screen).getCount());
        clearAll(screen, "确定");
        assertEquals(0, rows(screen).getCount());
        // A brand-new screen also shows nothing, so clearing reached storage and not just the
        // visible list.
        assertEquals(0, rows(open()).getCount());
    }

    @Test
    public void cancellingClearAllKeepsMessages() throws Exception {
        loggedInUserOnMainScreen("90004");
        PushServer.push("90004", "保留我", "1");
        TestHost.await(() -> notifications().size() == 1);
        SystemMsgActivity screen = open();
        // Picking the cancel button must leave both the open screen and a newly opened one with
        // the message.
        clearAll(screen, "取消");
        assertEquals(1, rows(screen).getCount());
        assertEquals("保留我", title(open(), 0));
    }

    /** Login stored, the background validation fetches the push address, the launcher opens the main screen,
     *  and the push service the main screen starts runs until the server sees the account. */
    private MainTabActivity loggedInUserOnMainScreen(String acct) throws Exception {
        // The bound phone is "1380000" plus the account without its first digit. For "90001" that
        // gives "13800000001", eleven digits, and each test's phone is different.
        TestHost.login(acct, "pw" + acct, "1380000" + acct.substring(1));
        // The service runs only with allowValidate set. startCommand(0, 1) delivers the intent the
        // way a real start would.
        Robolectric.buildService(InitValidateService.class, new Intent(TestHost.app(), InitValidateService.class)
                .putExtra("allowValidate", true)).create().startCommand(0, 1);
        // The "IP" key stays empty until the service has fetched the push address, so the screen
        // must not be opened before this.
        TestHost.await(() -> !"".equals(TestHost.prefs().getString("IP", "")));

        // With an account stored, the launcher forwards to MainTabActivity (see StartTest), and
        // that intent opens the main screen here.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                shadowOf(init).getNextStartedActivity()).setup().get();
        // Drains every service start the main screen asked for and runs only SocketService. If it
        // was asked for twice, push keeps the last one.
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            if (SocketService.class.getName().equals(i.getComponent().getClassName())) {
                push = Robolectric.buildService(SocketService.class, i).create().startCommand(0, 1);
            }
        }
        assertTrue("push service started", push != null);
        assertTrue("push client connected", PushServer.awaitConnected(acct, 10000));
        return main;
    }

    /**
     * A plain intent, as opening the screen from elsewhere, unlike the notification's saved
     * intent.
     */
    private static SystemMsgActivity open() {
        return Robolectric.buildActivity(SystemMsgActivity.class,
                new Intent(TestHost.app(), SystemMsgActivity.class)).setup().get();
    }

    /**
     * The test does not assume which button carries the label. It tries the positive one, falls
     * back to the negative, then asserts the label matched.
     */
    private static void clearAll(SystemMsgActivity screen, String label) {
        screen.findViewById(R.id.sysmsg_clear).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否清空全部系统消息？", shadowOf(dialog).getMessage().toString());
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (!label.equals(b.getText().toString())) b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(label, b.getText().toString());
        b.performClick();
        // Work the click posts to the main looper, such as reloading the list, runs before the
        // caller counts rows.
        TestHost.idle();
    }

    private static ListView list(SystemMsgActivity screen) {
        return screen.findViewById(R.id.sysmsg_list);
    }

    private static android.widget.ListAdapter rows(SystemMsgActivity screen) {
        return list(screen).getAdapter();
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row each call, so title and
     * subtitle read freshly bound text.
     */
    private static View row(SystemMsgActivity screen, int i) {
        return rows(screen).getView(i, null, list(screen));
    }

    private static String title(SystemMsgActivity screen, int i) {
        return TestHost.text(row(screen, i), R.id.chatting_content_itv);
    }

    private static String subtitle(SystemMsgActivity screen, int i) {
        return TestHost.text(row(screen, i), R.id.chatting_message_itv);
    }

    /**
     * Every notification posted so far in this test, in the shadow's order.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }
}
