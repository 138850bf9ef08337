/*
 * Base activity that keeps a binding to IMService only while it is in the foreground. onResume
 * binds with BIND_AUTO_CREATE, which starts the service if needed, and onPause unbinds. The bound
 * flag, shared with the connection callbacks, keeps bind and unbind paired.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class bindServiceActivity extends Activity {

	protected static final Intent serviceIntent = new Intent();

	/**
	 * Set from bindService's return value and then by the connection callbacks. A disconnect
	 * clears it, so the next onPause skips unbinding and the next onResume binds again.
	 */
	protected boolean bound = false;

	protected final ServiceConnection serviceConnection = new ServiceConnectionListener();

	final class ServiceConnectionListener implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			bound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			bound = false;

		}
	}

	static {
		serviceIntent.setComponent(new ComponentName("com.galtedex.call",
				"com.galtedex.call.services.IMService"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bound) {
			unbindService(serviceConnection);
			this.bound = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!bound) {
			bound = bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
			Log.i("SMACK", "IMService bind");
		}
	}

}
