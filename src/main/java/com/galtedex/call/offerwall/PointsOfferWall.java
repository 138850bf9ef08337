/*
 * Wraps an aa manager from com.zkmm.appoffer. The constructor gets the manager from aa.a with the
 * context and a user id, registers this as its q listener, and passes appId in a one-element array
 * to the static aa.a. Callbacks a and c show success and failure toasts for initialization.
 * showOfferWall calls a(context), and release calls a() when a manager is present.
 */
package com.galtedex.call.offerwall;

import android.content.Context;
import android.widget.Toast;

import com.zkmm.appoffer.aa;
import com.zkmm.appoffer.q;

public final class PointsOfferWall implements q {

	private aa offerManager;

	private Context context;

	private String appId;

	public PointsOfferWall(Context context, String appId) {

		this.context = context;

		this.appId = appId;

		String userId = "";

		this.offerManager = aa.a(this.context, userId);
		this.offerManager.a(this);
		aa.a(new String[] { this.appId });
	}

	@Override
	public final void a() {
		Toast.makeText(this.context, "积分墙初始化成功!", Toast.LENGTH_SHORT).show();
	}

	public final void showOfferWall() {

		this.offerManager.a(this.context);
	}

	@Override
	public final void c() {
		Toast.makeText(this.context, "积分墙初始化不成功,有可能是由于请求频繁，请稍候再次请求。",
				Toast.LENGTH_SHORT).show();
	}

	public final void release() {
		// offerManager is assigned in the constructor, so this check only skips the call if aa.a
		// returned null.
		if (this.offerManager != null) {
			this.offerManager.a();
		}
	}
}
