// Stand-in for the offer manager of the points offer-wall SDK that the app wraps in
// offerwall/PointsOfferWall (obfuscated package com.zkmm.appoffer). The real SDK cannot be had.
// This stand-in contacts no server, opens no offer wall, shows no ads and grants nothing: asked to
// show the wall, it reports to the listener that the wall could not be initialised.
package com.zkmm.appoffer;

import android.content.Context;

public class aa {

	private q listener;

	/** Creates the offer manager for a user id. */
	public static aa a(Context context, String userId) {
		return new aa();
	}

	/** Sets the init-result listener. */
	public void a(q listener) {
		this.listener = listener;
	}

	/** Sets the app ids. */
	public static void a(String[] ids) {
	}

	/** Would open the offer wall. There are no offers: nothing opens and the listener hears of the failure. */
	public void a(Context context) {
		if (listener != null) {
			listener.c();
		}
	}

	/** Releases the manager. */
	public void a() {
		listener = null;
	}
}
