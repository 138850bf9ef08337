/*
 * Reacts to screen-off and screen-on broadcasts by asking the running IMService to take or drop
 * its Wi-Fi lock. It ignores every broadcast while that service is not running.
 */
package org.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galtedex.call.services.IMService;

/**
 * 屏幕开关的广播接收器：关屏时持有 Wi-Fi 锁，保持网络电话在线；开屏时释放
 */
public class ScreenLockReceiver extends BroadcastReceiver {

	public ScreenLockReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("ScreenLockReceiver", "" + action);
		// getInstance() 在服务未运行时抛出异常
		if (!IMService.isRunning()) {
			return;
		}
		// Any other action matches neither branch and does nothing.
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			IMService.getInstance().acquireWifiLock();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			IMService.getInstance().releaseWifiLock();
		}
	}
}
