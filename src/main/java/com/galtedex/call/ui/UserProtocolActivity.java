/*
 * Shows the user agreement layout; its return button just calls onBackPressed, so it closes the
 * screen the same way the back key does.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galtedex.call.R;

/**
 * 用户协议
 */
public class UserProtocolActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_protocol);
		findViewById(R.id.user_protocol_return_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
