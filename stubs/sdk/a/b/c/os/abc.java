// Stand-in for the offer manager of the offer-wall SDK that the app wraps in offerwall/AdOfferWall
// (obfuscated package a.b.c.os). The real SDK cannot be had. This stand-in contacts no server,
// opens no offer wall, shows no ads and grants nothing.
package a.b.c.os;

import android.content.Context;

public class abc {

	private static abc instance;

	public static synchronized abc getInstance(Context context) {
		if (instance == null) {
			instance = new abc();
		}
		return instance;
	}

	/** App-launch hook after init. Nothing to do. */
	public void bec() {
	}

	/** Sets the custom user id that offers would be credited to. */
	public void bew(String userId) {
	}

	/** Would open the offer wall. There are no offers: nothing is opened. */
	public void bff() {
	}

	/** App-exit hook. Nothing to release. */
	public void beb() {
	}
}
