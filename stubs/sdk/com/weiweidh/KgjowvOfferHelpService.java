// Stand-in for the helper service of the DianLe (点乐) offer-wall SDK (obfuscated package
// com.weiweidh); the app's offerwall/DianLeService extends it. It does no work and grants nothing.
package com.weiweidh;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KgjowvOfferHelpService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
