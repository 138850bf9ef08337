// Stand-in for the banner view of Google's AdMob SDK (com.google.ads, names obfuscated by the app's
// build: d = ad request, g = ad size, a() = destroy). The real SDK cannot be had. This stand-in
// contacts no server and shows no ads: a load leaves the view empty.
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, g adSize, String adUnitId) {
		// Size and unit id are ignored; AdMob's view sizes itself to the banner.
		super(activity);
	}

	/** Would load an ad. There is none: the view stays empty. */
	public void load(d request) {
	}

	/** Destroys the view. */
	public void a() {
		removeAllViews();
	}
}
