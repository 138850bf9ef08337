/*
 * Looks up the caller's package in PackageManager and returns its versionName or versionCode,
 * giving null or 0 when the lookup throws NameNotFoundException.
 */
package com.galtedex.call.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionUtils {

	public static String getVersionName(Context context, Class<?> cls) {
		String version = null;
		PackageInfo packageInfo;
		try {
			// ComponentName takes its package name from context, not from cls, so cls does not
			// change which package is queried.
			ComponentName comp = new ComponentName(context, cls);
			packageInfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	public static int getVersionCode(Context context, Class<?> cls) {
		int version = 0;
		PackageInfo packageInfo;
		try {
			ComponentName comp = new ComponentName(context, cls);
			packageInfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
}
