/*
 * Login screen. onCreate registers the activity with ActivityCollector, keeps the account and
 * password fields, and routes four buttons to onClick. The login button passes both fields to
 * LoginRequest.start with MainTabActivity as the screen to open on success. The other buttons open
 * registration, password recovery or recharge, the last with a "from" extra of "login".
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	EditText accountEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ActivityCollector.getInstance().addActivity(this);
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget_pwd).setOnClickListener(this);
		findViewById(R.id.login_recharge).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Validation, hashing and the request all happen in LoginRequest; this activity is
			// finished by it only when the login succeeds.
			LoginRequest.start(this, accountEdit, passwordEdit, MainTabActivity.class);
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_forget_pwd:
			startActivity(new Intent(this, ForGetPwdActivity.class));
			break;
		case R.id.login_recharge:
			Intent intent = new Intent(this, RechargeActivity.class);
			intent.putExtra("from", "login");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
