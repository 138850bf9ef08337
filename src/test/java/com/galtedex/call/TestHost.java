package com.galtedex.call;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import host.BackendServer;
import host.CallLogProviderStandIn;
import host.ContactsProviderStandIn;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the phone and the network give the app in a test: a Wi-Fi connection, the backend, a stored account. */
public final class TestHost {
    private TestHost() {}

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A connected Wi-Fi network (Robolectric's default network has no type name) and a fresh backend. */
    public static void online() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        BackendServer.start();
        BackendServer.reset();
    }

    /** The phone's own providers: an empty call log and an empty contact list. */
    public static ContactsProviderStandIn phone() {
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, "call_log");
        return Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
    }

    public static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** An account on the backend, stored on the phone as a login stores it. */
    public static BackendServer.Account login(String acct, String password, String bindPhone) {
        BackendServer.Account account = BackendServer.addAccount(acct, password, bindPhone);
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("account_username", acct)
                .putString("account_password", account.pwdDigest)
                .putString("bind_phone", bindPhone == null ? "" : bindPhone)
                .commit();
        return account;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
