package com.galtedex.call.ui;

import android.content.DialogInterface;

final class ClearMsgCancelListener implements DialogInterface.OnClickListener {

    final ClearMsgClickListener activity;

    ClearMsgCancelListener(final ClearMsgClickListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }
}
