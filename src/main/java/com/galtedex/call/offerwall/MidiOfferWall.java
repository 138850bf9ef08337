/*
 * Activity that connects CallRouter, shows the limei layout, makes a request with
 * SocketService.accountName, and then starts fetchData with itself as the ErrorHandler.
 */
package com.galtedex.call.offerwall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galtedex.call.R;
import com.galtedex.call.services.SocketService;

import net.call.phone.CallRouter;
import net.call.phone.DataListener;
import net.call.phone.ValueListener;
import net.call.phone.ErrorHandler;
import net.call.phone.StatusListener;

public class MidiOfferWall extends Activity implements DataListener, ValueListener,
		ErrorHandler, StatusListener {

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		CallRouter.connect(this, "", "");
		this.setContentView(R.layout.limei);
		CallRouter.requestByName(SocketService.accountName);
		// The cast succeeds because context holds this activity, which implements ErrorHandler.
		CallRouter.fetchData((ErrorHandler) context);
	}
}
