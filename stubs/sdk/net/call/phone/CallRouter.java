// Stand-in for the entry point of the Midi (米迪) offer-wall SDK, shipped under the obfuscated
// package net.call.phone (the names here are the obfuscator's, not a calling library). The real SDK
// cannot be had. This stand-in contacts no server, opens no offer wall, shows no ads and grants nothing.
package net.call.phone;

import android.content.Context;

public class CallRouter {

	/** SDK init with app id and secret. */
	public static void connect(Context context, String id, String secret) {
	}

	/** Sets the user id that offers would be credited to. */
	public static void requestByName(String id) {
	}

	/** Would open the offer wall for the given caller. There are no offers: nothing is opened. */
	public static void fetchData(ErrorHandler handler) {
	}
}
