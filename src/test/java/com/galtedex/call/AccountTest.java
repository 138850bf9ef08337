/*
 * Robolectric tests that drive the account screens through their views and check what reaches
 * BackendServer and the shared preferences. Each test seeds accounts, starts a screen with
 * TestHost, types into fields and clicks buttons. Requests finish off the main thread, so the
 * tests wait on a toast or on the activity finishing before they assert. Stored and server-side
 * passwords are compared with BackendServer.digestHex of the typed text. Refusals are checked
 * against an empty BackendServer request log, which proves they are decided locally.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.awaitToast;
import static com.galtedex.call.TestHost.click;
import static com.galtedex.call.TestHost.prefs;
import static com.galtedex.call.TestHost.start;
import static com.galtedex.call.TestHost.text;
import static com.galtedex.call.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import com.galtedex.call.services.IMService;
import com.galtedex.call.services.InitValidateService;
import com.galtedex.call.ui.BindNumberActivity;
import com.galtedex.call.ui.ChangeAccountActivity;
import com.galtedex.call.ui.ForGetPwdActivity;
import com.galtedex.call.ui.LoginActivity;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.ui.MoreSetPassworkActivity;
import com.galtedex.call.ui.RechargeActivity;
import com.galtedex.call.ui.RegisterActivity;
import com.galtedex.call.ui.UserProtocolActivity;
import host.BackendServer;
import host.PushServer;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account screens: login, register, forgotten password, change account, re-login, password, bind. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Every test starts with the network reachable; a test that needs it down switches it
        // itself.
        TestHost.online();
    }

    static String str(int id) {
        // Reads a string resource from the application, so assertions follow the resource values
        // rather than repeating their text.
        return TestHost.app().getString(id);
    }

    /** Typing in a field and leaving it, as the screens' focus checks expect. */
    static void typeAndLeave(Activity a, int id, String text, int nextId) {
        // The field gets focus before typing so that moving focus to nextId afterwards is a real
        // focus loss. idle then lets the work that the focus change posted run before the caller
        // asserts.
        a.findViewById(id).requestFocus();
        type(a, id, text);
        a.findViewById(nextId).requestFocus();
        TestHost.idle();
    }

    static String nextStarted(Activity a) {
        // Pops one recorded activity start from the shadow, so each call consumes an entry.
        // Returns its class name, or null when nothing more was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordThenStoresAccountAndOpensMain() {
        BackendServer.addAccount("20001", "secret1", "13800000001");
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_account, "20001");
        // With the password field empty the screen refuses with login_empty and sends no request.
        click(login, R.id.login_btn);
        assertEquals(str(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());

        type(login, R.id.login_pwd, "wrong1");
        click(login, R.id.login_btn);
        // A wrong password brings the server's message as a toast, stores no username and leaves
        // the screen open.
        awaitToast("账号或密码错误");
        assertEquals("", prefs().getString("account_username", ""));
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd, "secret1");
        click(login, R.id.login_btn);
        // Login ends asynchronously, so the test waits for the activity to finish before reading
        // preferences.
        TestHost.await(login::isFinishing);
        TestHost.assertSentOverTls("/phonelogin.aspx");
        assertEquals("20001", prefs().getString("account_username", ""));
        // The stored password is the digest of secret1, not the typed text.
        assertEquals(BackendServer.digestHex("secret1"), prefs().getString("account_password", ""));
        assertEquals("13800000001", prefs().getString("bind_phone", ""));
        assertEquals(MainTabActivity.class.getName(), nextStarted(login));

        // After login the screen's links still work: click returns the intent each one started,
        // and recharge carries from=login.
        assertEquals(RegisterActivity.class.getName(), click(login, R.id.login_register).getComponent().getClassName());
        assertEquals(ForGetPwdActivity.class.getName(), click(login, R.id.login_forget_pwd).getComponent().getClassName());
        Intent recharge = click(login, R.id.login_recharge);
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("login", recharge.getStringExtra("from"));
    }

    @Test
    public void registerRefusesBadInputThenCreatesAccountAndOpensMain() {
        RegisterActivity reg = start(RegisterActivity.class, null);
        assertEquals(UserProtocolActivity.class.getName(), click(reg, R.id.register_protocol_link).getComponent().getClassName());

        // A three-digit account fails the check run on focus loss and shows
        // register_check_user_failtrue2 in the tips view.
        typeAndLeave(reg, R.id.register_acount, "139", R.id.register_pwd);
        assertEquals(str(R.string.register_check_user_failtrue2), text(reg, R.id.register_acount_tips));
        typeAndLeave(reg, R.id.register_acount, "13900000002", R.id.register_pwd);
        type(reg, R.id.register_pwd, "pass123");
        type(reg, R.id.register_confirm_pwd, "pass123");

        // Asking for a code before the protocol box is ticked is refused with
        // forein_reg_protocol_failtrue.
        click(reg, R.id.register_btn_1);
        assertEquals(str(R.string.forein_reg_protocol_failtrue), ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.register_cb_protocol).performClick();
        // Submitting without a code is refused locally and sends no request.
        click(reg, R.id.register_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());

        click(reg, R.id.register_btn_1);
        awaitToast("验证码已发送，请查收短信");
        // BackendServer keeps the last SMS code for each number, so the test reads the code as a
        // user would read the message.
        String code = BackendServer.lastSms("13900000002");
        assertNotNull(code);
        type(reg, R.id.register_acount_1, code);
        // The confirmation pass124 differs from pass123, so registration is refused and no account
        // exists on the server.
        type(reg, R.id.register_confirm_pwd, "pass124");
        click(reg, R.id.register_btn);
        assertEquals(str(R.string.register_failtrue), ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.account("13900000002"));

        type(reg, R.id.register_confirm_pwd, "pass123");
        click(reg, R.id.register_btn);
        awaitToast("注册成功");
        TestHost.assertSentOverTls("/new_register.aspx");
        assertEquals(BackendServer.digestHex("pass123"), BackendServer.account("13900000002").pwdDigest);
        assertEquals("13900000002", prefs().getString("account_username", ""));
        assertEquals(BackendServer.digestHex("pass123"), prefs().getString("account_password", ""));
        // Scans every preference value to prove the plain password is never stored.
        assertFalse("no plain password stored", prefs().getAll().containsValue("pass123"));
        assertEquals("13900000002", prefs().getString("bind_phone", ""));
        // Registration starts IMService first. MainTabActivity follows only after two seconds of
        // main-looper time, so idleFor moves the clock before nextStarted is read.
        assertEquals(IMService.class.getName(), shadowOf(reg).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainTabActivity.class.getName(), nextStarted(reg));
        assertTrue(reg.isFinishing());
        // The new account logs in in the background; waiting for it keeps it out of the next test.
        TestHost.await(() -> BackendServer.requests().stream().anyMatch(r -> r.path().endsWith("/phonelogin.aspx")));
        TestHost.assertSentOverTls("/phonelogin.aspx");
    }

    @Test
    public void forgottenPasswordResetsWithCode() {
        BackendServer.addAccount("13700000003", "oldpass", "13700000003");
        ForGetPwdActivity fg = start(ForGetPwdActivity.class, null);
        typeAndLeave(fg, R.id.register_acount_h, "13700000003", R.id.register_pwd_h);
        click(fg, R.id.register_btn_1_h);
        awaitToast("验证码已发送，请查收短信");
        type(fg, R.id.register_acount_1_h, BackendServer.lastSms("13700000003"));
        type(fg, R.id.register_pwd_h, "newpass");
        // newpas is one letter short of newpass, so the reset is refused with fgpwd_failtrue.
        type(fg, R.id.register_confirm_pwd_h, "newpas");
        click(fg, R.id.register_btn_h);
        assertEquals(str(R.string.fgpwd_failtrue), ShadowToast.getTextOfLatestToast());

        type(fg, R.id.register_confirm_pwd_h, "newpass");
        click(fg, R.id.register_btn_h);
        TestHost.await(fg::isFinishing);
        TestHost.assertSentOverTls("/new_resetpass.aspx");
        // the backend keeps the digest that a login with the new password sends
        assertEquals(BackendServer.digestHex("newpass"), BackendServer.account("13700000003").pwdDigest);
    }

    @Test
    public void changeAccountReplacesStoredAccount() {
        TestHost.login("20010", "first1", "13600000010");
        BackendServer.addAccount("20011", "second2", "13600000011");
        ChangeAccountActivity ch = start(ChangeAccountActivity.class, null);
        // The title ends with the account set up by TestHost.login, so the screen shows the
        // current account before the switch.
        assertTrue(text(ch, R.id.change_account_tltle).endsWith("20010"));
        type(ch, R.id.change_account_name, "20011");
        type(ch, R.id.change_account_pwd, "second2");
        click(ch, R.id.change_account_btn);
        TestHost.await(ch::isFinishing);
        assertEquals(str(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // After the switch the stored username belongs to the second account.
        assertEquals("20011", prefs().getString("account_username", ""));
    }

    @Test
    public void connectivityChangeRevalidatesInBackgroundAndStoresPushAddressAndBoundPhone() {
        TestHost.login("20020", "pass20", "13600000020");
        // bind_phone is blanked so that only the background validation can fill it again.
        prefs().edit().putString("bind_phone", "").commit();
        // Losing the network clears the receiver's "validation running" state; Wi-Fi then starts the service.
        TestHost.offline();
        TestHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.online();
        // The backend now holds pass21 for this account, matching the digest written into
        // preferences after the service is created.
        BackendServer.addAccount("20020", "pass21", "13600000020");
        TestHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idle();
        Intent service = null;
        // Drains every started-service intent and keeps the last one aimed at InitValidateService;
        // other services started on the way are skipped.
        for (Intent i; (i = shadowOf(TestHost.app()).getNextStartedService()) != null; ) {
            if (InitValidateService.class.getName().equals(i.getComponent().getClassName())) service = i;
        }
        assertNotNull("InitValidateService started", service);
        // The service is only created here. startCommand runs after the preference change, so the
        // request it sends carries the new digest.
        ServiceController<InitValidateService> validation = Robolectric.buildService(InitValidateService.class, service).create();
        // the password changed in settings after the service started: validation sends and keeps the new one
        prefs().edit().putString("account_password", BackendServer.digestHex("pass21")).commit();
        validation.startCommand(0, 1);
        // Validation writes the bound phone and the push IP asynchronously, so both must be
        // present before the checks run.
        TestHost.await(() -> "13600000020".equals(prefs().getString("bind_phone", ""))
                && !"".equals(prefs().getString("IP", "")));
        TestHost.assertSentOverTls("/phonelogin.aspx");
        assertEquals(PushServer.host(), prefs().getString("IP", ""));
        // The push port is stored as text under the key "8455" and compared as a string.
        assertEquals(String.valueOf(PushServer.port()), prefs().getString("8455", ""));
        assertEquals(BackendServer.digestHex("pass21"), prefs().getString("account_password", ""));
    }

    @Test
    public void changePasswordRefusesBadInputThenStoresNewDigest() {
        TestHost.login("20030", "oldpass", "13600000030");
        MoreSetPassworkActivity set = start(MoreSetPassworkActivity.class, null);
        // An empty field, five characters ("12345") and a mismatched repeat each stop with their
        // own toast.
        click(set, R.id.confirm);
        assertEquals(str(R.string.more_wewe_password_null), ShadowToast.getTextOfLatestToast());
        type(set, R.id.edit, "12345");
        click(set, R.id.confirm);
        assertEquals(str(R.string.more_wewe_passwordform_error), ShadowToast.getTextOfLatestToast());
        type(set, R.id.edit, "newpass");
        type(set, R.id.edit2, "newpasx");
        click(set, R.id.confirm);
        assertEquals(str(R.string.more_wewe_password_inequality), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());

        type(set, R.id.edit2, "newpass");
        // The real digest is saved and replaced with the digest of another password. The server
        // then answers that the old password is wrong and the screen stays open. The saved digest
        // is put back at the next attempt.
        String stored = prefs().getString("account_password", "");
        prefs().edit().putString("account_password", BackendServer.digestHex("notmine")).commit();
        click(set, R.id.confirm);
        awaitToast("原密码错误");
        assertFalse(set.isFinishing());

        prefs().edit().putString("account_password", stored).commit();
        click(set, R.id.confirm);
        TestHost.await(set::isFinishing);
        TestHost.assertSentOverTls("/phonepwd.aspx");
        assertEquals(str(R.string.more_wewe_password_success), ShadowToast.getTextOfLatestToast());
        String digest = BackendServer.digestHex("newpass");
        assertEquals(digest, BackendServer.account("20030").pwdDigest);
        assertEquals(digest, prefs().getString("account_password", ""));
        // The new digest must also reach the sipPassword field of LinphoneManager's instance,
        // which the test reads by reflection.
        assertEquals(digest, ReflectionHelpers.getField(LinphoneManager.getInstance(), "sipPassword"));
    }

    @Test
    public void bindPhoneRefusesBadNumberThenBindsWithCode() {
        // Logs in with an empty bound phone, so the account has nothing bound yet.
        TestHost.login("20040", "pass40", "");
        Intent intent = new Intent(TestHost.app(), BindNumberActivity.class).putExtra("login_bind", true);
        BindNumberActivity bind = start(BindNumberActivity.class, intent);
        // With login_bind=true the screen shows the next button and hides the return button.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_next_btn).getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.bind_return_btn).getVisibility());

        // A seven-digit number is refused locally with bind_phone_failtrue.
        type(bind, R.id.bind_number, "1350000");
        click(bind, R.id.bind_getcode_btn);
        assertEquals(str(R.string.bind_phone_failtrue), ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());

        type(bind, R.id.bind_number, "13500000040");
        click(bind, R.id.bind_getcode_btn);
        awaitToast("验证码已发送，请查收短信");
        // The get-code button stays disabled once a code has been sent.
        assertFalse(bind.findViewById(R.id.bind_getcode_btn).isEnabled());
        type(bind, R.id.bind_validatecode, BackendServer.lastSms("13500000040"));
        click(bind, R.id.bind_btn);
        TestHost.await(bind::isFinishing);
        TestHost.assertSentOverTls("/bindphone.aspx");
        assertEquals("13500000040", prefs().getString("bind_phone", ""));
        assertEquals("13500000040", BackendServer.account("20040").bindPhone);

        // In this mode the next button leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), click(bind, R.id.bind_next_btn).getComponent().getClassName());
    }
}
