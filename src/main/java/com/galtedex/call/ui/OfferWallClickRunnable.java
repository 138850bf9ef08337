package com.galtedex.call.ui;

import android.content.Intent;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.offerwall.AdOfferWall;
import com.galtedex.call.offerwall.DianLeOfferWall;
import com.galtedex.call.offerwall.LiMeiOfferWall;
import com.galtedex.call.offerwall.PointsOfferWall;
import com.galtedex.call.services.SocketService;

import net.call.phone.CallRouter;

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
		WebActivity activity = bridge.activity;
		switch (offerId) {
		case 1:
			activity.startActivity(new Intent(activity, LiMeiOfferWall.class));
			break;
		case 2:
			if (WeweApplication.secondOfferWall == null) {
				WeweApplication.secondOfferWall = new AdOfferWall(activity,
						SocketService.macAddress);
			}
			WeweApplication.secondOfferWall.show();
			break;
		case 3:
			if (WeweApplication.offerWallHandler == null) {
				WeweApplication.offerWallHandler = new PointsOfferWall(activity,
						SocketService.macAddress);
			}
			WeweApplication.offerWallHandler.showOfferWall();
			break;
		case 8:
			if (WeweApplication.offerWall == null) {
				WeweApplication.offerWall = new DianLeOfferWall(activity,
						SocketService.macAddress);
			}
			WeweApplication.offerWall.show();
			break;
		case 9:
			CallRouter.fetchData(activity);
			break;
		}
	}
}
