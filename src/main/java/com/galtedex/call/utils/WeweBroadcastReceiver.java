/*
 * Reacts to boot completion by opening InitActivity. When a username and password are stored in
 * the default preferences, it also restarts the IM connection and validation on connectivity
 * changes, and reopens InitActivity on a password-error broadcast. The static fields lastNetType
 * and allowVaildate carry state across onReceive calls, so validation starts once per network type
 * until the type changes or the network is lost.
 */
package com.galtedex.call.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.galtedex.call.services.IMService;
import com.galtedex.call.services.InitValidateService;
import com.galtedex.call.ui.InitActivity;

public class WeweBroadcastReceiver extends BroadcastReceiver {
	public static String accountUsername = "";
	private SharedPreferences prefs;
	/**
	 * False while a validation started here is treated as running; it is reset on a change of
	 * network type or on disconnect.
	 */
	private static boolean allowVaildate = true;
	//1表示wifi,2表示mobile
	private static int lastNetType = 0;

	@Override
	public void onReceive(final Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String action = intent.getAction();
		
		// Runs before the credential check, so boot opens InitActivity even with no saved account;
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
        	Intent bootActivity=new Intent(context, InitActivity.class);
	        bootActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(bootActivity);
        }
		
		Log.i("", "");
		
		// Both values must be non-empty before any connectivity or password-error handling
		// happens.
		final String account_username = prefs.getString("account_username", "");
		final String account_password = prefs.getString("account_password", "");

		if (!TextUtils.isEmpty(account_username) && !TextUtils.isEmpty(account_password)) {
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {   
				Log.i("", "监控到网络变换：false");   
				ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
				NetworkInfo netInfo = connMgr.getActiveNetworkInfo();   
				//如果当前存在活动网络
				if (netInfo != null) {   
					//当前连接上的是wifi
					if(netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
						//如果上次网络为mobile，则走该条分支
						if(lastNetType == 2) {
							// Coming from mobile reopens the guard and stops the IM connection, so
							// the validation below reconnects on the new network.
							allowVaildate = true;
							Log.i("", "网络由mobile变换到wifi");
							//重连之前先断开连接
							context.startService(new Intent("com.galtedex.call.intent.action.DISCONNECT").setClass(context, IMService.class));
						}
						//allowVaildate为true表示当前没有正在执行的初始化验证
						if (allowVaildate) {
							// Example: wifi arrives with lastNetType 0, so the guard is open,
							// validation starts and lastNetType becomes 1. A second wifi event is
							// skipped. A later mobile event sees lastNetType 1, disconnects IM,
							// reopens the guard and validates again.
							allowVaildate = false;
							lastNetType = 1;
							Log.i("", "");
							context.startService(new Intent(context, InitValidateService.class).putExtra("allowValidate", true));
						}
						
					}else if(netInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						//如果上次网络为wifi，则走该条分支
						if(lastNetType == 1) {
							allowVaildate = true;
							Log.i("", "");
							//重连之前先断开连接
							context.startService(new Intent("com.galtedex.call.intent.action.DISCONNECT").setClass(context, IMService.class));
						}
						//allowVaildate为true表示当前没有正在执行的初始化验证
						if (allowVaildate) {
							allowVaildate = false;
							lastNetType = 2;
							Log.i("", "");
							context.startService(new Intent(context, InitValidateService.class).putExtra("allowValidate", true));
						}
					}
				} else {
					// With no active network the IM service is told to disconnect and both fields
					// are reset, so whichever type connects next triggers validation.
					context.startService(new Intent("com.galtedex.call.intent.action.DISCONNECT").setClass(context, IMService.class));
					allowVaildate = true;
					lastNetType = 0;
					Log.i("", "%>_<%……网络已断开");
				}   
			} else if (action.equals("com.galtedex.wewe.utils.WeWePasswordError")) {//验证失败，跳转至InitActivity重新登录
				context.startActivity(new Intent(context, InitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

}
