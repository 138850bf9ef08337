/*
 * Reads the app's display name from the app_name string resource of the given context.
 */
package com.galtedex.call.utils;

import android.content.Context;

import com.galtedex.call.R;

/**
 * 应用信息
 */
public final class AppInfoUtil {

	/**
	 * 应用显示名称
	 */
	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}
}
