/*
 * Handles pushed system messages on MainTabActivity's looper. Message what 1 carries "pushmsg",
 * "msgid" and "type" in its bundle. It posts a status-bar notification that opens
 * SystemMsgActivity, saves the message with a timestamp and the current username through the
 * shared YouHuiDatabaseHelper, and forwards it to SystemMsgActivity's handler when one exists.
 * Every other what value is ignored.
 */
package com.galtedex.call.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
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

	public SystemMsgHandler(MainTabActivity activity,
			Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 1:
			String pushMsg = msg.getData().getString("pushmsg");
			String msgId = msg.getData().getString("msgid");
			String type = msg.getData().getString("type");
			Intent intent = new Intent(this.activity.context,
					SystemMsgActivity.class);
			NotificationManager notificationManager = (NotificationManager) this.activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(
					R.drawable.status_blue, "SampleCall：发来1条消息",
					System.currentTimeMillis());
			// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent, replacing its
			// extras each time.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					this.activity.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this.activity
					.getApplicationContext(), "SampleCall：发来1条消息", pushMsg,
					pendingIntent);
			// The notification removes itself when tapped and plays the default sound.
			notification.flags = (Notification.FLAG_AUTO_CANCEL | notification.flags);
			notification.defaults |= Notification.DEFAULT_SOUND;
			// A fixed notification id of 0 makes each new push replace the previous one instead of
			// stacking.
			notificationManager.notify(0, notification);
			Log.d("91yh", "inmsg2");
			// The shared helper and its message cursor are created together on first use, so later
			// pushes reuse both.
			if (WeweApplication.dbHelper == null) {
				WeweApplication.dbHelper = new YouHuiDatabaseHelper(
						this.activity.context);
				WeweApplication.cursor = WeweApplication.dbHelper
						.queryMessages();
			}
			// The timestamp has month, day, hour and minute but no year, and the same string is
			// stored and forwarded.
			String time = new SimpleDateFormat("MM-dd HH:mm")
					.format(new Date(System.currentTimeMillis()));
			Log.d("91yh", msgId + "  " + pushMsg + "   " + type);
			// The return value of insertMessage is only logged; the row is tied to the
			// "account_username" preference, or "" when none is saved.
			Log.d("91yh", "long = "
					+ WeweApplication.dbHelper.insertMessage(msgId, pushMsg,
							time, type, this.activity.preferences.getString(
									"account_username", "")));
			// Forwarding uses the same what 1 plus a "time" key; it is skipped when
			// SystemMsgActivity has no handler, so the message reaches only the database.
			if (SystemMsgActivity.getHandler() != null) {
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("pushmsg", pushMsg);
				bundle.putString("msgid", msgId);
				bundle.putString("time", time);
				bundle.putString("type", type);
				message.setData(bundle);
				SystemMsgActivity.getHandler().sendMessage(message);
			}
		}
	}
}
