/*
 * Adapts the com.weiweidh e class to OfferWallCallback. The constructor gives e the activity, the
 * userId and the class names of DianLeNativeView and DianLeService. show calls e.a with the stored
 * context.
 */
package com.galtedex.call.offerwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.weiweidh.e;
import com.weiweidh.y;

public final class DianLeOfferWall implements com.weiweidh.c, com.weiweidh.d, y,
		OfferWallCallback {

	private Context context;

	public DianLeOfferWall(Activity context, String userId) {

		this.context = context;
		e.a((Activity) this.context, "");
		e.a(userId);
		e.c("com.galtedex.call.offerwall.DianLeNativeView");
		e.b("com.galtedex.call.offerwall.DianLeService");
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(String currencyName, long pointTotal) {
		// A positive total is narrowed to int and passed to e.a with this as the callback; the
		// cast wraps past Integer.MAX_VALUE, so 2147483648 becomes -2147483648.
		Log.i("", "" + pointTotal);
		if (pointTotal > 0) {
			int points = (int) pointTotal;
			e.a(this.context, points, this);
		}
	}

	@Override
	public final void b() {
		Log.d("", "success clear 0...");
	}

	@Override
	public final void c() {
		Log.d("", "failed clear 0...");
	}

	@Override
	public final void show() {
		e.a(this.context);
	}

	@Override
	public final void hide() {
	}
}
