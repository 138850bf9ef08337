/*
 * Sends a click on GetJfqActivity's back control to the activity's onBackPressed, so it behaves
 * like the system back key.
 */
package com.galtedex.call.ui;

import android.view.View;

final class GetJfqBackClickListener implements View.OnClickListener {
	final GetJfqActivity activity;

	GetJfqBackClickListener(GetJfqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
