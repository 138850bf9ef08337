/*
 * Keeps a single Context in a static field, which setContext replaces; nothing constructs the
 * class.
 */
package org.linphone;

import android.content.Context;

/**
 * 保存服务的 Context，供以后读取偏好设置
 */
public final class LinphonePreferenceManager {
	private static Context context;

	private LinphonePreferenceManager() {
	}

	public static void setContext(Context c) {
		context = c;
	}
}
