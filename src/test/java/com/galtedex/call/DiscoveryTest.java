/*
 * Checks the discovery screen, which loads a grouped list of items from the backend, and the
 * in-app web page it opens. Tests register items, images and accounts on BackendServer first, then
 * build the activity and wait with TestHost.await, because the list, its icons and the no-network
 * panel appear only after background loading. Rows are read as laid-out children, so openList
 * waits for at least three, and badge() reports which drawable resource a row's marker image was
 * made from. The web tests drive the page's WebView and its WebViewClient directly, with history
 * and link URLs supplied through Robolectric's shadow.
 */
package com.galtedex.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galtedex.call.ui.DiscoveryActivity;
import com.galtedex.call.ui.DiscoveryWebActivity;
import com.galtedex.call.ui.LoginActivity;
import host.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * Builds the screen and blocks until the adapter holds the expected count and at least three
     * rows are laid out, because row() reads children, which exist only after layout.
     */
    private static DiscoveryActivity openList(int expected) {
        DiscoveryActivity a = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_discovery);
        TestHost.await(() -> list.getAdapter().getCount() == expected && list.getChildCount() >= 3);
        return a;
    }

    /**
     * Child index equals adapter position only while the list is unscrolled. After scrolling,
     * children are reused for later positions.
     */
    private static View row(DiscoveryActivity a, int i) {
        return ((ListView) a.findViewById(R.id.lv_discovery)).getChildAt(i);
    }

    /**
     * Returns the drawable resource id the badge image was created from, or null when no badge is
     * set, so callers compare the result against R.drawable ids.
     */
    private static Object badge(View row) {
        ImageView v = row.findViewById(R.id.found_item_new_image);
        return v.getDrawable() == null ? null : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsGroupsColoursBadgesAndIconsAfterALogin() {
        TestHost.online();
        // the login screen stores its own keys in the default preferences
        BackendServer.addAccount("20001", "secret1", "13800000001");
        LoginActivity login = TestHost.start(LoginActivity.class, null);
        TestHost.type(login, R.id.login_account, "20001");
        TestHost.type(login, R.id.login_pwd, "secret1");
        login.findViewById(R.id.login_btn).performClick();
        // The test logs in through the real login screen rather than TestHost.login, so the
        // preferences are what that screen writes. It waits for the login screen to finish before
        // going on.
        TestHost.await(login::isFinishing);

        // One image, registered once and given to two items, so both rows must show the same 40 ×
        // 30 picture.
        String shared = BackendServer.addImage("http://api.voip.example/img/shared.png", 40, 30);
        BackendServer.DiscoveryItem game = BackendServer.addDiscoveryItem(1, "游戏中心", "好玩的游戏", "http://www.example.com/a", 1);
        // hot 1 and hot 2 show the discovery_new and discovery_hot badges checked below. The news
        // item, left without a hot value, shows none.
        game.hot = 1;
        game.icon = shared;
        BackendServer.DiscoveryItem hot = BackendServer.addDiscoveryItem(1, "天气", "今日晴", "http://www.example.com/b", 1);
        hot.icon = shared;
        hot.hot = 2;
        // With position "top" the subtitle moves to the right-hand text and the line below is
        // hidden, while nameColor turns the title red.
        hot.position = "top";
        hot.nameColor = "#FF0000";
        BackendServer.addDiscoveryItem(2, "新闻", "", "http://www.example.com/c", 1).icon =
                BackendServer.addImage("http://api.voip.example/img/news.png", 20, 50);
        // a list longer than the screen, so that rows get reused when it scrolls
        for (int i = 0; i < 15; i++) BackendServer.addDiscoveryItem(2, "更多" + i, "", "http://www.example.com/m", 1);
        // Three items plus fifteen fillers give 18 rows.
        DiscoveryActivity a = openList(18);

        assertEquals(View.GONE, a.findViewById(R.id.dis_not_net).getVisibility());
        // Rows 0 and 2 start groups 1 and 2 and show a header. Row 1 shares row 0's group, so its
        // header is hidden.
        int[] header = {View.VISIBLE, View.GONE, View.VISIBLE};
        Object[] badges = {R.drawable.discovery_new, R.drawable.discovery_hot, null};
        for (int i = 0; i < 3; i++) {
            assertEquals(header[i], row(a, i).findViewById(R.id.found_item_header).getVisibility());
            assertEquals(badges[i], badge(row(a, i)));
        }
        TextView title = row(a, 1).findViewById(R.id.found_item_title);
        assertEquals("天气", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        TextView below = row(a, 0).findViewById(R.id.found_item_below);
        assertEquals("好玩的游戏", below.getText().toString());
        // A plain subtitle keeps the grey #888888, and the right-hand text stays hidden.
        assertEquals(Color.parseColor("#888888"), below.getCurrentTextColor());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.found_item_right).getVisibility());
        assertEquals("今日晴", TestHost.text(row(a, 1), R.id.found_item_right));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.found_item_below).getVisibility());

        // each row shows the picture of its item's PrdIcon url; the first two share one
        int[][] sizes = {{40, 30}, {40, 30}, {20, 50}};
        // Icons load in the background, so the test waits until every row has a BitmapDrawable.
        // The image sizes then show which URL each row got: 40 × 30 for the shared one, 20 × 50
        // for news.
        TestHost.await(() -> {
            for (int i = 0; i < 3; i++) {
                ImageView icon = row(a, i).findViewById(R.id.found_item_icon);
                if (!(icon.getDrawable() instanceof BitmapDrawable)) return false;
            }
            return true;
        });
        for (int i = 0; i < 3; i++) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) row(a, i).findViewById(R.id.found_item_icon)).getDrawable()).getBitmap();
            assertEquals(sizes[i][0], icon.getWidth());
            assertEquals(sizes[i][1], icon.getHeight());
        }

        // scrolled rows of plain items keep no badge or subtitle of the rows they reuse
        ListView list = a.findViewById(R.id.lv_discovery);
        // Scrolls in 40-pixel steps until position 17, the last of 18, is visible. The fillers
        // have no badge or subtitle, so any badge still shown would come from a reused row's
        // earlier item.
        TestHost.await(() -> {
            list.scrollListBy(40);
            return list.getLastVisiblePosition() == 17;
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(badge(list.getChildAt(i)));
            TextView sub = list.getChildAt(i).findViewById(R.id.found_item_below);
            // A subtitle may be hidden, or visible but empty; either way it carries no stale text.
            assertTrue(sub.getVisibility() != View.VISIBLE || sub.getText().length() == 0);
        }
    }

    @Test
    public void clickLaunchesAppOrOpensBrowserOrPageAndDropsBadge() {
        TestHost.online();
        // Item 0 names a package that gets installed, item 1 a package that is never installed,
        // and item 2 is a page with showTool 0.
        BackendServer.DiscoveryItem app = BackendServer.addDiscoveryItem(1, "应用", "", "http://www.example.com/app", 0);
        app.sdk = "com.example.game";
        app.hot = 1;
        BackendServer.addDiscoveryItem(1, "浏览器", "", "http://www.example.com/web", 0).sdk = "com.example.missing";
        BackendServer.DiscoveryItem page = BackendServer.addDiscoveryItem(2, "页面", "", "http://www.example.com/page", 1);
        page.showTool = 0;
        // the game is installed and has a launcher activity
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.game";
        shadowOf(TestHost.app().getPackageManager()).installPackage(pi);
        // A launcher activity is registered for the package, so a MAIN/LAUNCHER query for it
        // resolves to com.example.game.Main, the component the click must start.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.example.game";
        ri.activityInfo.name = "com.example.game.Main";
        shadowOf(TestHost.app().getPackageManager()).addResolveInfoForIntent(main, ri);
        DiscoveryActivity a = openList(3);
        ListView list = a.findViewById(R.id.lv_discovery);

        assertEquals(R.drawable.discovery_new, badge(row(a, 0)));
        list.performItemClick(row(a, 0), 0, 0);
        Intent launched = shadowOf(a).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.Main"), launched.getComponent());
        // The clicked item's badge goes away only after further work, so the test waits instead of
        // checking at once.
        TestHost.await(() -> badge(row(a, 0)) == null);

        list.performItemClick(row(a, 1), 1, 1);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Its package is not installed, so the click falls back to viewing the item's URL.
        assertEquals("http://www.example.com/web", browser.getDataString());

        list.performItemClick(row(a, 2), 2, 2);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscoveryWebActivity.class.getName(), web.getComponent().getClassName());
        DiscoveryWebActivity w = Robolectric.buildActivity(DiscoveryWebActivity.class, web).setup().get();
        assertEquals("页面", TestHost.text(w, R.id.dis_webview_title));
        // showTool 0 hides the web page's tool bar.
        assertEquals(View.GONE, w.findViewById(R.id.layout_web).getVisibility());
        assertEquals("http://www.example.com/page", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void emptyAnswerShowsNoNetworkPanelAndReloadRetries() {
        TestHost.online();
        BackendServer.addDiscoveryItem(1, "游戏中心", "", "http://www.example.com/a", 1);
        // The item exists but the server is down, so the first load gets nothing and the
        // no-network panel shows.
        BackendServer.stop();
        DiscoveryActivity a = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        View noNet = a.findViewById(R.id.dis_not_net);
        TestHost.await(() -> noNet.getVisibility() == View.VISIBLE);
        BackendServer.start();
        // Once the server is back, the reload button retries, and the list fills and hides the
        // panel again.
        a.findViewById(R.id.btn_reload).performClick();
        ListView list = a.findViewById(R.id.lv_discovery);
        TestHost.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, noNet.getVisibility());
    }

    /**
     * Extras for a web page whose tool bar is shown (showToolBar 1).
     */
    private static Intent web() {
        return new Intent(TestHost.app(), DiscoveryWebActivity.class).putExtra("title", "页面")
                .putExtra("url", "http://www.example.com/1").putExtra("showToolBar", 1);
    }

    @Test
    public void webPageBackForwardReloadClose() {
        DiscoveryWebActivity w = Robolectric.buildActivity(DiscoveryWebActivity.class, web()).setup().get();
        WebView webView = w.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, w.findViewById(R.id.layout_web).getVisibility());
        // the user followed a link: the page history is page 1, page 2
        shadowOf(webView).pushEntryToHistory("http://www.example.com/1");
        shadowOf(webView).pushEntryToHistory("http://www.example.com/2");

        w.findViewById(R.id.web_back).performClick();
        // While an earlier entry exists, back steps through the page history without closing the
        // page.
        assertEquals("http://www.example.com/1", webView.getUrl());
        assertFalse(w.isFinishing());
        w.findViewById(R.id.web_forward).performClick();
        assertEquals("http://www.example.com/2", webView.getUrl());
        w.findViewById(R.id.web_reload).performClick();
        // Reload reloads the WebView exactly once, and btnBack closes the page.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        w.findViewById(R.id.btnBack).performClick();
        assertTrue(w.isFinishing());

        // back on the first page of the history closes the page
        DiscoveryWebActivity w2 = Robolectric.buildActivity(DiscoveryWebActivity.class, web()).setup().get();
        // A fresh page has no earlier history entry, so back finishes the activity.
        w2.findViewById(R.id.web_back).performClick();
        assertTrue(w2.isFinishing());
    }

    @Test
    public void telLinkOffersPhoneCallAndCallbackAndSmsLinkOpensMessaging() {
        TestHost.online();
        TestHost.login("10001", "pw123456", "13900000000");
        DiscoveryWebActivity w = Robolectric.buildActivity(DiscoveryWebActivity.class, web()).setup().get();
        WebView webView = w.findViewById(R.id.webView);
        // the page's links reach the activity's WebViewClient as the WebView would pass them
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+8613800138000 客服"));
        PopupWindow popup = shadowOf(TestHost.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_sys_call).performClick();
        assertFalse(popup.isShowing());
        Intent call = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The phone call is placed with the number alone: the +86 prefix and the text after the
        // space are dropped.
        assertEquals("tel:13800138000", call.getDataString());

        // A second tel link, answered this time with the callback button. The number goes to
        // pendingNumber, and the backend records a callback from the logged-in account's phone,
        // 13900000000, to it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:13800138000"));
        popup = shadowOf(TestHost.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_take_66call).performClick();
        assertFalse(popup.isShowing());
        assertEquals("13800138000", LinphoneManager.pendingNumber);
        TestHost.await(() -> !BackendServer.callbacks().isEmpty());
        assertEquals("13800138000", BackendServer.callbacks().get(0).called());
        assertEquals("13900000000", BackendServer.callbacks().get(0).caller());
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null); // the request's answer reached the user

        // An sms link opens messaging with ACTION_VIEW on the same URI.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "sms:10086"));
        Intent sms = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:10086", sms.getDataString());
        // ordinary links stay in the page
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.example.com/2"));
        assertNull(shadowOf(w).getNextStartedActivity());
    }
}
