/*
 * Requests a verification code for a password reset. The parameters are posted to the get-code
 * endpoint while a spinner dialog is shown, and the reply is passed to the activity's parsers.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.List;

final class ForGetPwdCodeTask extends ProgressAsyncTask {
	/**
	 * 注册参数
	 */
	private final List params;
	final ForGetPwdActivity activity;

	ForGetPwdCodeTask(ForGetPwdActivity activity, Context context,
			List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected final String request() {
		Log.d("zh", "regparam: " + params);
		return HttpClientUtil.doPost(
				"https://new.sampleapp.example/cloud/new_getcode.aspx", params,
				activity);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setTitle(R.string.init_reg_dialog_title);
		progressDialog.setMessage(activity.getString(R.string.progress_tip_1));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
		// The reply goes to parseSendCodeResult before the dialog is dismissed and before the
		// empty check; a non-empty reply then also goes to parseRegisterResult.
		activity.parseSendCodeResult(result);
		progressDialog.dismiss();
		if (result.equals("") || result == null) {
			Toast.makeText(activity, R.string.init_reg_failture,
					Toast.LENGTH_SHORT).show();
		} else {
			activity.parseRegisterResult(result);
		}
	}
}
