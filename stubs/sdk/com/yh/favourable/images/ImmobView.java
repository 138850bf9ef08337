// Stand-in for the ad view of the LiMei (力美, immob) offer-wall SDK, shipped under the obfuscated
// package com.yh.favourable.images. The real SDK cannot be had. This stand-in contacts no server,
// shows no ads and grants nothing: once a listener is set it is told that no ad was received.
package com.yh.favourable.images;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Hashtable;

public class ImmobView extends View {

	/** Error code handed to onFailedToReceiveAd: no ad available. */
	private static final int NO_AD = 0;

	private LMAdListener listener;

	public ImmobView(Context context, String slotId) {
		super(context);
	}

	/** User info sent with the ad request (e.g. "accountname"). */
	public void setUserInfo(Hashtable info) {
	}

	/** Sets the listener; the (empty) ad load then reports that no ad was received. */
	public void setAdListener(LMAdListener adListener) {
		this.listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LMAdListener l = listener;
				if (l != null) {
					l.onFailedToReceiveAd(ImmobView.this, NO_AD);
				}
			}
		});
	}

	/** Would show a received ad. None is ever received: nothing is shown. */
	public void display() {
	}

	/** Releases the view. */
	public void destroy() {
		listener = null;
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
