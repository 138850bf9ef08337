/*
 * Runs UpdateService.downloadApk on its own thread so the download stays off the caller's thread.
 */
package com.galtedex.call.services;

final class UpdateThread extends Thread {
    UpdateThread(UpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
    	UpdateService.downloadApk(this.service);
    }

    final UpdateService service;
}
