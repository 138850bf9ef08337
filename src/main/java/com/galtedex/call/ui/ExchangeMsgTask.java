/*
 * Fetches a message count by posting the given parameters to the shopping count URL and shows it
 * in the activity's countView. Replies whose result is not "1", or that fail to parse, leave the
 * view as it was.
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

/**
 * 获取消息数量
 */
final class ExchangeMsgTask extends ProgressAsyncTask {

	private final List params;
	final ExchangeActivity activity;

	ExchangeMsgTask(ExchangeActivity activity, Context context,
			List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost(WeweApplication.shoppingCountUrl, params,
				activity.context);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onResult(String result) {

		String exchangeMsgResult = null;
		if (result != "" && result != null) {
			Log.d("91yh", "yyy  " + result);
			exchangeMsgResult = result;
		} else {
			Log.d("91yh", "xxxxxxxx");
			return;
		}

		try {
			JSONObject json = new JSONObject(exchangeMsgResult);
			String response = json.getString("result");
			if (response.equals("1")) {
				// An empty msg is shown as 0; any other msg text, for example "5", is shown as it
				// is.
				if (json.getString("msg").equals("")) {
					activity.countView.setText("0");
				} else {
					activity.countView.setText(json.getString("msg"));
				}

			} else {
				Log.d("91yh", "xxxxxxx");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
