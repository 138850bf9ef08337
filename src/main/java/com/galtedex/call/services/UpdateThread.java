package com.galtedex.call.services;

final class UpdateThread extends Thread {
    UpdateThread(UpdateService updateservice) {
        this.service = updateservice;
    }

    @Override
    public final void run() {
    	UpdateService.downloadApk(this.service);
    }

    final UpdateService service;
}
