/*
 * Reports whether the device runs API level 9 or higher, reading the SDK level once and caching
 * it.
 */
package com.galtedex.call.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * 判断系统是否支持一些功能
 * 
 */
public final class SdkVersion {

	private static int sdkInt = 0;
	private static List cachedList = null;
	private static Boolean cachedFlagC = null;
	private static Boolean cachedFlagD = null;

	public static boolean isAtLeastSdk9() {
		return readSdkInt() >= Build.VERSION_CODES.GINGERBREAD;
	}

	private static int readSdkInt() {
		// Only a positive value counts as cached.
		if (sdkInt > 0) {
			return sdkInt;
		}

		// SDK 3 does not have SDK_INT
		if (Build.VERSION.SDK.equalsIgnoreCase("3")) {
			return sdkInt = 3;
		}

		// A reflection failure returns 0 without caching it, so the next call tries again.
		try {
			Field fld = Build.VERSION.class.getDeclaredField("SDK_INT");// 取得对象
			sdkInt = (Integer) fld.get(null);
		} catch (Exception e) {
			return 0;
		}

		return sdkInt;
	}

}
