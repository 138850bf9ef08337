/*
 * Handler on the given Looper for SocketService; it has no message cases, so every message reaches
 * the default branch and is dropped.
 */
package com.galtedex.call.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SocketHandler extends Handler {
	final SocketService service;

	public SocketHandler(SocketService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			default :
				return;
		}
	}
}
