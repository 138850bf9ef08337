// Stand-in for the offer-wall SDK that the app wraps in offerwall/AdOfferWall, shipped under the
// obfuscated package a.b.c (this class: the SDK's ad manager, init with app id, secret, test mode).
// The real SDK cannot be had. This stand-in contacts no server, shows no ads or offers and grants nothing.
package a.b.c;

import android.content.Context;

public class aac {

	private static aac instance;

	public static synchronized aac getInstance(Context context) {
		if (instance == null) {
			instance = new aac();
		}
		return instance;
	}

	/** SDK init (app id, app secret, test mode). Nothing to initialise here. */
	public void init(String appId, String appSecret, boolean testMode) {
	}
}
