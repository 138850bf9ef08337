/*
 * Dismiss-only dialog listener: clicking its button runs no code, so the dialog just closes and no
 * messages are deleted.
 */
package com.galtedex.call.ui;

import android.content.DialogInterface;

final class ClearMsgCancelListener implements DialogInterface.OnClickListener {

    final ClearMsgClickListener clickListener;

    ClearMsgCancelListener(final ClearMsgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // do nothing
    }
}
