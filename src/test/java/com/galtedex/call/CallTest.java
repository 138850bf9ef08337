/*
 * Robolectric tests of outgoing direct calls: the DialActivity keypad, the CallScreen controls,
 * call-log rows and the history list, and the IMService lifecycle. setUp destroys any engine left
 * over, brings the network and phone up and creates IMService, which brings up the engine read
 * through LinphoneManager.getLc(). The far end is driven through LinphoneCoreImpl's remoteAccept
 * and remoteTerminate. Time moves through the main looper, so the call timer and the logged
 * duration can be checked. tearDown destroys the service only while it still runs, because the
 * engine test destroys it itself.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.choose;
import static com.galtedex.call.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.ListView;
import com.galtedex.call.services.IMService;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.ui.CallScreen;
import com.galtedex.call.ui.DialActivity;
import com.galtedex.call.wiget.Digit;
import host.ContactsProviderStandIn;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCoreImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

/** Direct calls from the dial tab, the call screen, the call history and the call-engine service. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Controller of the IMService created in setUp; it is destroyed in tearDown or by the engine
     * test.
     */
    private ServiceController<IMService> engine;
    /**
     * Contacts returned by TestHost.phone; numbers added here get a display name on the call
     * screen and in the log.
     */
    private ContactsProviderStandIn contacts;

    @Before
    public void setUp() {
        LinphoneManager.destroy(TestHost.app()); // no engine or call left by an earlier test
        TestHost.online();
        contacts = TestHost.phone();
        // The main screen starts IMService, which starts the engine.
        engine = Robolectric.buildService(IMService.class).create();
    }

    @After
    public void tearDown() {
        if (IMService.isRunning()) engine.destroy();
    }

    /** Presses the Digit keys of a keypad, one per character. */
    static void type(View keypad, String digits) {
        // Each key is found by a tag equal to its one character, such as "1" or "#". A character
        // with no matching key gives null, and the click then throws.
        for (char c : digits.toCharArray()) keypad.findViewWithTag(String.valueOf(c)).performClick();
    }

    private static ActivityController<CallScreen> openCallScreen(Activity from) {
        // Takes the next started activity from the given screen, asserts that it is CallScreen and
        // builds it with that same intent, so its extras reach the screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), next.getComponent().getClassName());
        ActivityController<CallScreen> screen = Robolectric.buildActivity(CallScreen.class, next).setup();
        // The window manager shows the window (Robolectric leaves every window app-invisible, so
        // no Chronometer would tick).
        ((ViewRootImpl) screen.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        // Runs the work posted while the screen became visible, so the call screen shows its
        // initial state.
        TestHost.idle();
        return screen;
    }

    @Test
    public void directCallFromDialTabRunsOnEngineAndEndsInHistory() {
        contacts.addContact("张三", "13800000001");
        ActivityController<DialActivity> dialTab = Robolectric.buildActivity(DialActivity.class).setup();
        DialActivity dial = dialTab.get();
        // Twelve digits are typed and delete removes the last one, leaving the eleven-digit
        // number.
        type(dial.findViewById(R.id.dial_keypad), "138000000011");
        dial.findViewById(R.id.dial_delete).performClick();
        assertEquals("13800000001", text(dial, R.id.dial_address));

        dial.findViewById(R.id.dial_call).performClick();
        // The call button opens a choice; the direct option places the call on the engine.
        choose(dial.getString(R.string.call_choice_direct));
        CallScreen screen = openCallScreen(dial).get();
        LinphoneCoreImpl lc = (LinphoneCoreImpl) LinphoneManager.getLc();
        assertEquals("13800000001", lc.getCurrentCall().getRemoteAddress());
        // The name comes from the contact added above, and the time field shows call_calling until
        // the far end answers.
        assertEquals("张三", text(screen, R.id.name_audio));
        assertEquals(dial.getString(R.string.call_calling), text(screen, R.id.time_audio));

        lc.remoteAccept();
        // 7.5 seconds after the answer the timer shows whole seconds, 00:07, and the log later
        // records a duration of 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertEquals("00:07", text(screen, R.id.time_audio));

        // Mute reaches the engine's microphone and speaker reaches AudioManager.
        screen.findViewById(R.id.mute_rlayout).performClick();
        assertTrue(lc.isMicMuted());
        screen.findViewById(R.id.speaker_rlayout).performClick();
        assertTrue(((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        // The contact button starts an insert intent that carries the number as the new contact's
        // phone.
        screen.findViewById(R.id.contact_rlayout).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13800000001", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        screen.findViewById(R.id.keypad_rlayout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.keyboard_dtmf).getVisibility());
        // DTMF keys send tones to the engine and echo in the text field. Delete removes one
        // character, and a long press clears them all.
        type(screen.findViewById(R.id.keyboard_dtmf), "12#");
        assertEquals("12#", lc.getDtmfSent());
        assertEquals("12#", text(screen, R.id.text));
        screen.findViewById(R.id.delete).performClick();
        assertEquals("12", text(screen, R.id.text));
        screen.findViewById(R.id.delete).performLongClick();
        assertEquals("", text(screen, R.id.text));
        screen.findViewById(R.id.hidden_keyboard).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.keyboard_dtmf).getVisibility());

        screen.findViewById(R.id.call_end).performClick();
        TestHost.idle();
        // Ending the call clears the engine's current call and closes the screen.
        assertNull(lc.getCurrentCall());
        assertTrue(screen.isFinishing());

        // The newest call-log row holds the number, the resolved name, the outgoing type and the
        // 7-second duration.
        Cursor c = dial.getContentResolver().query(Calls.CONTENT_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("13800000001", c.getString(c.getColumnIndex("number")));
        assertEquals("张三", c.getString(c.getColumnIndex("name")));
        assertEquals(Calls.OUTGOING_TYPE, c.getInt(c.getColumnIndex("type")));
        assertEquals(7, c.getLong(c.getColumnIndex("duration")));
        c.close();

        // Back on the dial tab, the call shows in the history.
        dialTab.pause().resume();
        ListView history = dial.findViewById(R.id.dial_history_list);
        TestHost.await(() -> history.getChildCount() == 1);
        assertEquals("张三", text(history.getChildAt(0), R.id.history_name));

        // An empty field and the call button bring back the last number.
        dial.findViewById(R.id.dial_delete).performLongClick();
        assertEquals("", text(dial, R.id.dial_address));
        dial.findViewById(R.id.dial_call).performClick();
        assertEquals("13800000001", text(dial, R.id.dial_address));
    }

    @Test
    public void historyListsCallLogAndCallsBackFromRow() {
        // Two incoming rows: the older has a dashed number and no name, and the newer copies it
        // with its own number, a name and a later date.
        ContentValues older = new ContentValues();
        older.put("number", "139-0000-0002");
        older.put("date", 1000L);
        older.put("duration", 30);
        older.put("type", Calls.INCOMING_TYPE);
        ContentValues newer = new ContentValues(older);
        newer.put("number", "13900000003");
        newer.put("name", "王五");
        newer.put("date", 2000L);
        Context app = TestHost.app();
        app.getContentResolver().insert(Calls.CONTENT_URI, older);
        app.getContentResolver().insert(Calls.CONTENT_URI, newer);

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor is added so the call screen has one to register a listener with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        ListView history = dial.findViewById(R.id.dial_history_list);
        TestHost.await(() -> history.getChildCount() == 2);
        View first = history.getChildAt(0), second = history.getChildAt(1);
        assertEquals("王五", text(first, R.id.history_name));
        // The rows are newest first, and the nameless row shows its number with the dashes
        // removed.
        assertEquals("13900000002", text(second, R.id.history_name));

        second.findViewById(R.id.audio).performClick();
        choose(dial.getString(R.string.call_choice_direct));
        ActivityController<CallScreen> call = openCallScreen(dial);
        assertEquals("13900000002", LinphoneManager.getLc().getCurrentCall().getRemoteAddress());
        assertEquals("13900000002", text(call.get(), R.id.name_audio));
        // Turned on its side, the screen is made anew: only the new one listens to the proximity sensor.
        CallScreen screen = call.recreate().get();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // The far end declines: the screen closes and the unanswered call is logged.
        ((LinphoneCoreImpl) LinphoneManager.getLc()).remoteTerminate();
        TestHost.idle();
        assertTrue(screen.isFinishing());
        // Filtering on the outgoing type skips the two seeded incoming rows. The duration is 0
        // because the call was never answered.
        Cursor c = app.getContentResolver().query(Calls.CONTENT_URI, null, "type=" + Calls.OUTGOING_TYPE, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("13900000002", c.getString(c.getColumnIndex("number")));
        assertEquals(0, c.getLong(c.getColumnIndex("duration")));
        c.close();
    }

    @Test
    public void engineServiceRunsEngineKeepsWifiWhileScreenOffAndStops() {
        assertNotNull(LinphoneManager.getLc());
        // A CONNECT command makes IMService stop SocketService.
        engine.withIntent(new Intent("com.galtedex.call.intent.action.CONNECT")).startCommand(0, 1);
        assertEquals(SocketService.class.getName(),
                shadowOf(TestHost.app()).getNextStoppedService().getComponent().getClassName());

        WifiManager wifi = (WifiManager) TestHost.app().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi shadow is given a completed connection before the screen broadcasts are sent.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        TestHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestHost.idle();
        // Screen off takes exactly one Wi-Fi lock through ScreenLockReceiver, and screen on
        // releases it.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        TestHost.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestHost.idle();
        assertEquals(0, shadowOf(wifi).getActiveLockCount());

        // Destroying the service tears down the engine and clears the running flag, which tearDown
        // then checks.
        engine.destroy();
        assertNull(LinphoneManager.getLc());
        assertFalse(IMService.isRunning());
    }
}
