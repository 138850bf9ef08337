/*
 * Tells whether any network is connected; isConnected and checkNetwork simply delegate to
 * isNetworkAvailable.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public final class NetworkUtils {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result is false; a network that is
		// present but still connecting also gives false.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean checkNetwork(Context context) {
		return isNetworkAvailable(context);
	}
}
