/*
 * Deletes every stored message of the logged-in account and empties the list shown on screen.
 */
package com.galtedex.call.ui;

import android.content.DialogInterface;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.db.YouHuiDatabaseHelper;

final class ClearMsgConfirmListener implements DialogInterface.OnClickListener {

    final ClearMsgClickListener clickListener;

    ClearMsgConfirmListener(final ClearMsgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // On first use, creates the shared database helper and primes the shared cursor, so the
        // delete works even if no earlier screen opened the database.
        if (null == WeweApplication.dbHelper) {
            WeweApplication.dbHelper = new YouHuiDatabaseHelper(clickListener.activity.context);
            WeweApplication.cursor = WeweApplication.dbHelper.queryMessages();
        }
        // The account key comes from preferences, and a missing username is passed through as "".
        WeweApplication.dbHelper.deleteAccountMessages(clickListener.activity.preferences.getString(
                "account_username", ""));
        // Clears the in-memory list, pushes it to the adapter and reattaches the adapter so the
        // ListView redraws; the selection is then set to the count, which is 0.
        clickListener.activity.msgList.clear();
        clickListener.activity.msgAdapter.update(clickListener.activity.msgList);
        clickListener.activity.msgListView.setAdapter(clickListener.activity.msgAdapter);
        clickListener.activity.msgListView.setSelection(clickListener.activity.msgListView.getCount());
    }
}
