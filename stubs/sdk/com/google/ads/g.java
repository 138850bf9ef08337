// Stand-in for the ad size of Google's AdMob SDK (com.google.ads, obfuscated name g).
// Only the constant the app uses; the stand-in AdView shows no ads at any size.
package com.google.ads;

public class g {

	/** The size the app asks for (a banner). */
	public static final g b = new g();

	private g() {
	}
}
