/*
 * Shows a grid of exchange items and a link to the user's exchange records, and requests list and
 * message data from the server. onCreate builds a signed parameter list and runs ExchangeListTask.
 * Every onResume, including the first, builds another signed list and runs ExchangeMsgTask. A
 * static Handler bound to the main looper is published through getHandler so other code can post
 * to the latest instance. The records button opens WebActivity with a signed query string.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.ItemListAdapter;
import com.galtedex.call.utils.MenuEntry;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ExchangeActivity extends Activity implements View.OnClickListener{

	/**
	 * Static, so it always points at whichever instance ran onCreate last.
	 */
	private static Handler handler;
	private TextView exchangeButton;
	GridView gridView;
	List<MenuEntry> items;
	ItemListAdapter adapter;
	Context context;
	SharedPreferences prefs;
	private SharedPreferences accountPrefs;
	private Button returnButton;

	private int port = 55555;
	 TextView countView;

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * The download runs on a separately named plain thread, not on the UI thread.
	 */
	static void startExchangeDownload(ExchangeActivity activity) {
		Thread thread = new Thread(new ImageDownloadRunnable(activity));
		thread.setName("downLoadduihuan");
		thread.start();
	}

	 @Override
	 public void onClick(View v)
	    {
	        switch (v.getId())
	        {
	            case R.id.get_exchange:
	            Log.d("91yh","duihuan");
	            // The records request puts its credentials and device data in the "param" extra as
	            // a query string, rather than appending them to this url.
	            String bindUrl = "https://shop.example/shopping/shoppingList.aspx";
	            String version = String.valueOf(AppVersionUtils.getVersionCode(context, this.getClass()));
				// The sign is a hex digest of the username, the MAC address and a fixed key,
				// joined in that order; any change in order or value gives a different digest.
				String key = accountPrefs.getString("account_username", "") + WeweApplication.macAddress + "WEB_SIGN_KEY_PLACEHOLDER";
				String sign = StringHelper.digestHex(key);
				// idfa, plat and required_mark are always 1, and the phone comes from the
				// bind_phone preference, empty if it is unset.
				String params = "required_uid="+accountPrefs.getString("account_username","")+"&mac="+WeweApplication.macAddress+"&idfa="+1+"&plat="+1
			    +"&phone="+accountPrefs.getString("bind_phone","")+"&required_mark="+1+"&required_ver="+version+"&userPass="+accountPrefs.getString("account_password", "")+"&sign="+sign;
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", bindUrl);
				intent.putExtra("param", params);
				intent.putExtra("title", "兑换记录");
				startActivity(intent);
	            break;
	        }
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs and accountPrefs both refer to the default preferences, so they read the same
		// account values.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ActivityCollector.getInstance().addActivity(this);
		setContentView(R.layout.get_d);
		countView = (TextView)findViewById(R.id.count_tv);
		// Binding to Looper.myLooper() here, on the main thread, makes messages sent from other
		// threads run on the UI thread.
		handler = new ExchangeHandler(this, Looper.myLooper());
		exchangeButton = (TextView) findViewById(R.id.get_exchange);
		 exchangeButton.setOnClickListener(this);   
		gridView = (GridView) findViewById(R.id.gridview_d);
		items = new ArrayList();
		adapter = new ItemListAdapter(this, R.layout.griditem);
		gridView.setOnItemClickListener(new ExchangeItemClickListener(
				ExchangeActivity.this));
		context = this;
		accountPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		 returnButton = (Button)findViewById(R.id.bind_return_btn);
		returnButton.setOnClickListener(new ExchangeBackClickListener(this));
		List params = new ArrayList();
		 String version = String.valueOf(AppVersionUtils.getVersionCode(context, this.getClass()));
		String orignal = prefs.getString("account_username", "");
		// Unlike onResume, this key uses the MAC_ADDR preference, which defaults to "123", rather
		// than WeweApplication.macAddress. The key is "11", then the version, the username, the
		// MAC and a fixed suffix, concatenated.
		String key = "11" + version + prefs.getString("account_username", "") + prefs.getString("MAC_ADDR", "123") + "SIGN_KEY_PLACEHOLDER";
		String sign = StringHelper.digestHex(key);
		Log.d("91yh", "uid = " + prefs.getString("account_username", ""));
		params.add(new BasicNameValuePair("required_uid", prefs.getString("account_username", "")));
		params.add(new BasicNameValuePair("mac", prefs.getString("MAC_ADDR", "123")));
		params.add(new BasicNameValuePair("plat", "1"));
		params.add(new BasicNameValuePair("required_ver", version));
		params.add(new BasicNameValuePair("required_mark", "1"));
		params.add(new BasicNameValuePair("sign", sign));
		ExchangeListTask exchangeListTask = new ExchangeListTask(this,context,params);
  	    // Runs once per creation; on the first showing, the message task in onResume starts right
  	    // after it.
  	    exchangeListTask.execute(new Object());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so the request reflects the current account preferences; unlike
		// onCreate, it adds idfa and userPass.
		List params = new ArrayList();
		String version =
				  String.valueOf(AppVersionUtils.getVersionCode(context, this.getClass()));
		params.add(new BasicNameValuePair("required_uid",accountPrefs.getString("account_username","")));
		params.add(new BasicNameValuePair("mac", WeweApplication.macAddress));
		params.add(new BasicNameValuePair("idfa", "1"));
		params.add(new BasicNameValuePair("plat", "1"));
		params.add(new BasicNameValuePair("required_mark", "1"));
		params.add(new BasicNameValuePair("required_ver",version));
		params.add(new BasicNameValuePair("userPass",accountPrefs.getString("account_password", "")));
		// Uses the same layout as the onCreate key ("11", version, username, MAC, fixed suffix),
		// but takes the application-wide MAC address.
		String key = "11" + version + accountPrefs.getString("account_username", "") + WeweApplication.macAddress + "SIGN_KEY_PLACEHOLDER";
		String sign = StringHelper.digestHex(key);
		params.add(new BasicNameValuePair("sign", sign));
		ExchangeMsgTask exchangeMsgTask = new ExchangeMsgTask(this,context,params);
		exchangeMsgTask.execute(new Object());
	}
	
			
}
