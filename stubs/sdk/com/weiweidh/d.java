// Stand-in for a listener interface of the DianLe (点乐) offer-wall SDK (obfuscated package
// com.weiweidh). The stand-in SDK never calls it.
package com.weiweidh;

public interface d {

	void a();
}
