/*
 * Takes a recharge card password and a target phone number typed twice, checks them on the device,
 * and passes them with a derived authcode to RechargeRequest, which runs in the background.
 * showRechargeResult is the static entry that takes a parsed reply map back into this screen. When
 * the screen was opened with from set to login, a successful reply rewrites the stored credentials
 * in the default shared preferences. Those same preferences supply the account for the query link,
 * which opens WebActivity on a URL built from account_username.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.AppInfoUtil;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;

	private Button confirmButton, returnButton;
	EditText accountNameEdit, phoneEdit;

	private EditText cardPwdEdit;
	private EditText confirmPhoneEdit;
	private TextView noticeView, forgetPwdView, queryLinkView;

	/**
	 * Holds the from extra read in onCreate. Only the exact string login lets a successful reply
	 * overwrite stored credentials. A null value just fails that check, because the literal is the
	 * receiver of equals.
	 */
	String fromSource;
	Context hostContext;
	/**
	 * Created once in onCreate and shared with showRechargeResult. Its puts reach storage only
	 * through the commit call there.
	 */
	SharedPreferences.Editor prefsEditor;
	TextView titleView;

	// Shows the server's answer; on success stores the login data and shows the balance.
	static void showRechargeResult(RechargeActivity activity, HashMap map) {
		// The map must carry result and blance as String values, because both are cast and
		// dereferenced. msg is shown whatever the outcome, and only a result of exactly "1" counts
		// as success.
		Toast.makeText(activity.getApplicationContext(), (CharSequence) map.get("msg"), 2000).show();
		if (((String) map.get("result")).equals("1")) {
			if (!"".equals(map.get("pwd")) && "login".equals(activity.fromSource)) {
				activity.prefsEditor.putString("account_username", activity.phoneEdit.getText().toString());
				// The returned pwd is stored after passing through StringHelper.digestHex, not as
				// received. The typed phone number becomes both account_username and bind_phone,
				// which ShareMoney reads later.
				activity.prefsEditor.putString("account_password", StringHelper.digestHex((String) map.get("pwd")));
				activity.prefsEditor.putString("bind_phone", activity.phoneEdit.getText().toString());
				activity.prefsEditor.commit();
			}
			// The server separates balance lines with a pipe, so a value such as "a|b" is shown in
			// the title as two lines.
			String balance = ((String) map.get("blance")).replace("|", "\n");
			activity.titleView.setText(balance);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_account_return_btn:
				onBackPressed();
				break;
			case R.id.change_account_foget_pwd: {
				Intent explain = new Intent(this, WebActivity.class);
				explain.putExtra("key", "forget_pwd");
				startActivity(explain);
				break;
			}
			case R.id.change_account_btn:
				// The checks run in order: card password, then both phone fields, then equality of
				// the two phones. Each failure shows a toast and breaks out of the switch, so no
				// request is built. A mismatch clears only the confirmation field.
				if (StringHelper.isBlank(cardPwdEdit.getText().toString())) {
					Toast.makeText(hostContext, "请输入充值卡密码", Toast.LENGTH_SHORT).show();
					break;
				} else if (StringHelper.isBlank(phoneEdit.getText().toString()) || StringHelper.isBlank(confirmPhoneEdit.getText().toString())) {
					Toast.makeText(hostContext, "请输入需要充值的号码", Toast.LENGTH_SHORT).show();
					break;
				} else if (!phoneEdit.getText().toString().equals(confirmPhoneEdit.getText().toString())) {
					Toast.makeText(hostContext, "输入充值的号码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					confirmPhoneEdit.setText("");
					break;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("phone", phoneEdit.getText().toString()));
				params.add(new BasicNameValuePair("cardno", cardPwdEdit.getText().toString()));
				// The same phone number is sent as both phone and account.
				params.add(new BasicNameValuePair("account", phoneEdit.getText().toString()));
				// The authcode depends only on the phone number plus a fixed suffix, so a given
				// number always produces the same value.
				params.add(new BasicNameValuePair("authcode", StringHelper.digestHex(phoneEdit.getText().toString() + "^mhb^")));
				// the card password is not written to the log
				Log.i("提交的参数", "phone=" + phoneEdit.getText().toString());
				// execute starts the request and the click handler returns at once without waiting
				// for the reply.
				new RechargeRequest(RechargeActivity.this, hostContext, params).execute(new Object());
				break;
			case R.id.query_money_account_recharge_hl: {
				Intent i = new Intent(this, WebActivity.class);
				i.putExtra("key", "account_recharge");
				// account_username defaults to an empty string, so a device with no stored account
				// produces account= with no value.
				String url = "http://pay.example/c_list.aspx?account=" + prefs.getString("account_username", "").toString();
				url = url + "&version=andoridv2.3";
				url = url + "&mark=1";
				i.putExtra("url", url);
				startActivity(i);
			}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_account);

		// The activity itself serves as the context for toasts and for the request.
		hostContext = RechargeActivity.this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		noticeView = (TextView) findViewById(R.id.recharge_notice_tv);

		noticeView.setText(AppInfoUtil.getAppName(hostContext) + "卡密注册充值");
		confirmButton = (Button) findViewById(R.id.change_account_btn);
		confirmButton.setOnClickListener(this);
		returnButton = (Button) findViewById(R.id.change_account_return_btn);
		returnButton.setOnClickListener(this);

		accountNameEdit = (EditText) findViewById(R.id.change_account_name);
		cardPwdEdit = (EditText) findViewById(R.id.change_account_pwd);
		phoneEdit = (EditText) findViewById(R.id.recharge_hl);
		confirmPhoneEdit = (EditText) findViewById(R.id.sure_phone_hl);

		Intent intent = getIntent();
		fromSource = intent.getStringExtra("from");

		queryLinkView = (TextView) findViewById(R.id.query_money_account_recharge_hl);
		Spanned s = Html.fromHtml("<u>" + "<i>" + getString(R.string.query_money_account_recharge) + "</i>" + "</u>");
		queryLinkView.setText(s);
		queryLinkView.setOnClickListener(this);
		forgetPwdView = (TextView) findViewById(R.id.change_account_foget_pwd);
		titleView = (TextView) findViewById(R.id.change_account_tltle);
		forgetPwdView.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Timer timer = new Timer();
		// Each onStart creates a new Timer and runs RechargeKeyboardTask once, 700 ms later, on
		// that Timer's background thread.
		timer.schedule(new RechargeKeyboardTask(RechargeActivity.this), 700);
	}

}
