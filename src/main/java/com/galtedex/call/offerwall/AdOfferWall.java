/*
 * Wraps the a.b.c SDK classes behind OfferWallCallback. The constructor calls aac init, then
 * abc.bec, passes itself to abk.beu, and finally hands appId to abc.bew. show calls abc.bff, and
 * hide calls abc.beb and then passes itself to abk.bfm.
 */
package com.galtedex.call.offerwall;

import a.b.c.aac;
import a.b.c.os.abc;
import a.b.c.os.abi;
import a.b.c.os.abk;

import android.content.Context;

public final class AdOfferWall implements abi,
		OfferWallCallback {

	private Context context;

	public AdOfferWall(Context context, String appId) {

		this.context = context;

		aac.getInstance(this.context).init("", "", false);

		abc.getInstance(this.context).bec();

		abk.getInstance(this.context).beu(this);

		abc.getInstance(this.context).bew(appId);

	}

	@Override
	public final void bep(int emptyRetCode) {

	}

	@Override
	public final void show() {

		abc.getInstance(this.context).bff();
	}

	@Override
	public final void hide() {
		abc.getInstance(this.context).beb();
		abk.getInstance(this.context).bfm(this);
	}

}
