/*
 * Cancel button on the update screen: broadcasts update_cancel through the activity and then
 * closes the screen.
 */
package com.galtedex.call.ui;

import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {

    final UpdateControlActivity activity;

    UpdateCancelClickListener(final UpdateControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The broadcast goes out before finish, while the activity is still running.
        activity.sendUpdateBroadcast("update_cancel");
        activity.finish();
    }
}
