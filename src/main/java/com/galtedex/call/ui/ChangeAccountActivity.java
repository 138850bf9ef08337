/*
 * Screen for signing in as another account: the title shows the username stored under
 * account_username, the login button hands both edit fields to LoginRequest.start, and the
 * forgot-password link opens WebActivity with the key forget_pwd.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;

/**
 * 切换账号：以另一个账号登录
 */
public class ChangeAccountActivity extends Activity implements View.OnClickListener {

	EditText accountEdit;
	EditText passwordEdit;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_account);
		ActivityCollector.getInstance().addActivity(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		titleView = (TextView) findViewById(R.id.change_account_tltle);
		titleView.setText(getString(R.string.change_account_current)
				+ prefs.getString("account_username", ""));
		accountEdit = (EditText) findViewById(R.id.change_account_name);
		passwordEdit = (EditText) findViewById(R.id.change_account_pwd);
		((Button) findViewById(R.id.change_account_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.change_account_return_btn)).setOnClickListener(this);
		findViewById(R.id.change_account_foget_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_account_btn:
			// Passes the EditText views themselves, not their text, with null as the last
			// argument.
			LoginRequest.start(this, accountEdit, passwordEdit, null);
			break;
		case R.id.change_account_return_btn:
			onBackPressed();
			break;
		case R.id.change_account_foget_pwd:
			Intent explain = new Intent(this, WebActivity.class);
			// The "key" extra is the only input WebActivity gets from this screen.
			explain.putExtra("key", "forget_pwd");
			startActivity(explain);
			break;
		default:
			break;
		}
	}
}
