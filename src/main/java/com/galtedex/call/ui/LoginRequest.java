package com.galtedex.call.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.InitValidateService;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录(LoginActivity / ChangeAccountActivity)：同 services.LoginTask 的 phonelogin.aspx 请求，
 * 成功后按 LoginTask 的方式保存账号。
 */
final class LoginRequest extends ProgressAsyncTask {

	final Activity activity;
	private final String username;
	private final String password;
	// 登录成功后打开的界面，null 表示只关闭当前界面
	private final Class<?> nextScreen;

	LoginRequest(Activity activity, String username, String password,
			Class<?> nextScreen) {
		super(activity);
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.nextScreen = nextScreen;
	}

	// 参数同 InitValidateService.buildRequestParams，密码为摘要
	static List<NameValuePair> buildParams(Context context, String username,
			String password) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("acct", username));
		params.add(new BasicNameValuePair("pwd", password));
		params.add(new BasicNameValuePair("validate", StringHelper
				.digestHex(username + password + "SALT_PLACEHOLDER")));
		params.add(new BasicNameValuePair("platid", "1"));
		params.add(new BasicNameValuePair("mktid", "1"));
		params.add(new BasicNameValuePair("version", String
				.valueOf(AppVersionUtils.getVersionCode(context,
						LoginRequest.class))));
		params.add(new BasicNameValuePair("imei", ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("mac", ((WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress()));
		return params;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost(
				"http://server.example/cloud/phonelogin.aspx",
				buildParams(activity, username, password), activity);
	}

	@Override
	protected final void onResult(String s) {
		progressDialog.dismiss();
		Log.v("hl", "login rtn: " + s);
		if (s == null || s.equals("")) {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		HashMap hashmap = InitValidateService.parseResponse(s);
		if (null != hashmap.get("result")) {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(activity).edit();
			editor.putString("account_username", username);
			editor.putString("account_password", password);
			editor.putBoolean("first_login_success", true);
			editor.putString("bind_phone",
					((String) hashmap.get("result")).split("\\|")[0]);
			editor.putString("1", "2");
			editor.commit();
			if (nextScreen != null) {
				activity.startActivity(new Intent(activity, nextScreen));
			} else {
				Toast.makeText(activity, R.string.login_success,
						Toast.LENGTH_SHORT).show();
			}
			activity.finish();
		} else if (null != hashmap.get("error")) {
			Toast.makeText(activity, (String) hashmap.get("error"),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setTitle(R.string.init_reg_dialog_title);
		progressDialog.setMessage(activity.getString(R.string.progress_tip_1));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
