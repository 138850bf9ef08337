/*
 * Main screen holding four tabs: contacts, dial, discovery and more. onCreate fills static
 * handlers that other classes reach through getHandler and getMsgHandler. It also registers
 * UpdateReceiver for update and network broadcasts, starts IMService and SocketService, and starts
 * VersionCheckTask on a new thread. Because the handlers are static, the most recently created
 * instance owns them. onDestroy unregisters the receiver and drops msgHandler, after which
 * PushForwardHandler only logs incoming pushes.
 */
package com.galtedex.call.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.IMService;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.utils.ActivityCollector;

/**
 * 主界面：联系人、拨号、发现、更多 四个标签
 */
public class MainTabActivity extends TabActivity {

	TabHost tabHost;
	Context context;
	SharedPreferences preferences;

	// 版本检查结果(VersionCheckTask)
	String versionResponse;
	String[] versionParts;
	String downloadUrl;
	int latestVersionCode;
	String releaseNote;
	// 发现新版本时打开升级页面
	Handler updatePromptHandler;

	private View[] tabViews;
	private UpdateReceiver updateReceiver;

	// 拨号/设置请求(what 0, 10)
	private static Handler handler;
	// 推送消息(InitActivity.getHandler() 转来)
	private static SystemMsgHandler msgHandler;

	public static Handler getHandler() {
		return handler;
	}

	static Handler getMsgHandler() {
		return msgHandler;
	}

	// 标记选中的标签
	static void switchTab(MainTabActivity activity, int index) {
		// Index i must match the order of tabViews and of the tabs added in onCreate (0 contact, 1
		// dial, 2 found, 3 setting). The chosen view is marked selected with a 0xFFDDDDDD
		// background; all others become transparent.
		for (int i = 0; i < activity.tabViews.length; i++) {
			activity.tabViews[i].setSelected(i == index);
			activity.tabViews[i].setBackgroundColor(i == index ? 0xFFDDDDDD
					: Color.TRANSPARENT);
		}
	}

	static String requestString(MainTabActivity activity, String url) {
		return HttpClientUtil.doGet(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		ActivityCollector.getInstance().addActivity(this);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// All three handlers run on this activity's looper, the main thread. Assigning the static
		// fields here makes a newer MainTabActivity replace an older one's handlers.
		handler = new CallActionHandler(this, Looper.myLooper());
		msgHandler = new SystemMsgHandler(this, Looper.myLooper());
		updatePromptHandler = new UpdatePromptHandler(this, Looper.myLooper());

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("contact")
				.setIndicator(getString(R.string.main_tab_contact))
				.setContent(new Intent(this, NewContactActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("dial_key")
				.setIndicator(getString(R.string.main_tab_dial))
				.setContent(new Intent(this, DialActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("found")
				.setIndicator(getString(R.string.main_tab_found))
				.setContent(new Intent(this, DiscoveryActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("setting")
				.setIndicator(getString(R.string.main_tab_setting))
				.setContent(new Intent(this, MoreActivity.class)));

		tabViews = new View[] { findViewById(R.id.main_tab_contact),
				findViewById(R.id.main_tab_dial),
				findViewById(R.id.main_tab_found),
				findViewById(R.id.main_tab_setting) };
		tabViews[0].setOnClickListener(new ContactTabClickListener(this));
		tabViews[1].setOnClickListener(new DialTabClickListener(this));
		tabViews[2].setOnClickListener(new FoundTabClickListener(this));
		tabViews[3].setOnClickListener(new SettingTabClickListener(this));

		// setCurrentTabByTag changes only the TabHost; switchTab(this, 1) keeps the custom tab
		// views' highlight in step with the dial tab.
		tabHost.setCurrentTabByTag("dial_key");
		switchTab(this, 1);

		updateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_cancel");
		filter.addAction("update_begin");
		filter.addAction("update_finished");
		filter.addAction("net_off");
		filter.addAction("update_failed");
		// UpdateReceiver is registered here and unregistered in onDestroy, so it receives these
		// five actions only while this instance lives.
		registerReceiver(updateReceiver, filter);

		startService(new Intent(this, IMService.class));
		startService(new Intent(this, SocketService.class));

		new Thread(new VersionCheckTask(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
		// msgHandler is cleared only when it still points at this instance. An older instance
		// destroyed after a newer one started therefore leaves the newer handler in place.
		if (msgHandler != null && msgHandler.activity == this) {
			msgHandler = null;
		}
	}
}
