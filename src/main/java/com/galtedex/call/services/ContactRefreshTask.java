/*
 * Passes a contact-change notice to the handler currently stored in SharedState.contactHandler, as
 * an empty message with what 0.
 */
package com.galtedex.call.services;

import android.util.Log;

import com.galtedex.call.utils.SharedState;

final class ContactRefreshTask implements Runnable {
    final ContactObserver observer;

    ContactRefreshTask(ContactObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        // With no handler stored, the change is dropped rather than queued for later.
        if (SharedState.contactHandler != null) {
            Log.d("zh", "联系人发生变化,刷新联系人");
            SharedState.contactHandler.sendEmptyMessage(0);
        }
    }
}
