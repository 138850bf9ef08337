/*
 * Receives update broadcasts for UpdateControlActivity. update_progress stores the rate and moves
 * the bar. update_finished hides the bar and turns the cancel button into an install button.
 */
package com.galtedex.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galtedex.call.R;

final class UpdateProgressReceiver extends BroadcastReceiver {

    final UpdateControlActivity activity;

    UpdateProgressReceiver(final UpdateControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("update_progress".equals(action)) {
            // A missing update_rate extra reads as 0, which resets the bar.
            activity.rate = intent.getIntExtra("update_rate", 0);
            activity.progressBar.setProgress(activity.rate);
        } else if ("update_finished".equals(action)) {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.cancelButton.setText(R.string.update_install);
            // Replacing the click listener makes the same button install instead of cancel; the
            // cancel behaviour is gone from then on.
            activity.cancelButton.setOnClickListener(activity.installListener);
        }
    }
}
