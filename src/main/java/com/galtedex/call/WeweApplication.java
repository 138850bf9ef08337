/*
 * Application subclass whose onCreate runs once per process before any activity: it installs
 * CrashHandler, opens a ContactManager, caches the app version code and reads the Wi-Fi MAC
 * address. Its public static fields act as process-wide state that other screens read and write
 * directly, so their values last only as long as the process and start again from the initializers
 * below after a restart.
 */
package com.galtedex.call;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.galtedex.call.db.YouHuiDatabaseHelper;
import com.galtedex.call.offerwall.AdOfferWall;
import com.galtedex.call.offerwall.DianLeOfferWall;
import com.galtedex.call.offerwall.PointsOfferWall;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.ContactManager;
import com.galtedex.call.utils.CrashHandler;

/**
 * 应用入口：保存全局共享的静态数据
 */
public class WeweApplication extends Application {

	public static boolean nativeLibraryLoaded = false;

	// 系统消息数据库（使用处为空时自行创建）
	public static YouHuiDatabaseHelper dbHelper;
	public static Cursor cursor;

	// 兑换商品列表（菜单 -2 项会覆盖）与积分余额接口
	public static String shoppingUrl = "http://shop.example/shopping/exchangeList.aspx";
	public static String shoppingCountUrl = "https://shop.example/shopping/exchangeCount.aspx";
	/**
	 * No initializer, so it is null until some code assigns it.
	 */
	public static String shareUrl;

	// 本机 MAC 地址
	public static String macAddress = "";

	// 无网络时系统拨号所用的接入号码前缀
	public static String supportPhone = "5550100";

	/**
	 * Filled in onCreate from AppVersionUtils, so it reads 0 only before the application has been
	 * created.
	 */
	public static int versionCode;

	/**
	 * Starts at 3 in every new process; nothing here persists a changed value.
	 */
	public static int defaultVolume = 3;

	public static AdOfferWall adOfferWall;
	public static DianLeOfferWall dianLeOfferWall;
	public static PointsOfferWall pointsOfferWall;

	@Override
	public void onCreate() {
		super.onCreate();
		// 崩溃日志
		CrashHandler.getInstance().init(getApplicationContext());

		// 共享的联系人助手(SharedState.sharedHelper)
		new ContactManager(this).open();

		versionCode = AppVersionUtils.getVersionCode(this, getClass());

		WifiInfo wifiInfo = ((WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE)).getConnectionInfo();
		// Both the connection info and its MAC may be null; in that case macAddress keeps its
		// empty default and no preference is written.
		if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
			macAddress = wifiInfo.getMacAddress();
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.putString("MAC_ADDR", macAddress);
			// commit writes synchronously on the main thread, so MAC_ADDR is stored before
			// onCreate returns.
			editor.commit();
		}
	}
}
