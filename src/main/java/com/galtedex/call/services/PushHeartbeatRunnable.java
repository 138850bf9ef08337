/*
 * Every 10 seconds, once an account name is set, asks the socket service to create the push
 * connection for that account.
 */
package com.galtedex.call.services;

import android.os.SystemClock;
import android.util.Log;

final class PushHeartbeatRunnable implements Runnable {
	final SocketService service;

	PushHeartbeatRunnable(SocketService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The loop ends after the current pass once SocketService.connectThread is no longer this
		// thread; continue also re-checks that condition.
		do {
			if (SocketService.accountName.equals("")) {
				SystemClock.sleep(10000L);
				continue;
			}
			Log.d("91yh", "rel   " + SocketService.accountName + "   " + this.service.serverIp + "    " + this.service.serverPort);
			this.service.createSocketPushmsg(SocketService.accountName, this.service.serverIp, this.service.serverPort);
			SystemClock.sleep(10000L);
		} while (Thread.currentThread() == SocketService.connectThread);
	}
}
