/*
 * Turns download outcome messages from the update service into notifications and broadcasts. A
 * message with what 0 posts a tap-to-install notification and sends "update_finished"; what 1
 * sends "update_failed" and removes that notification. Both clear every pending callback and
 * message on the service handler, which ends the repeating progress broadcasts.
 */
package com.galtedex.call.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;

import com.galtedex.call.R;

final class UpdateHandler extends Handler {
    UpdateHandler(UpdateService upService) {
        this.service = upService;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
            	if(this.service.notification == null) {
                    // apkName must contain "V": the text from its last "V" onward is used, so
                    // "app_V2.1.apk" gives "V2.1.apk".
                    String tips = this.service.getString(R.string.update_wewenew) + " " + this.service.apkName.substring(this.service.apkName.lastIndexOf("V")) + this.service.getString(R.string.more_wewe_update_text7);
                                        this.service.notification = new Notification(R.drawable.app_downloaded_task, tips, System.currentTimeMillis());
                } else {
                	// Reusing the existing notification keeps one entry under id 2000, the same id
                	// that case 1 cancels.
                	this.service.notification.icon = R.drawable.app_downloaded_task;
                	this.service.notification.tickerText = this.service.getString(R.string.update_wewenew) + " " + this.service.apkName.substring(this.service.apkName.lastIndexOf("V")) + this.service.getString(R.string.more_wewe_update_text7);
                }
                // Auto cancel removes the notification when tapped; tapping opens the install
                // intent from createInstallIntent.
                this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.service.notification.defaults = Notification.DEFAULT_SOUND;
                // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with
                // request code 0 rather than keeping the old ones.
                PendingIntent contentIntent = PendingIntent.getActivity(this.service.context, 0, this.service.createInstallIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
                this.service.notification.setLatestEventInfo(this.service.context, this.service.getString(R.string.update_wewenew) + " " + this.service.apkName.substring(this.service.apkName.lastIndexOf("V")), this.service.getString(R.string.notification_success_text), contentIntent);
                this.service.notificationManager.notify(2000, this.service.notification);
                // 也撤下尚未执行的 StartNotificationRunnable(连接后 2 秒才显示"开始下载"通知)
                this.service.handler.removeCallbacksAndMessages(null);
                this.service.sendActionBroadcast("update_finished");
                break;

            case 1:
            	this.service.handler.removeCallbacksAndMessages(null);
            	this.service.sendActionBroadcast("update_failed");
            	this.service.notificationManager.cancel(2000);
                break;
        }
        super.handleMessage(message);
    }

    final UpdateService service;
}
