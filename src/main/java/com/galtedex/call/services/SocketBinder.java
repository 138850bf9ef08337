/*
 * Binder handed to bound clients, giving them the SocketService instance it wraps.
 */
package com.galtedex.call.services;

import android.os.Binder;

public final class SocketBinder extends Binder {
	final SocketService service;

	public SocketBinder(SocketService service) {
		super();
		this.service = service;
	}
}
