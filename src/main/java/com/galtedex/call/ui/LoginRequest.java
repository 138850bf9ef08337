/*
 * Login request built on ProgressAsyncTask. start checks the input and hashes the password.
 * onPreExecute shows a spinner, request posts the account parameters, and onResult closes the
 * spinner and acts on the parsed reply. On success the account is saved, and the activity either
 * moves to nextScreen or just finishes.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.InitValidateService;
import com.galtedex.call.services.LoginTask;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.StringHelper;

import java.util.HashMap;

/**
 * 登录(LoginActivity / ChangeAccountActivity)：同 services.LoginTask 的 phonelogin.aspx 请求
 * (参数 InitValidateService.buildRequestParams)，成功后按 LoginTask.saveLogin 保存账号。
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

	// 账号或密码为空时不发请求
	static void start(Activity activity, EditText accountEdit, EditText passwordEdit,
			Class<?> nextScreen) {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		// Only the account is trimmed, so a password made of spaces counts as non-empty and is
		// sent.
		if (account.equals("") || password.equals("")) {
			Toast.makeText(activity, R.string.login_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Only StringHelper.digestHex of the password is passed on, and the same hex string is
		// later given to LoginTask.saveLogin; the typed text goes nowhere else here.
		new LoginRequest(activity, account, StringHelper.digestHex(password),
				nextScreen).execute(new Object());
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost(
				"https://server.example/cloud/phonelogin.aspx",
				InitValidateService.buildRequestParams(activity, username, password), activity);
	}

	@Override
	protected final void onResult(String s) {
		progressDialog.dismiss();
		Log.v("hl", "login rtn: " + s);
		// A null or empty reply shows login_failed without calling parseResponse.
		if (s == null || s.equals("")) {
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		HashMap hashmap = InitValidateService.parseResponse(s);
		// "result" is checked before "error", so a reply carrying both counts as a successful
		// login. The stored values are the username, the hashed password and the result string.
		if (null != hashmap.get("result")) {
			LoginTask.saveLogin(PreferenceManager.getDefaultSharedPreferences(activity),
					username, password, (String) hashmap.get("result"));
			if (nextScreen != null) {
				activity.startActivity(new Intent(activity, nextScreen));
			} else {
				Toast.makeText(activity, R.string.login_success,
						Toast.LENGTH_SHORT).show();
			}
			// Finishing the calling activity happens on both success paths: after starting
			// nextScreen, or after the login_success toast when nextScreen is null.
			activity.finish();
		} else if (null != hashmap.get("error")) {
			Toast.makeText(activity, (String) hashmap.get("error"),
					Toast.LENGTH_SHORT).show();
		} else {
			// Replies with neither key fall back to the same login_failed message as an empty
			// reply.
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		// progressDialog is inherited from ProgressAsyncTask; this method only configures it and
		// shows it as a spinner before the request starts.
		progressDialog.setTitle(R.string.init_reg_dialog_title);
		progressDialog.setMessage(activity.getString(R.string.progress_tip_1));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
