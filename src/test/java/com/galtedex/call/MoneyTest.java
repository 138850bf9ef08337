/*
 * Tests the balance, recharge-card and share-transfer screens of a logged-in account against
 * BackendServer. Tests set Account fields before a screen loads, then read them afterwards to see
 * what the request changed. TestHost helpers start screens, type into fields and click. await and
 * awaitToast block until an asynchronous response has reached the UI. The refusal tests also check
 * that BackendServer.requests() stays empty, which proves the input checks run before any network
 * call.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.awaitToast;
import static com.galtedex.call.TestHost.click;
import static com.galtedex.call.TestHost.start;
import static com.galtedex.call.TestHost.text;
import static com.galtedex.call.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.galtedex.call.ui.ExchangeActivity;
import com.galtedex.call.ui.GetJfqActivity;
import com.galtedex.call.ui.QueryMoneyActivity;
import com.galtedex.call.ui.RechargeActivity;
import com.galtedex.call.ui.ShareMoney;
import com.galtedex.call.ui.WebActivity;
import host.BackendServer;
import java.math.BigDecimal;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Balance screen, recharge card and share transfer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The account record that login returns; changing its fields changes what the backend reports
     * for 10001.
     */
    private BackendServer.Account me;

    @Before
    public void loggedIn() {
        TestHost.online();
        me = TestHost.login("10001", "secret", "13800138000");
    }

    @Test
    public void balanceShowsLinesRemarksAndLinks() {
        // 12.5 must be shown with two decimals, as "12.50".
        me.money = new BigDecimal("12.5");
        me.minutes = 30;
        me.points = 7;
        me.packages.add("包月套餐:100分钟");
        QueryMoneyActivity q = start(QueryMoneyActivity.class, null);
        ListView list = q.findViewById(R.id.query_money_list);
        // The adapter is set only once the balance response arrives, so the assertions must wait
        // for it.
        TestHost.await(() -> list.getAdapter() != null);
        TestHost.assertSentOverTls("/GetBalance");
        assertEquals("账号:10001", list.getAdapter().getItem(0));
        assertEquals("账户余额:12.50元", list.getAdapter().getItem(1));
        // Remaining minutes come first, then each package line, joined by newlines.
        assertEquals("剩余通话时长:30分钟\n包月套餐:100分钟", text(q, R.id.query_money_use_typeinfo_list));
        assertEquals(View.VISIBLE, q.findViewById(R.id.ttmx).getVisibility());
        assertEquals("我的积分:7", text(q, R.id.text2));
        assertEquals("在线充值", text(q, R.id.query_money_account_recharge));

        Intent web = click(q, R.id.query_money_account_recharge);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The recharge page URL carries the logged-in account as its account parameter.
        assertEquals("http://pay.example/c_list.aspx?account=10001", web.getStringExtra("url"));
        web = click(q, R.id.query_money_account_info);
        assertEquals("account_info", web.getStringExtra("key"));
        assertEquals("http://pay.example/userinfo.aspx?account=10001", web.getStringExtra("url"));
        assertEquals(GetJfqActivity.class.getName(), click(q, R.id.text3).getComponent().getClassName());
        assertEquals(ExchangeActivity.class.getName(), click(q, R.id.text4).getComponent().getClassName());
    }

    @Test
    public void balanceOffline() {
        // When offline, no request is sent; the screen shows the no-package text and a
        // network-unavailable toast.
        TestHost.offline();
        QueryMoneyActivity q = start(QueryMoneyActivity.class, null);
        assertEquals("暂无套餐信息", text(q, R.id.query_money_use_typeinfo_list));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());
    }

    @Test
    public void balanceRefusedStopsTheSpinnerWithError() {
        // The stored password no longer matches the account, so the backend refuses; the progress
        // bar must still be hidden on failure.
        TestHost.prefs().edit().putString("account_password", "stale").commit();
        QueryMoneyActivity q = start(QueryMoneyActivity.class, null);
        awaitToast("查询余额失败");
        assertEquals(View.INVISIBLE, q.findViewById(R.id.query_more_progressbar).getVisibility());
    }

    /**
     * The "from" extra picks the flow, "more" for a logged-in user or "login" for a new one. Card
     * password, phone and its confirmation are typed before submit is tapped.
     */
    static RechargeActivity redeem(String from, String card, String phone, String confirm) {
        RechargeActivity r = start(RechargeActivity.class, new Intent().putExtra("from", from));
        type(r, R.id.change_account_pwd, card);
        type(r, R.id.recharge_hl, phone);
        type(r, R.id.sure_phone_hl, confirm);
        click(r, R.id.change_account_btn);
        return r;
    }

    @Test
    public void rechargeCardCreditsAndShowsNewBalance() {
        // A card worth 50 is issued. Redeeming it credits me.money and the title shows "50.00"
        // with 0 minutes.
        BackendServer.issueCard("card-pw-1", "50");
        RechargeActivity r = redeem("more", "card-pw-1", "13800138000", "13800138000");
        awaitToast("充值成功");
        TestHost.assertSentOverTls("/android_newcardpay.aspx");
        assertEquals("账户余额:50.00元\n剩余分钟:0分钟", text(r, R.id.change_account_tltle));
        assertEquals(new BigDecimal("50"), me.money);
    }

    @Test
    public void rechargeFromLoginCreatesAndStoresAccount() {
        // With prefs cleared there is no stored account, so the login flow has the backend create
        // one for the phone number.
        TestHost.prefs().edit().clear().commit();
        BackendServer.issueCard("card-pw-2", "20");
        RechargeActivity r = redeem("login", "card-pw-2", "13900139000", "13900139000");
        // The account parameter is empty because no account is stored yet.
        assertEquals("http://pay.example/c_list.aspx?account=&version=andoridv2.3&mark=1",
                click(r, R.id.query_money_account_recharge_hl).getStringExtra("url"));
        awaitToast("充值成功");
        BackendServer.Account created = BackendServer.account("13900139000");
        assertEquals("13900139000", TestHost.prefs().getString("account_username", null));
        // The stored password is the backend's pwdDigest, not the card or any plain text.
        assertEquals(created.pwdDigest, TestHost.prefs().getString("account_password", null));
        assertEquals("13900139000", TestHost.prefs().getString("bind_phone", null));
    }

    @Test
    public void rechargeRefusals() {
        // The checks run in a fixed order: card password first, then phone, then the confirmation
        // match. Each case fails only at its own check.
        redeem("more", "", "13800138000", "13800138000");
        assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
        redeem("more", "x", "", "13800138000");
        assertEquals("请输入需要充值的号码", ShadowToast.getTextOfLatestToast());
        RechargeActivity r = redeem("more", "x", "13800138000", "13800138001");
        assertEquals("输入充值的号码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation clears only the confirmation field.
        assertEquals("", text(r, R.id.sure_phone_hl));
        assertTrue(BackendServer.requests().isEmpty());

        // An unknown card passes the local checks, reaches the backend and comes back as invalid.
        redeem("more", "no-such-card", "13800138000", "13800138000");
        awaitToast("充值卡无效，请检查卡密");
    }

    /**
     * Fills the form without submitting, so a caller can pick the transfer type first.
     */
    static ShareMoney share(String to, String confirm, String amount) {
        ShareMoney s = start(ShareMoney.class, null);
        type(s, R.id.EditText01, to);
        type(s, R.id.share_phone, confirm);
        type(s, R.id.share_count, amount);
        return s;
    }

    @Test
    public void shareTransferMovesMoneyAndMinutes() {
        me.money = new BigDecimal("30");
        me.minutes = 10;
        BackendServer.Account other = BackendServer.addAccount("10002", "pw", "13900139000");
        // The default transfer type moves money: 30 - 12.5 = 17.5 stays with me and 12.5 goes to
        // 10002.
        click(share("13900139000", "13900139000", "12.5"), R.id.send_account_btn);
        awaitToast("转账成功");
        TestHost.assertSentOverTls("/new_sharetransfer.aspx");
        assertEquals(new BigDecimal("17.5"), me.money);
        assertEquals(new BigDecimal("12.5"), other.money);

        ShareMoney s = share("13900139000", "13900139000", "4");
        // radio2 switches to minutes, so 4 minutes move: 10 - 4 = 6 remain and the receiver gets
        // 4.
        click(s, R.id.radio2);
        click(s, R.id.send_account_btn);
        awaitToast("转账成功");
        assertEquals(6, me.minutes);
        assertEquals(4, other.minutes);
        List<BackendServer.Request> sent = BackendServer.requests();
        // The minutes transfer is sent with transtype "3" in the last request.
        assertEquals("3", sent.get(sent.size() - 1).params().get("transtype"));
    }

    @Test
    public void shareRefusals() {
        click(share("", "13900139000", "1"), R.id.send_account_btn);
        assertEquals("请输入转入方的手机号码", ShadowToast.getTextOfLatestToast());
        ShareMoney s = share("13900139000", "13900139001", "1");
        click(s, R.id.send_account_btn);
        assertEquals("转入方手机号码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.share_phone));
        click(share("13900139000", "13900139000", ""), R.id.send_account_btn);
        assertEquals("请输入转账分钟数", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());

        // Only once the receiver exists does a request get through, and the backend refuses 5 for
        // lack of balance.
        BackendServer.addAccount("10002", "pw", "13900139000");
        click(share("13900139000", "13900139000", "5"), R.id.send_account_btn);
        awaitToast("余额不足");
    }
}
