// Stand-in for the DianLe (点乐) offer-wall SDK, shipped under the obfuscated package com.weiweidh
// (this class: its static entry points). The real SDK cannot be had. This stand-in contacts no
// server, opens no offer wall, shows no ads and grants nothing: there are never points to spend.
package com.weiweidh;

import android.app.Activity;
import android.content.Context;

public class e {

	/** SDK init with the app id. */
	public static void a(Activity activity, String id) {
	}

	/** Sets the user id that offers would be credited to. */
	public static void a(String id) {
	}

	/** Registers the class name of the app's native offer-list activity. */
	public static void c(String className) {
	}

	/** Registers the class name of the app's helper service. */
	public static void b(String className) {
	}

	/** Spends points. The stand-in never grants any, so spending always fails. */
	public static void a(Context context, int points, y listener) {
		if (listener != null) {
			listener.c();
		}
	}

	/** Would open the offer wall. There are no offers: nothing is opened. */
	public static void a(Context context) {
	}
}
