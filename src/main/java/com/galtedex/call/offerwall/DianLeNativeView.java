/*
 * Subclass of KgjowvNativeActivity that adds nothing; DianLeOfferWall passes its fully qualified
 * name to e.c.
 */
package com.galtedex.call.offerwall;

import com.weiweidh.KgjowvNativeActivity;

public class DianLeNativeView extends KgjowvNativeActivity {
	
}
