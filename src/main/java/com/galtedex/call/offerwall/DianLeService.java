/*
 * Subclass of KgjowvOfferHelpService with no additions; DianLeOfferWall passes its name to e.b.
 */
package com.galtedex.call.offerwall;

import com.weiweidh.KgjowvOfferHelpService;

public class DianLeService extends KgjowvOfferHelpService{
		
}
