// Stand-in for the points manager of the offer-wall SDK that the app wraps in offerwall/AdOfferWall
// (obfuscated package a.b.c.os). The real SDK cannot be had. This stand-in contacts no server and
// grants nothing: the points balance stays 0, so a registered listener is never told of a change.
package a.b.c.os;

import android.content.Context;

public class abk {

	private static abk instance;

	public static synchronized abk getInstance(Context context) {
		if (instance == null) {
			instance = new abk();
		}
		return instance;
	}

	/** Registers a points-balance listener. */
	public void beu(abi listener) {
	}

	/** Unregisters a points-balance listener. */
	public void bfm(abi listener) {
	}
}
