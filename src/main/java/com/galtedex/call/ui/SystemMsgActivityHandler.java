/*
 * Handler bound to SystemMsgActivity's looper. For what 1 it reads time, pushmsg, msgid and type
 * from the message Bundle and appends them through updateData. For what 2 it opens GetJfqActivity.
 * All other codes are ignored.
 */
package com.galtedex.call.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class SystemMsgActivityHandler extends Handler {

    final SystemMsgActivity activity;

    public SystemMsgActivityHandler(final SystemMsgActivity activity, final Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                Log.d("91yh", "os nmms");
                String time = msg.getData().getString("time");
                final String pushMsg = msg.getData().getString("pushmsg");
                final String msgId = msg.getData().getString("msgid");
                final String type = msg.getData().getString("type");
                // Keys missing from the Bundle come back as null and are passed on unchanged.
                activity.updateData(pushMsg, msgId, time, type);
            }
                break;

            case 2:
                final Intent intent = new Intent(activity.context, GetJfqActivity.class);
                activity.startActivity(intent);
                break;
        }
    }
}
