/*
 * Exercises the free-time menu and the screens it leads to: the exchange grid of goods, the
 * offer-wall list, the in-app web page with its JavaScript bridge, and the screen that shows a
 * message passed in by intent. Every test starts online and logged in as account 10001 with 7
 * points, the value the count labels must show. Most checks click a row or button and read the
 * next started activity's component and extras through clickRow, opens and TestHost.click.
 * Anything loaded from BackendServer is waited for with TestHost.await.
 */
package com.galtedex.call;

import static com.galtedex.call.TestHost.click;
import static com.galtedex.call.TestHost.start;
import static com.galtedex.call.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import com.galtedex.call.offerwall.LiMeiOfferWall;
import com.galtedex.call.ui.ExchangeActivity;
import com.galtedex.call.ui.GetFreesTimeActivity;
import com.galtedex.call.ui.GetJfqActivity;
import com.galtedex.call.ui.ShowFromWXActivity;
import com.galtedex.call.ui.WebActivity;
import com.galtedex.call.utils.MenuEntry;
import host.BackendServer;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Free-time menu, exchange goods, offer walls and the in-app web page with its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class FreeTimeTest {
    /**
     * The logged-in account. Its points are set after login and appear as the count on the
     * exchange and offer-wall screens.
     */
    private BackendServer.Account me;

    @Before
    public void loggedIn() {
        TestHost.online();
        me = TestHost.login("10001", "secret", "13800138000");
        me.points = 7;
    }

    /** Clicks row i of the list and returns the screen it starts. */
    static Intent clickRow(Activity a, int listId, int i) {
        AdapterView<?> list = a.findViewById(listId);
        // No row view is passed, so the click reaches the handler by position alone. The result is
        // null when the click starts nothing, which some tests assert.
        list.performItemClick(null, i, i);
        TestHost.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Asserts that the intent targets the given screen and returns it, so its extras can be
     * checked in the same expression.
     */
    static Intent opens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void freeTimeMenuItemsOpenTheirTargets() {
        // Two backend menu entries. The "-9" one ends up last of the five rows, and its title is
        // what row 4 passes on when clicked.
        BackendServer.addMenuItem("-5", "banner", "", "", "0");
        BackendServer.addMenuItem("-9", "活动专区", "", "http://jfq.callservice.example/event.aspx", "1");
        GetFreesTimeActivity f = start(GetFreesTimeActivity.class, null);
        AdapterView<?> list = f.findViewById(R.id.gtmoneyListView);
        TestHost.await(() -> list.getCount() == 5);
        assertEquals("-9", ((MenuEntry) list.getItemAtPosition(4)).getId());

        opens(GetJfqActivity.class, clickRow(f, R.id.gtmoneyListView, 0));
        opens(ExchangeActivity.class, clickRow(f, R.id.gtmoneyListView, 1));
        // Opening the exchange also stores the shopping URL in WeweApplication.shoppingUrl.
        assertEquals("http://shop.example/shopping/goods.aspx", WeweApplication.shoppingUrl);
        list.performItemClick(null, 2, 2);
        // Row 2 starts its SMS intent only after background work, so the test waits for it. The
        // body names account 10001 as the referrer.
        TestHost.await(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertTrue(shadowOf(f).getNextStartedActivity().getStringExtra("sms_body").contains("推荐人10001"));
        Intent web = opens(WebActivity.class, clickRow(f, R.id.gtmoneyListView, 3));
        assertEquals("http://jfq.callservice.example/share.aspx", web.getStringExtra("url"));
        assertEquals("分享有礼", web.getStringExtra("title"));
        // The share page's param starts with the account id and platform; the version that follows
        // is left unchecked.
        assertTrue(web.getStringExtra("param").startsWith("uid=10001&required_plat=android&required_version="));
        assertEquals("活动专区", clickRow(f, R.id.gtmoneyListView, 4).getStringExtra("title"));
    }

    @Test
    public void exchangeListsGoodsWithImagesAndCount() {
        BackendServer.addGoods("水杯", BackendServer.addImage("http://shop.example/img/cup.png", 40, 30), "http://shop.example/goods/1.aspx");
        BackendServer.addGoods("雨伞", BackendServer.addImage("http://shop.example/img/umbrella.png", 20, 50), "http://shop.example/goods/2.aspx");
        ExchangeActivity e = start(ExchangeActivity.class, null);
        GridView grid = e.findViewById(R.id.gridview_d);
        // Waits for both goods and for the count to read 7, the account's points.
        TestHost.await(() -> grid.getAdapter() != null && grid.getCount() == 2 && "7".equals(text(e, R.id.count_tv)));
        // each item shows its own picture and its name, not the picture's address
        shadowOf(grid).populateItems();
        int[][] sizes = {{40, 30}, {20, 50}};
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            // Pictures are set as the cell's background, and their sizes show which image each
            // cell received. The text placeholder stays hidden.
            Bitmap picture = ((BitmapDrawable) cell.findViewById(R.id.ItemImage).getBackground()).getBitmap();
            assertEquals(sizes[i][0], picture.getWidth());
            assertEquals(sizes[i][1], picture.getHeight());
            assertEquals(View.GONE, cell.findViewById(R.id.ItemText).getVisibility());
        }
        assertEquals("雨伞", text(grid.getChildAt(1), R.id.itemName));

        Intent item = clickRow(e, R.id.gridview_d, 0);
        assertEquals("http://shop.example/goods/1.aspx", item.getStringExtra("url"));
        assertEquals("水杯", item.getStringExtra("title"));
        // The item page's param carries area 86.
        assertTrue(item.getStringExtra("param").contains("&area=86&"));
        Intent records = click(e, R.id.get_exchange);
        // The exchange records open on an https URL, unlike the goods pages.
        assertEquals("https://shop.example/shopping/shoppingList.aspx", records.getStringExtra("url"));
        assertEquals("兑换记录", records.getStringExtra("title"));
        e.findViewById(R.id.bind_return_btn).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void exchangeGoodsWhosePictureIsNoPictureKeepNoFile() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, what is no picture decodes to null
        BackendServer.addGoods("水杯", "http://shop.example/cloud/android_getip.aspx", "http://shop.example/goods/1.aspx"); // answers text
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, x) -> crashes.add(x)); // the app's own handler ends the JVM
        GridView grid = start(ExchangeActivity.class, null).findViewById(R.id.gridview_d);
        // Stops as soon as a crash is caught or the single item is listed.
        TestHost.await(() -> !crashes.isEmpty() || grid.getCount() == 1);
        // The previous handler is restored before the assertions, so a failing assertion does not
        // leave the collecting handler in place.
        Thread.setDefaultUncaughtExceptionHandler(app);
        assertEquals(List.of(), crashes);
        // The text that failed to decode must not be saved under sampleapp in external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sampleapp/android_getip.aspx").exists());
    }

    @Test
    public void offerWallListOpensWallsRecordsAndCount() {
        // Both walls are cleared first, so the non-null checks below show that clicking rows 1 and
        // 2 created them.
        WeweApplication.adOfferWall = null;
        WeweApplication.dianLeOfferWall = null;
        GetJfqActivity j = start(GetJfqActivity.class, null);
        TestHost.await(() -> "7".equals(text(j, R.id.count_tv)));
        assertEquals(5, ((AdapterView<?>) j.findViewById(R.id.jfq_list)).getCount());

        start(LiMeiOfferWall.class, opens(LiMeiOfferWall.class, clickRow(j, R.id.jfq_list, 0)));
        assertNull(clickRow(j, R.id.jfq_list, 1));
        assertNotNull(WeweApplication.adOfferWall);
        assertNull(clickRow(j, R.id.jfq_list, 2));
        assertNotNull(WeweApplication.dianLeOfferWall);
        assertNull(clickRow(j, R.id.jfq_list, 3));
        // Row 3 starts nothing and shows the toast for a wall that failed to initialise.
        assertEquals("积分墙初始化不成功,有可能是由于请求频繁，请稍候再次请求。", ShadowToast.getTextOfLatestToast());
        assertNull(clickRow(j, R.id.jfq_list, 4));

        Intent records = click(j, R.id.jfq_give_record);
        assertEquals("http://jfq.callservice.example/jfq/giverecords.aspx", records.getStringExtra("url"));
        assertEquals("获赠记录", records.getStringExtra("title"));
        // The records param starts with fixed mkt and plat values, followed by the account id.
        assertTrue(records.getStringExtra("param").startsWith("mkt=1&plat=1&uid=10001&version="));
        j.findViewById(R.id.bind_return_btn).performClick();
        assertTrue(j.isFinishing());
    }

    static void js(Object bridge, String method, Object arg) throws Exception {
        // Calls every public method of the bridge with the given name, passing the single
        // argument. With no such method nothing happens, and idle then runs whatever the call
        // posted.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true); // the page reaches the bridge's methods as WebView does
                m.invoke(bridge, arg);
            }
        }
        TestHost.idle();
    }

    @Test
    public void webPageLoadsUrlTitleAndBridge() throws Exception {
        Intent open = new Intent().putExtra("url", "http://pay.example/c_list.aspx?account=10001").putExtra("title", "充值");
        WebActivity w = start(WebActivity.class, open);
        WebView view = w.findViewById(R.id.webView);
        assertEquals("http://pay.example/c_list.aspx?account=10001", shadowOf(view).getLastLoadedUrl());
        assertEquals("充值", text(w, R.id.dis_webview_title));
        // With key forget_pwd in place of a url, the page loads the address from
        // R.string.web_forget_pwd_url.
        WebActivity forget = start(WebActivity.class, new Intent().putExtra("key", "forget_pwd"));
        assertEquals(TestHost.app().getString(R.string.web_forget_pwd_url),
                shadowOf((WebView) forget.findViewById(R.id.webView)).getLastLoadedUrl());

        // The bridge is taken from the WebView under the name "demo", the object the page's
        // JavaScript reaches.
        Object bridge = shadowOf(view).getJavascriptInterface("demo");
        js(bridge, "clickOnMsgToFriend", "来打电话");
        assertEquals("来打电话", shadowOf(w).getNextStartedActivity().getStringExtra("sms_body"));
        js(bridge, "clickOnShare", "邀请你");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邀请你", shadowOf(dialog).getMessage().toString());
        // Confirming the share dialog starts a chooser that wraps a text intent carrying the same
        // message.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        Intent chooser = shadowOf(w).getNextStartedActivity();
        assertEquals("邀请你", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        js(bridge, "clickOnWxShare", "好友");
        // Without the package com.tencent.mm installed, the share answers with a toast. After
        // installing it, the next share sends the text to that package.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(w.getPackageManager()).installPackage(wx);
        js(bridge, "clickOnWxPyShare", "朋友圈");
        Intent wechat = shadowOf(w).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals("朋友圈", wechat.getStringExtra(Intent.EXTRA_TEXT));
        // clickOnAndroid with 1 opens LiMeiOfferWall.
        js(bridge, "clickOnAndroid", 1);
        opens(LiMeiOfferWall.class, shadowOf(w).getNextStartedActivity());

        w.findViewById(R.id.btnBack).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void showFromWeChatShowsTitleMessageAndThumb() {
        Intent i = new Intent().putExtra("showmsg_title", "标题").putExtra("showmsg_message", "内容")
                .putExtra("showmsg_thumb_data", BackendServer.class.getName().getBytes());
        // The thumb bytes are text, not an encoded picture, yet the dialog still gets a view along
        // with its title and message.
        start(ShowFromWXActivity.class, i);
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("标题", d.getTitle().toString());
        assertEquals("内容", d.getMessage().toString());
        assertNotNull(d.getView());
    }
}
