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
                    String s = (new StringBuilder(String.valueOf(this.service.getString(R.string.update_wewenew)))).append(" ").append(this.service.apkName.substring(this.service.apkName.lastIndexOf("V"))).append(this.service.getString(R.string.more_wewe_update_text7)).toString();
                    long l = System.currentTimeMillis();
                    this.service.notification = new Notification(R.drawable.app_downloaded_task, s, l);
                } else {
                	this.service.notification.icon = R.drawable.app_downloaded_task;
                	this.service.notification.tickerText = (new StringBuilder(String.valueOf(this.service.getString(R.string.update_wewenew)))).append(" ").append(this.service.apkName.substring(this.service.apkName.lastIndexOf("V"))).append(this.service.getString(R.string.more_wewe_update_text7)).toString();
                }
                this.service.notification.flags = 16;
                this.service.notification.defaults = 1;
                PendingIntent pendingintent = PendingIntent.getActivity(this.service.context, 0, this.service.createInstallIntent(), 0x8000000);
                this.service.notification.setLatestEventInfo(this.service.context, (new StringBuilder(String.valueOf(this.service.getString(R.string.update_wewenew)))).append(" ").append(this.service.apkName.substring(this.service.apkName.lastIndexOf("V"))).toString(), this.service.getString(R.string.notification_success_text), pendingintent);
                this.service.notificationManager.notify(2000, this.service.notification);
                // 也撤下尚未执行的 UpdateCheckRunnable(连接后 2 秒才显示"开始下载"通知)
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
