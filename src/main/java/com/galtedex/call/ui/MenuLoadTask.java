/*
 * Fetches the menu for GetFreesTimeActivity from the getmenu endpoint and fills the activity's
 * item list and adapter from the reply. Each Data element becomes a MenuEntry from Name, Tip, Url,
 * Skip and Id. The exception is id "-5", which is not listed and instead loads the activity's
 * adView with its adRequest.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.util.Log;

import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.MenuEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MenuLoadTask extends ProgressAsyncTask {
	private final List params;
	final GetFreesTimeActivity activity;

	MenuLoadTask(GetFreesTimeActivity activity, Context context, List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String request() {
		return HttpClientUtil.doPost("http://jfq.callservice.example/api/getmenu/get", this.params, activity.context);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onResult(String result) {
		if (result != "" && result != null) {
			Log.d("91yh", result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.getString("Success").equals("1")) {
					Log.d("91yh", "xxxxxxx111111");
					JSONArray data = jsonObj.getJSONArray("Data");
					// activity.items is appended to and never cleared here. Each entry keeps its
					// position in Data as its index, so an ad at position 1 leaves the indexes 0,
					// 2, ...
					for (int i = 0; i < data.length(); i++) {
						// A missing key in any element throws JSONException, which ends the loop
						// before setItems. Entries added so far stay in items, but the adapter is
						// not refreshed.
						String id = data.getJSONObject(i).getString("Id");
						String name = data.getJSONObject(i).getString("Name");
						String tip = data.getJSONObject(i).getString("Tip");
						String url = data.getJSONObject(i).getString("Url");
						String skip = data.getJSONObject(i).getString("Skip");
						if (id.equals("-5")) {
							activity.adView.load(activity.adRequest);
						} else {
							MenuEntry entry = new MenuEntry(name, tip, url,
									skip, id);
							entry.setIndex(i);
							activity.items.add(entry);
						}
					}
					activity.adapter.setItems(activity.items);
					activity.adapter.notifyDataSetChanged();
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
