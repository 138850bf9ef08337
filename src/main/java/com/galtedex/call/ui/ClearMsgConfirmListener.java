package com.galtedex.call.ui;

import android.content.DialogInterface;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.db.YouHuiDatabaseHelper;

final class ClearMsgConfirmListener implements DialogInterface.OnClickListener {

    final ClearMsgClickListener activity;

    ClearMsgConfirmListener(final ClearMsgClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (null == WeweApplication.dbHelper) {
            WeweApplication.dbHelper = new YouHuiDatabaseHelper(activity.activity.context);
            WeweApplication.cursor = WeweApplication.dbHelper.queryMessages();
        }
        WeweApplication.dbHelper.deleteAccountMessages(activity.activity.preferences.getString(
                "account_username", ""));
        activity.activity.msgList.clear();
        activity.activity.msgAdapter.update(activity.activity.msgList);
        activity.activity.msgListView.setAdapter(activity.activity.msgAdapter);
        activity.activity.msgListView.setSelection(activity.activity.msgListView.getCount());
    }
}
