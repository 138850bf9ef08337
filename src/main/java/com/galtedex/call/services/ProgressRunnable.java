/*
 * Sends an "update_progress" broadcast and reposts itself every 3 seconds until its callbacks are
 * removed from the service handler.
 */
package com.galtedex.call.services;

final class ProgressRunnable implements Runnable {
	final UpdateService service;

	ProgressRunnable(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.sendRateBroadcast("update_progress");
		this.service.handler.postDelayed(this, 3000L);
	}
}
