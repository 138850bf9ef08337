/*
 * Robolectric tests of the callback path from the dial tab. A request to the backend makes the
 * server ring the account's bound phone, and an AutoAnswerIntentService started with the request
 * answers that leg. The tests also cover refusal when no phone is bound, and dialling through
 * supportPhone when the backend cannot be reached. watchEnds advances time until the auto-answer
 * service stops, so no watch outlives its test.
 */
package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import com.galtedex.call.services.AutoAnswerIntentService;
import com.galtedex.call.ui.DialActivity;
import com.galtedex.call.ui.MainTabActivity;
import host.BackendServer;
import host.ContactsProviderStandIn;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Callback requests from the dial tab: the backend call, the auto-answer of the call-back leg, refusal and fallback. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {
    private static DialActivity dial(String number) {
        // Starts a dial tab with the number already typed into its address field.
        DialActivity dial = TestHost.start(DialActivity.class, null);
        TestHost.type(dial, R.id.dial_address, number);
        return dial;
    }

    /** The auto-answer watch ends once its bounded time (request timeout + one minute) has passed. */
    private static void watchEnds() {
        // Seventy seconds of main-looper time passes the watch's bound. The test then waits for
        // the stop record of AutoAnswerIntentService, skipping other stopped services.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        TestHost.await(() -> {
            Intent stopped = shadowOf(TestHost.app()).getNextStoppedService();
            return stopped != null && AutoAnswerIntentService.class.getName().equals(stopped.getComponent().getClassName());
        });
    }

    @Test
    public void callbackReachesBackendAndRingingLegIsAnswered() {
        TestHost.online();
        // Sets minutes to 30 on the record that TestHost.login returns before the callback is
        // tried.
        TestHost.login("王20001", "secret", "13900000009").minutes = 30;
        ContactsProviderStandIn contacts = TestHost.phone();
        contacts.addContact("李四", "13700000007");
        DialActivity dial = dial("13700000007");

        dial.findViewById(R.id.dial_callback).performClick();
        String answer = "回拨成功，请注意接听来电";
        TestHost.awaitToast(answer);
        TestHost.assertSentOverTls("/phonecall.aspx");
        Dialog progress = ShadowDialog.getLatestDialog();
        // A progress dialog covers the request and is dismissed once the answer arrives.
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(shadowOf(progress).hasBeenDismissed());
        BackendServer.Callback sent = BackendServer.callbacks().get(0);
        assertEquals("ok", sent.outcome());
        assertEquals("王20001", sent.acct()); // a non-ASCII account passes the validate check
        assertEquals("13900000009", sent.caller());
        assertEquals("13700000007", sent.called());

        // The server rings the bound phone: the watch started with the request answers that leg only.
        Intent watch = shadowOf(TestHost.app()).getNextStartedService();
        assertEquals(AutoAnswerIntentService.class.getName(), watch.getComponent().getClassName());
        int[] answered = {0};
        // TelecomManager is replaced by one that only counts acceptRingingCall calls.
        shadowOf(TestHost.app()).setSystemService(Context.TELECOM_SERVICE, new TelecomManager(TestHost.app()) {
            @Override
            public void acceptRingingCall() {
                answered[0]++;
            }
        });
        Robolectric.buildService(AutoAnswerIntentService.class, watch).create().startCommand(0, 1);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) TestHost.app().getSystemService(Context.TELEPHONY_SERVICE));
        // The first ringing call after the request is answered. Once it has gone off-hook and
        // idle, a later ringing number is left alone, so the count stays 1.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "95013");
        assertEquals(1, answered[0]);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13600000000");
        assertEquals(1, answered[0]);
        watchEnds();
    }

    @Test
    public void callbackWithoutBoundPhoneIsRefused() {
        TestHost.online();
        TestHost.login("20002", "secret", null);
        DialActivity dial = dial("13700000007");

        // Callback is chosen through the call button's dialog. With no bound phone the screen
        // toasts callback_failtrue1, closes its dialog and sends nothing.
        dial.findViewById(R.id.dial_call).performClick();
        TestHost.choose(dial.getString(R.string.call_choice_callback));
        TestHost.idle();
        assertEquals(dial.getString(R.string.callback_failtrue1), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(BackendServer.requests().isEmpty());
    }

    @Test
    public void callbackTimeoutFallsBackToDialling() {
        TestHost.online();
        TestHost.login("20003", "secret", "13900000008").minutes = 30;
        // MainTabActivity is created first, and the fallback call is read from its shadow, not
        // from the dial tab's.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // With the backend stopped, the callback request times out.
        BackendServer.stop();
        DialActivity dial = dial("13700000056");

        dial.findViewById(R.id.dial_callback).performClick();
        String timeout = dial.getString(R.string.request_timeout);
        TestHost.awaitToast(timeout);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is supportPhone followed by 56, the same last two digits as the dialled
        // number.
        assertEquals(Uri.parse("tel:" + WeweApplication.supportPhone + "56"), call.getData());
        // The watch started with the failed request must still end within its bound.
        watchEnds();
    }
}
