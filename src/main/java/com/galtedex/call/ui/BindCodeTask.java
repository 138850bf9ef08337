/*
 * Requests a code for BindNumberActivity and reports the outcome in a toast. onPreExecute shows
 * the inherited progressDialog as a spinner, request() posts the values, and onResult dismisses
 * the dialog before it picks a message, so the dialog closes whatever the response is.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.HashMap;
import java.util.List;

final class BindCodeTask extends ProgressAsyncTask {
	private final List params;
	final BindNumberActivity activity;

	BindCodeTask(BindNumberActivity activity, Context context, List values) {
		super(context);
		this.activity = activity;
		params = values;
	}

	@Override
	protected String request() {
		return HttpClientUtil.doPost("https://new.callservice.example/cloud/getcode.aspx", params, activity);
	}

	@Override
	protected void onResult(String retJson) {
		// The reply is parsed before the null/empty check, so activity.parseResponse receives null
		// or empty strings as well.
		HashMap result = activity.parseResponse(retJson);
		progressDialog.dismiss();
		if (retJson != null && !retJson.equals("")) {
			// A "result" entry wins over "error". When neither is present, no toast appears at
			// all.
			if (result.get("result") != null) {
				Toast.makeText(activity, (CharSequence) result.get("result"),
						Toast.LENGTH_LONG).show();
			} else if (result.get("error") != null) {
				Toast.makeText(activity, (CharSequence) result.get("error"),
						Toast.LENGTH_LONG).show();
			}
		} else {
			// Only a null or empty reply reaches this init_reg_failture message.
			Toast.makeText(activity, R.string.init_reg_failture,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage(activity.getString(R.string.progress_tip_2));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
