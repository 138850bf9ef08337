/*
 * Back button listener for the password reset screen; it routes clicks through the activity's
 * onBackPressed.
 */
package com.galtedex.call.ui;

import android.view.View;

final class ForGetPwdBackListener implements View.OnClickListener {
	final ForGetPwdActivity activity;

	ForGetPwdBackListener(ForGetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
