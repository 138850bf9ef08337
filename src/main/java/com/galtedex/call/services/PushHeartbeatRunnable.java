package com.galtedex.call.services;

import android.os.SystemClock;
import android.util.Log;

final class PushHeartbeatRunnable implements Runnable {
	final SocketService service;

	PushHeartbeatRunnable(SocketService socketservice) {
		this.service = socketservice;
	}

	@Override
	public final void run() {
		do {
			if (SocketService.macAddress.equals("")) {
				SystemClock.sleep(10000L);
				continue;
			}
			Log.d("91yh", (new StringBuilder("rel   ")).append( SocketService.macAddress).append("   ").append(this.service.serverIp).append("    ").append(this.service.serverPort).toString());
			this.service.createSocketPushmsg(SocketService.macAddress, this.service.serverIp, this.service.serverPort);
			SystemClock.sleep(10000L);
		} while (Thread.currentThread() == SocketService.connectThread);
	}
}
