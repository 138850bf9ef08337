package com.galtedex.call.services;

final class UpdateCheckRunnable implements Runnable {
	final UpdateService service;

	UpdateCheckRunnable(UpdateService updateservice) {
		this.service = updateservice;
	}

	@Override
	public final void run() {
		this.service.showStartNotification();
		this.service.handler.post(this.service.downloadTask);
	}
}
