/*
 * Static checks about the running platform.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.os.Build;

/**
 * 系统版本类型
 */
public final class OsVersion {

	/**
	 * 2: 系统有 ContactsContract（Android 2.0 及以上），1: 旧的 Contacts 接口
	 */
	public static int getVersionType() {
		// ECLAIR is API level 5, so level 5 and above give 2 and any lower level gives 1.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ? 2 : 1;
	}

	/**
	 * 是否跳过初始化验证。代码中没有任何受限的情形，始终为 false
	 */
	public static boolean isRestricted(Context context) {
		return false;
	}
}
