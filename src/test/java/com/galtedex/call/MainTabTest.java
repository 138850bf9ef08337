/*
 * Drives the logged-in home screen through Robolectric and checks four things: the tab wiring, the
 * message codes of the activity's static handler, the services started on creation, and the update
 * receiver, which must stop listening once the activity is destroyed. Each test starts online,
 * logged in as account 10001, with a MainTabActivity that has already gone through create, start
 * and resume. The handler tests post to a static handler. They must idle the main looper before
 * the started activity can be read.
 */
package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TabHost;
import android.widget.TextView;
import com.galtedex.call.services.IMService;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.ui.CallStyleSettingActivity;
import com.galtedex.call.ui.DialActivity;
import com.galtedex.call.ui.DiscoveryActivity;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.ui.MoreActivity;
import com.galtedex.call.ui.NewContactActivity;
import com.galtedex.call.utils.CrashHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen after login: its four tabs, its call-action handler, its update receiver and services. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity main;

    @Before
    public void loggedIn() {
        TestHost.online();
        TestHost.login("10001", "secret", "13800138000");
        // setup() runs the whole launch sequence, so the services and receiver registered in those
        // callbacks already exist when a test begins.
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void fourTabButtonsSwitchTabsAndMarkTheChosenOne() {
        TabHost tabHost = main.getTabHost();
        // tags and screens are parallel arrays; index i here matches buttons[i] and labels[i]
        // below, so one index describes a whole tab.
        String[] tags = {"contact", "dial_key", "found", "setting"};
        Class<?>[] screens = {NewContactActivity.class, DialActivity.class, DiscoveryActivity.class, MoreActivity.class};
        for (int i = 0; i < 4; i++) {
            Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), content.getComponent().getClassName());
        }
        int[] buttons = {R.id.main_tab_contact, R.id.main_tab_dial, R.id.main_tab_found, R.id.main_tab_setting};
        String[] labels = {"联系人", "拨号", "发现", "更多"};
        // The dial tab is the current one right after setup, so its button starts out selected.
        assertEquals("dial_key", tabHost.getCurrentTabTag());
        assertTrue(main.findViewById(R.id.main_tab_dial).isSelected());
        // found, setting, contact, dial: each click shows its tab and marks only its button
        for (int i : new int[] {2, 3, 0, 1}) {
            TextView button = main.findViewById(buttons[i]);
            assertTrue(button.isShown());
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            assertEquals(tags[i], tabHost.getCurrentTabTag());
            // Every button is checked after each click, so a selection left on the previous button
            // fails the test. For example, after clicking index 3, only buttons[3] may be selected
            // and buttons[2] must have been cleared.
            for (int j = 0; j < 4; j++) assertEquals(i == j, main.findViewById(buttons[j]).isSelected());
        }
    }

    @Test
    public void handlerMessageZeroOpensCallStyleSetting() {
        // Message code 0 carries no payload, and idle() runs the posted message before the next
        // started activity is read.
        MainTabActivity.getHandler().sendEmptyMessage(0);
        TestHost.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CallStyleSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void handlerMessageTenDialsThroughTheSupportNumber() {
        Message msg = new Message();
        msg.what = 10;
        Bundle data = new Bundle();
        data.putString("data", "13912345678");
        msg.setData(data);
        MainTabActivity.getHandler().sendMessage(msg);
        TestHost.idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        // The number from the "data" bundle entry is appended straight after
        // WeweApplication.supportPhone, so 13912345678 becomes "tel:" + supportPhone +
        // "13912345678".
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A non-empty prefix keeps the concatenation check below from passing on the bare number.
        assertFalse(WeweApplication.supportPhone.isEmpty());
        assertEquals("tel:" + WeweApplication.supportPhone + "13912345678", call.getDataString());
    }

    @Test
    public void startsServicesAndHearsUpdateBroadcastsWhileItLives() {
        // Services are read in the order they were started, IMService first, and each
        // getNextStartedService call consumes one.
        assertEquals(IMService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(SocketService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // A broadcast sent while the activity lives reaches its receiver, and the update_failed
        // action produces the failure toast.
        main.sendBroadcast(new Intent("update_failed"));
        TestHost.idle();
        assertEquals(main.getString(R.string.more_wewe_update_text5), ShadowToast.getTextOfLatestToast());

        // After destroy, reset() clears the old toast, so the null below shows that
        // update_finished reached no receiver; it is sent through the application context because
        // the activity is gone.
        controller.pause().stop().destroy();
        ShadowToast.reset();
        TestHost.app().sendBroadcast(new Intent("update_finished"));
        TestHost.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applicationInstallsCrashRecorder() {
        // The crash handler is the process-wide default handler, installed before any activity
        // starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
