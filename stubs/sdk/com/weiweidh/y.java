// Stand-in for the spend-points listener interface of the DianLe (点乐) offer-wall SDK (obfuscated
// package com.weiweidh). The stand-in grants no points, so a spend always reports failure (c()).
package com.weiweidh;

public interface y {

	/** Points spent. */
	void b();

	/** Spending points failed. */
	void c();
}
