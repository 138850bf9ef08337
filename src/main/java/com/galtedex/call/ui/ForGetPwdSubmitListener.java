/*
 * Validates the reset form before calling resetPassword. An empty code gets its own toast, while
 * an empty phone, an accountValid that is not true, or passwords that do not match all share the
 * fgpwd_failtrue toast.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.widget.Toast;

import com.galtedex.call.R;

final class ForGetPwdSubmitListener implements View.OnClickListener {
	final ForGetPwdActivity activity;

	ForGetPwdSubmitListener(ForGetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.codeInput.getText().toString().equals("")) {
			Toast.makeText(activity.context, "请输入验证码", Toast.LENGTH_LONG).show();
		} else if (activity.phoneInput.getText().toString().equals("")
				|| activity.accountValid != true || !activity.passwordsMatch()) {
			Toast.makeText(activity.context, R.string.fgpwd_failtrue,
					Toast.LENGTH_LONG).show();
		} else {
			activity.resetPassword(activity.context,
					activity.buildResetParams());
		}
	}
}
