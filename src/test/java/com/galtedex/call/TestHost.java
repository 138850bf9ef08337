/*
 * Static helpers every test uses to set up the phone and the network and to drive the app.
 * online() must run before any screen that talks to the backend: it installs a Wi-Fi network and
 * starts and clears BackendServer. login() then writes the account into the shared preferences the
 * app reads. await and idle run the main looper so that results posted from background threads
 * show up. The view helpers read, type, click and search views of activities and dialogs.
 */
package com.galtedex.call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import host.BackendServer;
import host.CallLogProviderStandIn;
import host.ContactsProviderStandIn;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the phone and the network give the app in a test: a Wi-Fi connection, the backend, a stored account. */
public final class TestHost {
    private TestHost() {}

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // The same default preferences the app uses, so tests read its "IP" and account keys
        // directly.
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** A connected Wi-Fi network (Robolectric's default network has no type name) and a fresh backend. */
    public static void online() {
        // Arguments in order: detailed state, network type, subtype 0, available, and overall
        // state. This makes both the detailed and the plain state read as connected.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is a private field with no setter in this shadow, so it is set through
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The backend is started before it is cleared. The reset then leaves no accounts, requests
        // or version from an earlier test.
        BackendServer.start();
        BackendServer.reset();
    }

    /** The phone's own providers: an empty call log and an empty contact list. */
    public static ContactsProviderStandIn phone() {
        // Both providers are registered under their authorities. Only the contacts one is
        // returned, for tests to fill.
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, "call_log");
        return Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** An account on the backend, stored on the phone as a login stores it. */
    public static BackendServer.Account login(String acct, String password, String bindPhone) {
        // The backend stores the digest of the plain password. That digest, not the plain text,
        // goes into account_password, as the app keeps it after a login.
        BackendServer.Account account = BackendServer.addAccount(acct, password, bindPhone);
        prefs().edit()
                .putString("account_username", acct)
                .putString("account_password", account.pwdDigest)
                .putString("bind_phone", bindPhone == null ? "" : bindPhone)
                .commit();
        return account;
    }

    /** The app sent this path, and only over TLS (it carries the password or card). */
    public static void assertSentOverTls(String path) {
        // The first check needs at least one request to this path. The second needs every such
        // request to be over TLS, so one plain send fails even beside a secure one.
        assertTrue(path + " sent", BackendServer.requests().stream().anyMatch(r -> r.path().endsWith(path)));
        assertTrue(path + " over TLS", BackendServer.requests().stream().allMatch(r -> r.secure() || !r.path().endsWith(path)));
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) {
        // A 15 s deadline. Each round idles the looper, checks the condition, then sleeps 20 ms so
        // background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after the condition, so a condition that holds in the
            // final round still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast, then forgets it, so that the next wait needs a new one. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast record means a second awaitToast with the same text waits for a new
        // toast instead of matching the old one.
        ShadowToast.reset();
    }

    /** The screen, created, started and resumed; a null intent is the plain intent for it. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the screen the click started, if any. */
    public static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null when the click started nothing. The started intent is taken off the queue,
        // so a later call will not see it again.
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text. */
    public static TextView find(View root, String text) {
        // Depth-first, checking a view before its children and children in index order. The first
        // exact text match wins, and null is returned when none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks a row of the shown dialog by its text (the nearest view that reacts to clicks); the dialog closes. */
    public static void choose(String text) {
        // Only the most recently shown dialog is searched.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = find(d.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        assertFalse(d.isShowing());
    }
}
