/*
 * Runnable created for WebJsBridge. It puts the numeric offer id, converted with String.valueOf,
 * into the last field of a MenuEntry whose other four fields are empty, and passes that entry with
 * the bridge's activity to GetJfqItemClickListener.openWall.
 */
package com.galtedex.call.ui;

import com.galtedex.call.utils.MenuEntry;

/**
 * Opens the offer wall the page asked for; the ids are those of GetJfqActivity's list.
 */
final class OfferWallClickRunnable implements Runnable {

	final WebJsBridge bridge;
	private final int offerId;

	OfferWallClickRunnable(WebJsBridge bridge, int offerId) {
		this.bridge = bridge;
		this.offerId = offerId;
	}

	@Override
	public final void run() {
		GetJfqItemClickListener.openWall(bridge.activity,
				new MenuEntry("", "", "", "", String.valueOf(offerId)));
	}
}
