package com.galtedex.call.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.db.YouHuiDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SystemMsgHandler extends Handler {
	final MainTabActivity activity;

	public SystemMsgHandler(MainTabActivity paramMainTabActivity,
			Looper paramLooper) {
		super(paramLooper);
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			String str1 = paramMessage.getData().getString("pushmsg");
			String str2 = paramMessage.getData().getString("msgid");
			String str3 = paramMessage.getData().getString("type");
			Intent localIntent = new Intent(this.activity.context,
					SystemMsgActivity.class);
			NotificationManager localNotificationManager = (NotificationManager) this.activity
					.getSystemService("notification");
			Notification localNotification = new Notification(
					R.drawable.status_blue, "SampleCall：发来1条消息",
					System.currentTimeMillis());
			PendingIntent localPendingIntent = PendingIntent.getActivity(
					this.activity.context, 0, localIntent, 134217728);
			localNotification.setLatestEventInfo(this.activity
					.getApplicationContext(), "SampleCall：发来1条消息", str1,
					localPendingIntent);
			localNotification.flags = (0x10 | localNotification.flags);
			localNotification.defaults |= 1;
			localNotificationManager.notify(0, localNotification);
			Log.d("91yh", "inmsg2");
			if (WeweApplication.dbHelper == null) {
				WeweApplication.dbHelper = new YouHuiDatabaseHelper(
						this.activity.context);
				WeweApplication.cursor = WeweApplication.dbHelper
						.queryMessages();
			}
			String str4 = new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date(System.currentTimeMillis()));
			Log.d("91yh", str2 + "  " + str1 + "   " + str3);
			Log.d("91yh", "long = "
					+ WeweApplication.dbHelper.insertMessage(str2, str1,
							str4, str3, this.activity.preferences.getString(
									"account_username", "")));
			if (SystemMsgActivity.getHandler() != null) {
				Message localMessage = new Message();
				localMessage.what = 1;
				Bundle localBundle = new Bundle();
				localBundle.putString("pushmsg", str1);
				localBundle.putString("msgid", str2);
				localBundle.putString("time", str4);
				localBundle.putString("type", str3);
				localMessage.setData(localBundle);
				SystemMsgActivity.getHandler().sendMessage(localMessage);
			}
		}
	}
}
