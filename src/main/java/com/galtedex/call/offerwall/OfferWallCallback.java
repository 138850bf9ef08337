/*
 * Two-method contract, show and hide, implemented here by AdOfferWall and DianLeOfferWall.
 */
package com.galtedex.call.offerwall;

public interface OfferWallCallback {

	void show();

	void hide();
}
