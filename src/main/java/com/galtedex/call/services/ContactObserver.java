/*
 * Reacts to contact data changes by starting a new thread that runs ContactRefreshTask, so the
 * change notice is forwarded off the thread of the handler given to the constructor.
 */
package com.galtedex.call.services;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactObserver extends ContentObserver {
    final IMService service;

    public ContactObserver(IMService service, Handler handler) {
        super(handler);
        this.service =  service;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Each change notice gets its own short-lived thread, so a burst of changes starts one
        // thread per notice.
        Thread contactRefreshThread = new Thread(new ContactRefreshTask(this));
        contactRefreshThread.start();
    }
}
