/*
 * Reacts to an "update_cancel" broadcast by stopping the update service's repeating progress task,
 * posting the cancel notification and stopping the download through UpdateService.
 */
package com.galtedex.call.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CancelReceiver extends BroadcastReceiver {
    CancelReceiver(UpdateService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if ("update_cancel".equals(intent.getAction())) {
            this.service.handler.removeCallbacks(this.service.progressTask);
            this.service.showCancelNotification();
            UpdateService.stopDownload(this.service);
        }
    }

    final UpdateService service;
}
