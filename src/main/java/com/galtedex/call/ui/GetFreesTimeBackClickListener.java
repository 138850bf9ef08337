/*
 * Sends a click on GetFreesTimeActivity's back control to the activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.galtedex.call.ui;

import android.view.View;

final class GetFreesTimeBackClickListener implements View.OnClickListener {
	final GetFreesTimeActivity activity;

	GetFreesTimeBackClickListener(GetFreesTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
