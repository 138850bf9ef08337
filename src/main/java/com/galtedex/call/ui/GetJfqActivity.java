/*
 * Offer-wall screen: onCreate builds the list from three parallel string arrays and wires the
 * back, give-record and item click listeners. On every resume, onResume builds a signed parameter
 * list from the stored account and the MAC address and starts a BalanceLoadTask with it.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.ItemListAdapter;
import com.galtedex.call.utils.MenuEntry;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import net.call.phone.ErrorHandler;

import org.apache.http.message.BasicNameValuePair;

/**
 * 积分墙: the offer walls (listed in res/values/shell_b.xml), the points count and the give records.
 */
public class GetJfqActivity extends Activity implements ErrorHandler {

	Activity activity;
	SharedPreferences prefs;
	TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_jfq);
		activity = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		countView = (TextView) findViewById(R.id.count_tv);
		findViewById(R.id.bind_return_btn).setOnClickListener(new GetJfqBackClickListener(this));
		findViewById(R.id.jfq_give_record).setOnClickListener(new GiveRecordClickListener(this));
		ListView listView = (ListView) findViewById(R.id.jfq_list);
		String[] names = getResources().getStringArray(R.array.jfq_wall_names);
		String[] texts = getResources().getStringArray(R.array.jfq_wall_texts);
		String[] ids = getResources().getStringArray(R.array.jfq_wall_ids);
		List<MenuEntry> items = new ArrayList<MenuEntry>();
		// ids sets the row count; names and texts must have at least as many entries, or this
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++) {
			items.add(new MenuEntry(names[i], texts[i], "", "0", ids[i]));
		}
		ItemListAdapter adapter = new ItemListAdapter(this, R.layout.listitem);
		adapter.setItems(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GetJfqItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		List params = new ArrayList();
		// The current version code as a decimal string, used both as required_ver and inside the
		// signature.
		String version = String.valueOf(AppVersionUtils.getVersionCode(activity, this.getClass()));
		params.add(new BasicNameValuePair("required_uid", prefs.getString("account_username", "")));
		params.add(new BasicNameValuePair("mac", WeweApplication.macAddress));
		params.add(new BasicNameValuePair("idfa", "1"));
		params.add(new BasicNameValuePair("plat", "1"));
		params.add(new BasicNameValuePair("required_mark", "1"));
		params.add(new BasicNameValuePair("required_ver", version));
		params.add(new BasicNameValuePair("userPass", prefs.getString("account_password", "")));
		// The signed string joins "11", the version, the username and the MAC address, then a
		// fixed suffix, with no separators: version 12, user "u1" and MAC "m" give "1112u1m"
		// followed by the suffix. A change to any of these values changes sign.
		String key = "11" + version + prefs.getString("account_username", "") + WeweApplication.macAddress + "SIGN_KEY_PLACEHOLDER";
		params.add(new BasicNameValuePair("sign", StringHelper.digestHex(key)));
		// A new task starts on every resume, so each return to the screen reloads the count.
		new BalanceLoadTask(this, activity, params).execute(new Object());
	}
}
