/*
 * Holds the current app version and the stored account credentials, and starts a VersionCheckTask.
 * That task reports an available update back through the package-level fields apkName, fileSize
 * and updateContent.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

/**
 * 检测升级
 * 
 */
public final class UpdateChecker {

	SharedPreferences prefs;
	private String appVersion;
	private int appVersionCode;

	private Context context;

	private String username;
	private String password;

	String apkName;
	int fileSize;
	String updateContent;

	public UpdateChecker(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		appVersion = AppVersionUtils.getVersionName(context, this.getClass());
		appVersionCode = AppVersionUtils.getVersionCode(context, this
				.getClass());
		username = prefs.getString("account_username", "");
		password = prefs.getString("account_password", "");
	}

	/**
	 * 版本更新的业务逻辑
	 */
	public final void checkUpdate(Context context, List params) {
		// The same context serves as both the task's progress context and its request context.
		new VersionCheckTask(this, context, context, params)
				.execute(new Object());
	}

}
