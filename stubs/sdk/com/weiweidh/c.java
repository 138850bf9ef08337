// Stand-in for a listener interface of the DianLe (点乐) offer-wall SDK (obfuscated package
// com.weiweidh): the points-balance answer. The stand-in SDK never calls it.
package com.weiweidh;

public interface c {

	/** Points balance: currency name and total. */
	void a(String currencyName, long pointTotal);
}
