// Stand-in for the init-result listener interface of the points offer-wall SDK that the app wraps in
// offerwall/PointsOfferWall (obfuscated package com.zkmm.appoffer). The stand-in SDK only ever reports failure (c()).
package com.zkmm.appoffer;

public interface q {

	/** Offer wall initialised. */
	void a();

	/** Offer wall could not be initialised. */
	void c();
}
