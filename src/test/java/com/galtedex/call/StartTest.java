/*
 * Robolectric tests of the app's entry gate. InitActivity sends a user without a stored account to
 * LoginActivity and one with an account to MainTabActivity. The boot-completed and password-error
 * broadcasts must both bring InitActivity up again.
 */
package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.galtedex.call.ui.InitActivity;
import com.galtedex.call.ui.LoginActivity;
import com.galtedex.call.ui.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginWithoutAccountAndMainWithOne() {
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Both account keys are stored; the launcher's second run is expected to treat this as
        // logged in.
        TestHost.prefs().edit().putString("account_username", "10001").putString("account_password", "x").commit();
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        next = shadowOf(init).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Also builds the main screen from the forwarded intent, so a start failure there fails
        // this test.
        Robolectric.buildActivity(MainTabActivity.class, next).setup();
    }

    @Test
    public void bootAndPasswordErrorBroadcastsStartTheGate() {
        Application app = TestHost.app();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts reach their receivers through the main looper, so idle must run before the
        // started activity can be read.
        TestHost.idle();
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestHost.prefs().edit().putString("account_username", "10001").putString("account_password", "x").commit();
        // The password-error broadcast is sent with an account stored, and it is still expected to
        // lead back to InitActivity.
        app.sendBroadcast(new Intent("com.galtedex.wewe.utils.WeWePasswordError"));
        TestHost.idle();
        assertEquals(InitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
