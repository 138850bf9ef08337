/*
 * Shows a list filled by a server request, with a back button and an ad view appended to the
 * layout. Each onResume clears the list and starts a MenuLoadTask with market and version
 * parameters. Item clicks go to GetFreesTimeItemClickListener. loadFreeTime runs a SendSmsTask
 * with a caller-given url and parameters, such as those built by buildParams.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdView;
import com.galtedex.call.R;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetFreesTimeActivity extends Activity {

	SharedPreferences prefs;
	private ListView listView;
	private Button returnButton;
	List items;
	Context context;
	ItemListAdapter adapter;
	private Handler handler;
	com.google.ads.d adRequest = new com.google.ads.d();
	AdView adView;

	/**
	 * Identifies the user by the account_username preference, empty if it is unset, and always
	 * sends channel "5".
	 */
	public final List buildParams() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("uid", prefs.getString(
				"account_username", "")));
		params.add(new BasicNameValuePair("channel", "5"));
		return params;
	}

	/**
	 * Starts a new SendSmsTask on each call, using the caller's url and parameters.
	 */
	public final void loadFreeTime(List params, String requestUrl) {
		SendSmsTask sendSmsTask = new SendSmsTask(this, context, requestUrl,
				params);
		sendSmsTask.execute(new Object());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_free_time);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		listView = (ListView) findViewById(R.id.gtmoneyListView);
		items = new ArrayList();
		handler = new Handler();
		returnButton = (Button) findViewById(R.id.bind_return_btn);
		returnButton.setOnClickListener(new GetFreesTimeBackClickListener(this));
		adapter = new ItemListAdapter(this, R.layout.listitem);
		// The same items instance is handed to the adapter here and cleared later in onResume.
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GetFreesTimeItemClickListener(
				GetFreesTimeActivity.this));
		// 创建广告
		String publisherId = "YOUR_ADMOB_PUBLISHER_ID";
		adView = new AdView(this, com.google.ads.g.b, publisherId);
		// 将广告框容器添加到当前布局中
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		// The ad view is added as the last child of the linearLayout container.
		layout.addView(adView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptied on every resume, so each return to this screen reloads the list from a new
		// request.
		items.clear();
		List params = new ArrayList();
		// mkt is always "1", and version is the app's version code as text, read through
		// AppVersionUtils.
		params.add(new BasicNameValuePair("mkt", "1"));
		String version = String.valueOf(AppVersionUtils.getVersionCode(context,
				this.getClass()));
		params.add(new BasicNameValuePair("version", version));
		MenuLoadTask menuLoadTask = new MenuLoadTask(this, context, params);
		menuLoadTask.execute(new Object());
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.a();
		}
		super.onDestroy();
	}
}
