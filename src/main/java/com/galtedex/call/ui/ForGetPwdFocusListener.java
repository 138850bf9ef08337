/*
 * Checks the phone input each time it loses focus and records the outcome in accountValid, which
 * the submit listener requires to be true.
 */
package com.galtedex.call.ui;

import android.view.View;

final class ForGetPwdFocusListener implements View.OnFocusChangeListener {
	final ForGetPwdActivity activity;

	ForGetPwdFocusListener(ForGetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			return;
		} else {
			// Non-alphanumeric text sends code 1, and alphanumeric text failing isValidAccount
			// sends code 2; a passing value sends no code.
			if (ForGetPwdActivity.isAlphanumeric(activity.phoneInput.getText().toString()))
			{
				if (ForGetPwdActivity.isValidAccount(activity.phoneInput.getText().toString())) {
					activity.accountValid = true;
				} else {
					activity.accountValid = false;
					activity.sendMessage(2);
				}
			} else {
				activity.accountValid = false;
				activity.sendMessage(1);
			}

		}
	}
}
