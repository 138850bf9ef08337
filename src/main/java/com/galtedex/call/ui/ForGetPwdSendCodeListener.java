/*
 * Sends a verification code request for the entered phone number, or shows a toast asking for a
 * number when the field is empty. Only exact emptiness is checked, so a single space still sends.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.widget.Toast;

final class ForGetPwdSendCodeListener implements View.OnClickListener {
	final ForGetPwdActivity activity;

	ForGetPwdSendCodeListener(ForGetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.phoneInput.getText().toString().equals("")) {
			activity.sendCode(activity.context,
					activity.buildSendCodeParams());
		} else {
			Toast.makeText(activity.context, "请输入电话号码", Toast.LENGTH_LONG)
					.show();
		}
	}

}
