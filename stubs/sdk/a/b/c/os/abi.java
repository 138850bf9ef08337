// Stand-in for the points-change listener interface of the offer-wall SDK that the app wraps in
// offerwall/AdOfferWall (obfuscated package a.b.c.os). The stand-in SDK grants nothing, so it never calls it.
package a.b.c.os;

public interface abi {

	/** Points balance changed to the given value. */
	void bep(int points);
}
