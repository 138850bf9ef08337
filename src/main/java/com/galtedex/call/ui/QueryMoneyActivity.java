/*
 * Shows the account balance and the links returned by a balance service. onCreate starts a
 * QueryMoneyRequest thread with the URL and the stored username. query posts the form parameters
 * it is given, and parseBody reads the JSON reply into a fresh QueryMoneyResult and the flag and
 * name fields. Every path ends with message 0 to the QueryMoneyHandler built in the constructor.
 * The recharge and account-info URLs and hasJfq are static, so values from the last successful
 * reply outlive the instance and are what the click handlers use.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.ProxyInfo;
import com.galtedex.call.http.ProxyResolver;
import com.galtedex.call.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryMoneyActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	TextView rechargeView;
	TextView accountInfoView;
	String[] items;
	private TextView rechargeLink;
	TextView typeInfoListView;
	TextView typeInfoTextView;
	TextView text2View;
	TextView text4View;
	TextView text3View;
	private String phone;
	private String username;
	private String password;
	SharedPreferences prefs;
	private Handler handler;
	ListView listView;
	Context context;

	private String requestUsername;
	ProgressBar progressBar;
	String freeName;
	String rechargeName;
	String accountInfoName;
	String exchangeName;
	/**
	 * The found flags record which entry types the last successful reply contained. They are reset
	 * only when a reply with Success "1" arrives, so a failed reply leaves the previous flags in
	 * place.
	 */
	boolean accountInfoFound = false;
	boolean rechargeFound = false;
	boolean packageFound = false;
	boolean freeFound = false;
	boolean exchangeFound = false;
	String jfqText;
	/**
	 * Static, so it keeps its value across instances of this activity until the next successful
	 * reply resets it.
	 */
	static boolean hasJfq = false;

	public QueryMoneyActivity() {
		// The handler is created here, before onCreate, so it already exists when the request
		// thread finishes.
		handler = new QueryMoneyHandler(this);
	}

	/**
	 * Reads the whole body in 1024-byte chunks and decodes it with the platform default charset.
	 * If reading fails, the exception is printed and whatever bytes were read are still parsed.
	 */
	private void parseBody(InputStream inputStream) {
		DocumentBuilderFactory.newInstance();

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;

		try {
			while ((len = inputStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			inputStream.close();
			outStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		byte[] data = outStream.toByteArray();
		String body = new String(data);// 网页的内容
		Log.d("dianjin", "sb " + body);
		try {
			JSONObject json = new JSONObject(body);
			String success = json.getString("Success");
			// Any Success value other than "1" only sends message 0, leaving result as constructed
			// and all flags unchanged. A missing Success key throws and ends in the catch below,
			// which sends the same message.
			if (!success.equals("1")) {
				Log.d("91yh", "xxxxxxx");
				handler.sendEmptyMessage(0);

			} else {
				
				// Flags are cleared before the entries are scanned, so types absent from this
				// reply don't stay marked from an earlier one.
				rechargeFound = false;
				accountInfoFound = false;
				hasJfq=false;
				packageFound=false;
				freeFound=false;
				exchangeFound=false;
				JSONArray dataList = json.getJSONArray("Data");
				for (int i = 0; i < dataList.length(); i++) {
					// Each Data entry must have Type, Name and Value strings, or the parse stops
					// in the catch and keeps whatever earlier entries set. Unknown types are
					// ignored, and a repeated type overwrites the earlier values.
					String type = dataList.getJSONObject(i)
							.getString("Type");
					String name = dataList.getJSONObject(i).getString("Name");
					String value = dataList.getJSONObject(i)
							.getString("Value");
					Log.d("dianjin", "sb1 " + type);
					// For example, a Value of 12.5 gives items in the form 账号:<stored
					// username>;账户余额:12.5.
					if (type.equals("STD")) {
						result.items = "账号:"
								+ prefs.getString("account_username", "")
								+ ";账户余额:" + value;
					}
					if (type.equals("PKG")) {
						packageFound = true;
						result.remark = value;
					}
					if (type.equals("GETFREE")) {
						freeFound = true;
						freeName = name;

					}
					if (type.equals("EXSHOP")) {
						exchangeFound = true;
						exchangeName = name;

					}
					if (type.equals("UC")) {
						// The UC and CHRG values are URLs kept in static fields and opened later
						// by onClick.
						accountInfoUrl = value;
						accountInfoFound = true;
						accountInfoName = name;

					}
					if (type.equals("CHRG")) {
						rechargeUrl = value;
						rechargeFound = true;
						rechargeName = name;
					}
					if (type.equals("JFQ")) {
						hasJfq = true;
						// Name and Value are joined with no separator, so Name ab and Value 3 give
						// ab3.
						jfqText = name + value;
					}

				}
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	QueryMoneyResult result;

	public final void query(String urlString, List<NameValuePair> params,
			Context context) {
		// A new QueryMoneyResult is built before sending, so the handler reads the result of this
		// call. The parameters are form-encoded as UTF-8, and both connect and read time out after
		// 5000 ms.
		result = new QueryMoneyResult(this);
		HttpPost post = new HttpPost(urlString);
		try {
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpClient client = new DefaultHttpClient(httpParams);
			// A proxy from ProxyResolver is used only when one is returned and it is enabled.
			ProxyInfo proxy = ProxyResolver.resolveProxy(context);
			if (proxy != null && proxy.isEnabled()) {
				HttpHost httpHost = new HttpHost(proxy.getHost(),
						proxy.getPort());
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						httpHost);
			}

			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				parseBody(response.getEntity().getContent());
			} else {
				// A non-200 status, and any exception thrown in this method, set the error text as
				// remark and send message 0, so the handler hears back on every path.
				result.remark = getString(R.string.query_money_error);
				handler.sendEmptyMessage(0);

			}
		} catch (Exception e) {
			e.printStackTrace();
			result.remark = getString(R.string.query_money_error);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Static, so they keep the URLs from the last successful reply across instances; they stay
	 * null until a reply with UC or CHRG entries has been parsed.
	 */
	private static String accountInfoUrl;
	private static String rechargeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.query_money);
		this.context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// phone stays null when the extra is missing.
			phone = intent.getStringExtra("phone");
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The null defaults let the TextUtils.isEmpty checks in onClick treat a missing account as
		// empty.
		username = prefs.getString("account_username", null);
		password = prefs.getString("account_password", null);

		backButton = (Button) findViewById(R.id.btnBack);
		listView = (ListView) findViewById(R.id.query_money_list);
		rechargeView = (TextView) findViewById(R.id.query_money_account_recharge);
		accountInfoView = (TextView) findViewById(R.id.query_money_account_info);
		rechargeLink = (TextView) findViewById(R.id.query_money_account_recharge);
		rechargeView.setOnClickListener(this);
		accountInfoView.setOnClickListener(this);
		rechargeLink.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.query_more_progressbar);
		typeInfoListView = (TextView) findViewById(R.id.query_money_use_typeinfo_list);
		typeInfoTextView = (TextView) findViewById(R.id.query_money_use_typeinfo_text);
		// The type info view and text2 scroll their own text.
		typeInfoListView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		text2View = (TextView) findViewById(R.id.text2);
		text2View.setMovementMethod(ScrollingMovementMethod.getInstance());
		text3View = (TextView) findViewById(R.id.text3);
		text4View = (TextView) findViewById(R.id.text4);
		text3View.setOnClickListener(this);
		text4View.setOnClickListener(this);
		backButton.setOnClickListener(new QueryMoneyBackListener(this));

		// Without a network no request is made, so the static URLs and hasJfq keep whatever an
		// earlier instance left.
		if (NetworkUtils.isNetworkAvailable(this)) {
			progressBar.setVisibility(View.VISIBLE);
			requestUsername = prefs.getString("account_username", null);
			String url = "https://balance.example/api/Balance/GetBalance";
			// The request runs on its own thread because query does blocking network I/O, and
			// query reports back through the handler.
			new Thread(new QueryMoneyRequest(this, url, requestUsername))
					.start();
		} else {
			typeInfoListView.setText(context.getString(R.string.query_money_use_typeinfo_emptylist));
			Toast.makeText(context, R.string.init_reg_not_net, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.query_money_account_recharge:
			// The web pages open only when a username and password are stored. The URL passed is
			// whatever the last successful reply set, possibly null.
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", rechargeUrl);
				startActivity(intent);
			}
			break;
		case R.id.query_money_account_info:
			if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
				Intent intent2 = new Intent(this, WebActivity.class);
				intent2.putExtra("key", "account_info");
				intent2.putExtra("url", accountInfoUrl);
				startActivity(intent2);
			}
			break;
		case R.id.text3:
			// The JFQ and exchange screens open without any credential check.
			Intent intent3 = new Intent(context, GetJfqActivity.class);
			startActivity(intent3);
			break;
		case R.id.text4:
			Intent intent4 = new Intent(context, ExchangeActivity.class);
			startActivity(intent4);
			break;
		}

	}
}
