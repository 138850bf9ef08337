/*
 * Exits the whole app from the confirm dialog. It stops IMService and SocketService, finishes
 * every collected activity and then ends the process.
 */
package com.galtedex.call.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.galtedex.call.services.IMService;
import com.galtedex.call.services.SocketService;
import com.galtedex.call.utils.ActivityCollector;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	ExitDialogListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The services are stopped before the process ends, so they are not left running
		// separately from the killed process.
		this.activity.stopService(new Intent(this.activity.context, IMService.class));
		this.activity.stopService(new Intent(this.activity.context, SocketService.class));
		ActivityCollector.getInstance().finishAll();
		this.activity.finish();
		// Killing the process means nothing after this line, and no lifecycle callback still
		// pending, is guaranteed to run.
		System.exit(0);
	}
}
