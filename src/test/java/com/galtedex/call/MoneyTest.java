package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galtedex.call.ui.ExchangeActivity;
import com.galtedex.call.ui.GetJfqActivity;
import com.galtedex.call.ui.QueryMoneyActivity;
import com.galtedex.call.ui.RechargeActivity;
import com.galtedex.call.ui.ShareMoney;
import com.galtedex.call.ui.WebActivity;
import host.BackendServer;
import java.math.BigDecimal;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Balance screen, recharge card and share transfer against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private BackendServer.Account me;

    @Before
    public void loggedIn() {
        TestHost.online();
        me = TestHost.login("10001", "secret", "13800138000");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static void awaitToast(String text) {
        TestHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the balance screen, waits for its answer and checks the first lines of its list. */
    static QueryMoneyActivity balance(String... lines) {
        QueryMoneyActivity q = start(QueryMoneyActivity.class, null);
        ListView list = q.findViewById(R.id.query_money_list);
        TestHost.await(() -> list.getAdapter() != null);
        for (int i = 0; i < lines.length; i++) assertEquals(lines[i], list.getAdapter().getItem(i));
        return q;
    }

    @Test
    public void balanceShowsLinesRemarksAndLinks() {
        me.money = new BigDecimal("12.5");
        me.minutes = 30;
        me.points = 7;
        me.packages.add("包月套餐:100分钟");
        QueryMoneyActivity q = balance("账号:10001", "账户余额:12.50元");
        assertEquals("剩余通话时长:30分钟\n包月套餐:100分钟", text(q, R.id.query_money_use_typeinfo_list));
        assertEquals(View.VISIBLE, q.findViewById(R.id.ttmx).getVisibility());
        assertEquals("我的积分:7", text(q, R.id.text2));
        assertEquals("在线充值", text(q, R.id.query_money_account_recharge));

        Intent web = click(q, R.id.query_money_account_recharge);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pay.example/c_list.aspx?account=10001", web.getStringExtra("url"));
        web = click(q, R.id.query_money_account_info);
        assertEquals("account_info", web.getStringExtra("key"));
        assertEquals("http://pay.example/userinfo.aspx?account=10001", web.getStringExtra("url"));
        assertEquals(GetJfqActivity.class.getName(), click(q, R.id.text3).getComponent().getClassName());
        assertEquals(ExchangeActivity.class.getName(), click(q, R.id.text4).getComponent().getClassName());
    }

    @Test
    public void balanceOffline() {
        TestHost.offline();
        QueryMoneyActivity q = start(QueryMoneyActivity.class, null);
        assertEquals("暂无套餐信息", text(q, R.id.query_money_use_typeinfo_list));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendServer.requests().isEmpty());
    }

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
        BackendServer.issueCard("C001", "card-pw-1", "50");
        RechargeActivity r = redeem("more", "card-pw-1", "13800138000", "13800138000");
        awaitToast("充值成功");
        assertEquals("账户余额:50.00元\n剩余分钟:0分钟", text(r, R.id.change_account_tltle));
        assertEquals(new BigDecimal("50"), me.money);
        balance("账号:10001", "账户余额:50.00元");
    }

    @Test
    public void rechargeFromLoginCreatesAndStoresAccount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestHost.app());
        prefs.edit().clear().commit();
        BackendServer.issueCard("C002", "card-pw-2", "20");
        RechargeActivity r = redeem("login", "card-pw-2", "13900139000", "13900139000");
        assertEquals("http://pay.example/c_list.aspx?account=&version=andoridv2.3&mark=1",
                click(r, R.id.query_money_account_recharge_hl).getStringExtra("url"));
        awaitToast("充值成功");
        BackendServer.Account created = BackendServer.account("13900139000");
        assertEquals("13900139000", prefs.getString("account_username", null));
        assertEquals(created.pwdDigest, prefs.getString("account_password", null));
        assertEquals("13900139000", prefs.getString("bind_phone", null));
    }

    @Test
    public void rechargeRefusals() {
        redeem("more", "", "13800138000", "13800138000");
        assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
        redeem("more", "x", "", "13800138000");
        assertEquals("请输入需要充值的号码", ShadowToast.getTextOfLatestToast());
        RechargeActivity r = redeem("more", "x", "13800138000", "13800138001");
        assertEquals("输入充值的号码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(r, R.id.sure_phone_hl));
        assertTrue(BackendServer.requests().isEmpty());

        redeem("more", "no-such-card", "13800138000", "13800138000");
        awaitToast("充值卡无效，请检查卡密");
        BackendServer.issueCard("C003", "card-pw-3", "10");
        redeem("more", "card-pw-3", "13800138000", "13800138000");
        awaitToast("充值成功");
        redeem("more", "card-pw-3", "13800138000", "13800138000");
        awaitToast("该充值卡已被使用");
        assertEquals(new BigDecimal("10"), me.money);
    }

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
        click(share("13900139000", "13900139000", "12.5"), R.id.send_account_btn);
        awaitToast("转账成功");
        assertEquals(new BigDecimal("17.5"), me.money);
        assertEquals(new BigDecimal("12.5"), other.money);
        balance("账号:10001", "账户余额:17.50元");

        ShareMoney s = share("13900139000", "13900139000", "4");
        click(s, R.id.radio2);
        click(s, R.id.send_account_btn);
        awaitToast("转账成功");
        assertEquals(6, me.minutes);
        assertEquals(4, other.minutes);
        assertEquals("3", BackendServer.transfers().get(1).type());
        PreferenceManager.getDefaultSharedPreferences(TestHost.app()).edit().putString("account_username", "10002")
                .putString("account_password", other.pwdDigest).commit();
        balance("账号:10002", "账户余额:12.50元");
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

        BackendServer.addAccount("10002", "pw", "13900139000");
        click(share("13900139000", "13900139000", "5"), R.id.send_account_btn);
        awaitToast("余额不足");
        assertTrue(BackendServer.transfers().isEmpty());
    }
}
