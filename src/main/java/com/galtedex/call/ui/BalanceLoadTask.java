/*
 * Fetches a count for GetJfqActivity by posting the stored parameter list to
 * WeweApplication.shoppingCountUrl, then writes the reply into the activity's countView.
 * ProgressAsyncTask hands the string returned by request() to onResult(), and onPreExecute is
 * overridden empty, so this load sets up no progress dialog.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.util.Log;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BalanceLoadTask extends ProgressAsyncTask {
	private final List params;
	final GetJfqActivity activity;

	BalanceLoadTask(GetJfqActivity activity, Context context, List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String request() {
		return HttpClientUtil.doPost(WeweApplication.shoppingCountUrl, this.params,
				activity.activity);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onResult(String result) {
		Log.d("91yh", "sb " + result);
		if (result != "" && result != null) {
			Log.d("91yh", result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("result").equals("1")) {
					// With result "1", an empty msg is shown as "0" and a msg such as "120" is
					// shown as is. Any other result, or a missing key (JSONException), leaves
					// countView unchanged.
					if (jsonObj.getString("msg").equals("")) {
						activity.countView.setText("0");
					} else {
						activity.countView.setText(jsonObj.getString("msg"));
					}
				} else {
					Log.d("91yh", "xxxxxxx");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("91yh", "xxxxxxxx");
		}
	}
}
