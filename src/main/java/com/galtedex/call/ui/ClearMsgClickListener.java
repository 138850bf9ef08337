/*
 * Asks the user to confirm clearing all system messages with an alert dialog built on the
 * activity's context. The confirm choice hands off to ClearMsgConfirmListener and the other choice
 * to a listener that does nothing.
 */
package com.galtedex.call.ui;

import android.app.AlertDialog;
import android.view.View;

final class ClearMsgClickListener implements View.OnClickListener {

    final SystemMsgActivity activity;

    ClearMsgClickListener(final SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("提示");
        builder.setMessage("是否清空全部系统消息？");
        // The positive slot holds the 取消 label with the no-op listener, and the negative slot
        // holds 确定 with the delete, so the attached listener decides the outcome, not the slot.
        builder.setPositiveButton("取消", new ClearMsgCancelListener(this));
        builder.setNegativeButton("确定", new ClearMsgConfirmListener(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
