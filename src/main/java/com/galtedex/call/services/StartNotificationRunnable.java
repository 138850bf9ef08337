/*
 * Shows the update service's start notification, then posts its progressTask to the service's
 * handler, so progress work starts after the notification.
 */
package com.galtedex.call.services;

final class StartNotificationRunnable implements Runnable {
	final UpdateService service;

	StartNotificationRunnable(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.showStartNotification();
		this.service.handler.post(this.service.progressTask);
	}
}
