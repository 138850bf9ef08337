/*
 * Drives the "more" tab of a logged-in account. Each row click is checked for the screen it
 * starts, and most of those screens are then built with the same intent to prove they stay open.
 * Other tests cover the city-code dialog writing to prefs, about and the user agreement, help only
 * when online, and the exit confirmation. They also check that a destroyed screen can be
 * garbage-collected and that the call-style checkbox controls the hint in the dial tab's call
 * menu. Shared prefs link the settings screens to the dial tab.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.galtedex.call.ui.AbActivity;
import com.galtedex.call.ui.BindNumberActivity;
import com.galtedex.call.ui.CallStyleSettingActivity;
import com.galtedex.call.ui.ChangeAccountActivity;
import com.galtedex.call.ui.DialActivity;
import com.galtedex.call.ui.GetFreesTimeActivity;
import com.galtedex.call.ui.MoreActivity;
import com.galtedex.call.ui.MoreSetPassworkActivity;
import com.galtedex.call.ui.QueryMoneyActivity;
import com.galtedex.call.ui.RechargeActivity;
import com.galtedex.call.ui.ShareMoney;
import com.galtedex.call.ui.SystemMsgActivity;
import com.galtedex.call.ui.UserProtocolActivity;
import com.galtedex.call.ui.WebActivity;
import java.lang.ref.WeakReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The "more" (settings) tab: its 14 rows, the city-code dialog, about/agreement, help, exit, call style. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private MoreActivity more;

    @Before
    public void loggedIn() {
        TestHost.online();
        TestHost.login("10001", "secret", "13800138000");
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
    }

    /** Clicks the row, checks the screen it starts, and that this screen opens. */
    private Intent opens(int rowId, Class<? extends Activity> screen) {
        Intent next = click(more, rowId);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building the started screen with its own intent catches a screen that rejects its extras
        // and finishes during setup.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        assertFalse(opened.isFinishing());
        return next;
    }

    @Test
    public void screenRowsOpenTheirScreens() {
        // The recharge row marks its launch as coming from "more", not from login.
        assertEquals("more", opens(R.id.more_recharge_account_rl, RechargeActivity.class).getStringExtra("from"));
        opens(R.id.more_send_account_rl, ShareMoney.class);
        opens(R.id.more_change_account_rl, ChangeAccountActivity.class);
        opens(R.id.more_gettime, GetFreesTimeActivity.class);
        opens(R.id.more_person_info_rl, QueryMoneyActivity.class);
        opens(R.id.more_modify_pwd_rl, MoreSetPassworkActivity.class);
        // The bind screen is opened in setting mode through the setting_bind extra.
        assertTrue(opens(R.id.more_bind_rl, BindNumberActivity.class).getBooleanExtra("setting_bind", false));
        opens(R.id.more_msg, SystemMsgActivity.class);
    }

    @Test
    public void shareRowRefusedWithoutBoundPhone() {
        TestHost.prefs().edit().putString("bind_phone", "").commit();
        // A null intent means no screen was started; the refusal toast is shown instead.
        assertNull(click(more, R.id.more_send_account_rl));
        assertEquals("没有绑定号码,不能进行话费共享！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityCodeTypedInTheDialogIsStored() throws Exception {
        // The row opens a dialog rather than a screen, so no intent is started.
        assertNull(click(more, R.id.more_city_code_set_rl));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The code field is found by walking the dialog's view tree.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("0755");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("0755", TestHost.prefs().getString("city_code", ""));
        // the keyboard pops up on the code field after 700 ms
        Thread.sleep(900);
        InputMethodManager imm = (InputMethodManager) more.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // opened again, the dialog shows the stored code
        click(more, R.id.more_city_code_set_rl);
        // Reopening the dialog reads city_code back from prefs.
        assertEquals("0755", findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void aboutOpensAbActivityWhoseAgreementLinkOpensTheProtocol() {
        Intent next = click(more, R.id.more_about_rl);
        assertEquals(AbActivity.class.getName(), next.getComponent().getClassName());
        AbActivity about = Robolectric.buildActivity(AbActivity.class, next).setup().get();
        about.findViewById(R.id.user_agreement).performClick();
        next = shadowOf(about).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        assertEquals(protocol.getString(R.string.user_protocol_text), TestHost.text(protocol, R.id.user_protocol_text));
        protocol.findViewById(R.id.user_protocol_return_btn).performClick();
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void helpOpensTheHelpPageOnlyOnline() {
        Intent next = click(more, R.id.more_help_rl);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(more.getString(R.string.more_help_url), next.getStringExtra("url"));
        Robolectric.buildActivity(WebActivity.class, next).setup();

        TestHost.offline();
        assertNull(click(more, R.id.more_help_rl));
        assertEquals(more.getString(R.string.init_reg_not_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksFirstAndNoKeepsTheApp() {
        assertNull(click(more, R.id.more_exit_rl));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(more.getString(R.string.more_exit_message), shadowOf(dialog).getMessage().toString());
        // AlertDialog keeps the positive listener wrapped in a Message. Reading its obj by
        // reflection checks the listener class without pressing yes.
        Object yes = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mButtonPositiveMessage");
        assertEquals("com.galtedex.call.ui.ExitDialogListener", ((android.os.Message) yes).obj.getClass().getName());
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertFalse(dialog.isShowing());
        assertFalse(more.isFinishing());
    }

    @Test
    public void aClosedScreenIsLetGo() {
        WeakReference<AbActivity> about = new WeakReference<>(Robolectric.buildActivity(AbActivity.class).setup().destroy().get());
        // One gc call may not clear a weak reference, so up to 20 are tried.
        for (int i = 0; i < 20 && about.get() != null; i++) System.gc();
        assertNull(about.get()); // the activity list that exit finishes keeps no closed screen
    }

    /** Dials a number on the dial tab and returns the title row's callback hint in the call-choice menu. */
    private static TextView callMenuHint() {
        // A fresh dial tab gets a landline number, and the call button opens the call-choice menu.
        // Its rows are found by their visible text.
        DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
        TestHost.type(dial, R.id.dial_address, "02087654321");
        dial.findViewById(R.id.dial_call).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestHost.find(menu, dial.getString(R.string.contact_detail_choice_text)));
        return TestHost.find(menu, dial.getString(R.string.dialog_title_hint));
    }

    @Test
    public void callStyleRowOpensTheSettingThatTheCallMenuHintReads() {
        // The hint shows by default, before the setting is changed.
        assertEquals(View.VISIBLE, callMenuHint().getVisibility());
        Intent next = click(more, R.id.more_boda_set);
        assertEquals(CallStyleSettingActivity.class.getName(), next.getComponent().getClassName());
        CallStyleSettingActivity style = Robolectric.buildActivity(CallStyleSettingActivity.class, next).setup().get();
        CheckBox hint = style.findViewById(R.id.call_style_prompt_hint);
        assertTrue(hint.isChecked());
        // Clicking unchecks the box and writes false to call_prompt_hint at once.
        hint.performClick();
        assertFalse(TestHost.prefs().getBoolean("call_prompt_hint", true));
        // A rebuilt screen reads the stored value, so the box stays unchecked.
        style = Robolectric.buildActivity(CallStyleSettingActivity.class, next).setup().get();
        assertFalse(((CheckBox) style.findViewById(R.id.call_style_prompt_hint)).isChecked());

        // the menu's title now comes without the hint; tapping the title row shows it again
        TextView menuHint = callMenuHint();
        assertEquals(View.GONE, menuHint.getVisibility());
        View titleRow = menuHint;
        while (!titleRow.hasOnClickListeners()) titleRow = (View) titleRow.getParent();
        titleRow.performClick();
        assertEquals(View.VISIBLE, menuHint.getVisibility());
        // Showing the hint by tapping the title leaves the stored setting off.
        assertFalse(TestHost.prefs().getBoolean("call_prompt_hint", true));
    }

    /**
     * Depth-first search that returns the first EditText under v, or null if there is none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
