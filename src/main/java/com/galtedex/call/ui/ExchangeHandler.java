/*
 * On message 0, which ImageDownloadRunnable sends when its loop ends, gives the adapter the
 * activity's items and re-attaches it to the grid. The supplied looper must be the main one for
 * these view calls.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ExchangeHandler extends Handler {
	final ExchangeActivity activity;

	public ExchangeHandler(ExchangeActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.setItems(activity.items);
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.adapter);
			break;
		}
	}
}
