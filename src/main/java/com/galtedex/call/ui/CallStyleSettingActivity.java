/*
 * Settings screen with one checkbox bound to the call_prompt_hint default preference: it shows the
 * stored value and writes each change back at once.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galtedex.call.R;

/**
 * 拨打设置：拨号来电提示(call_prompt_hint，DialogUtils 读取)开关
 */
public class CallStyleSettingActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	SharedPreferences prefs;
	CheckBox promptHintCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_style_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		promptHintCheck = (CheckBox) findViewById(R.id.call_style_prompt_hint);
		// A preference that was never set counts as on.
		promptHintCheck.setChecked(prefs.getBoolean("call_prompt_hint", true));
		// The listener is attached after setChecked, so loading the saved state does not write it
		// back.
		promptHintCheck.setOnCheckedChangeListener(this);
		findViewById(R.id.call_style_return_btn).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		prefs.edit().putBoolean("call_prompt_hint", isChecked).commit();
	}

	@Override
	public void onClick(View v) {
		// The return button acts like the back key.
		onBackPressed();
	}
}
