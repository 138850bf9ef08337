/*
 * Delegates the network availability check unchanged to NetworkUtils.isNetworkAvailable and
 * returns its result.
 */
package com.galtedex.call.utils;

import android.content.Context;

/**
 * 检验网络是否可用
 * 
 */
public final class NetworkChecker {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

}
