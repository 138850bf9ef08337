/*
 * Fetches the exchange list by posting the given parameters to the shopping URL. It parses the
 * JSON reply into MenuEntry items appended to the activity's items list, then calls
 * ExchangeActivity.startExchangeDownload.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.util.Log;

import com.galtedex.call.WeweApplication;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.MenuEntry;
import com.galtedex.call.utils.StringHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取兑换列表
 */
final class ExchangeListTask extends ProgressAsyncTask {
	/**
	 * 查询兑换列表参数
	 */
	private final List params;
	final ExchangeActivity activity;

	ExchangeListTask(ExchangeActivity activity, Context context,
			List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected final String request() {
		return HttpClientUtil
				.doPost(WeweApplication.shoppingUrl, params, activity.context);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onResult(String result) {

		String exchangeListResult = null;
		// A blank reply ends here, leaving items unchanged and starting no download.
		if (!StringHelper.isBlank(result)) {
			exchangeListResult = result;
			Log.d("91yh", "shangcheng " + result);
		} else {
			return;
		}

		if (exchangeListResult.equals("") || exchangeListResult == null) {
			return;
		}

		try {
			JSONObject json = new JSONObject(exchangeListResult);
			String response = json.getString("result");
			// Only result "1" is used. For example,
			// {"result":"1","list":[{"name":"A","img":"i","url":"u"}]} adds one entry whose fourth
			// and fifth fields are empty. Entries are appended without clearing items, and any
			// added before a JSONException stay in the list.
			if (response.equals("1")) {
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					String name = array.getJSONObject(i).getString("name");
					String img = array.getJSONObject(i).getString("img");
					String url = array.getJSONObject(i).getString("url");
					activity.items.add(new MenuEntry(name, img, url, "", ""));
				}
				ExchangeActivity.startExchangeDownload(activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
