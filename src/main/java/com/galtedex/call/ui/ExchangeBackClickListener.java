/*
 * Back button listener that routes clicks through the activity's onBackPressed, so it behaves like
 * the system back key.
 */
package com.galtedex.call.ui;

import android.view.View;

final class ExchangeBackClickListener implements View.OnClickListener {
	final ExchangeActivity activity;

	ExchangeBackClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
