// Stand-in for the ad listener interface of the LiMei (力美, immob) offer-wall SDK (obfuscated
// package com.yh.favourable.images). The stand-in ImmobView only ever calls onFailedToReceiveAd.
package com.yh.favourable.images;

public interface LMAdListener {

	void onAdReceived(ImmobView view);

	void onFailedToReceiveAd(ImmobView view, int errorCode);

	void onPresentScreen(ImmobView view);

	void onLeaveApplication(ImmobView view);

	void onDismissScreen(ImmobView view);
}
