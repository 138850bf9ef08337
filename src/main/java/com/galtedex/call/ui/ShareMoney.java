/*
 * Sends balance or minutes from the phone number stored as bind_phone to another number. The radio
 * buttons set transType and the hint on the amount field. The send button checks the receiver
 * number, its confirmation and the amount, then builds a list with a validate value derived from
 * bind_phone and hands it to ShareTransferRequest in the background. parseXmlResult is a static
 * helper that maps the result and error texts of an XML reply. The query link opens WebActivity on
 * a URL built from the stored account_username.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShareMoney extends Activity implements View.OnClickListener {

	private Button sendButton, returnButton;
	EditText accountNameEdit;

	private EditText cardPwdEdit, amountEdit;
	private EditText rechargeEdit, receiverPhoneConfirmEdit;
	private EditText sureEdit;
    private TextView receiverPhoneEdit;
	private TextView forgetPwdView, queryLinkView, titleView;
	private RadioButton amountRadio, minuteRadio1, minuteRadio2;
	/**
	 * Defaults to "1", the value radio0 sets, so a send made before any radio click goes as type
	 * 1.
	 */
	private String transType = "1";

	Context hostContext;
	private SharedPreferences prefs;

	/**
	 * Collects the first trimmed text event after each result or error start tag, and a later
	 * duplicate replaces the earlier value. Unlike RegisterActivity.parseResult it shows no toast
	 * and needs no instance. A parse exception is printed and the partial map is returned.
	 */
	public static HashMap<String, String> parseXmlResult(String xmlString) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(xmlString));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("result")) {
							// move on to the tag's text or the end of the document
							int nextEvent = parser.next();
							// Advances until a text event or the end of the document, leaving
							// nothing stored if the end comes first.
							while (nextEvent != XmlPullParser.END_DOCUMENT && nextEvent != XmlPullParser.TEXT) {
								nextEvent = parser.next();
							}
							if (nextEvent == XmlPullParser.TEXT) {
								String resultValue = parser.getText().trim();
								resultMap.put("result", resultValue);
							}
						} else if (parser.getName().equals("error")) {
							int nextEvent = parser.next();
							while (nextEvent != XmlPullParser.END_DOCUMENT && nextEvent != XmlPullParser.TEXT) {
								nextEvent = parser.next();
							}
							if (nextEvent == XmlPullParser.TEXT) {
								String errorValue = parser.getText().trim();
								resultMap.put("error", errorValue);
							}
						}
						break;
				}
				// Runs after every event, including the text event the inner loop stopped on, so
				// that text is never examined twice.
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_account_return_btn:
				onBackPressed();
				break;
			case R.id.change_account_foget_pwd: {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("key", "forget_pwd");
				startActivity(intent);
				break;
			}
			case R.id.query_money_account_recharge_hl: {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("key", "account_recharge");
				String url = "http://pay.example/c_list.aspx?account=" + prefs.getString("account_username", null).toString();
				// Fixed version and mark parameters follow the account value.
				url = url + "&version=andoridv2.3";
				url = url + "&mark=1";

				intent.putExtra("url", url);
				startActivity(intent);
			}
				break;
			case R.id.radio0:// 金额
				// Type 1 asks for an amount, while types 2 and 3 both ask for minutes. Only the
				// transtype value sent to the server differs between the last two.
				transType = "1";
				amountEdit.setHint("请输入转账金额");
				break;
			case R.id.radio1:
				transType = "2";
				amountEdit.setHint("请输入转账分钟数");
				break;
			case R.id.radio2:
				transType = "3";
				amountEdit.setHint("请输入转账分钟数");
				break;
			case R.id.send_account_btn:
				// The checks run in order: receiver number, confirmation, equality, then amount.
				// Each failure toasts and breaks before any request is built, and a mismatch
				// clears only the confirmation field.
				if(StringHelper.isBlank(receiverPhoneEdit.getText().toString())){
					Toast.makeText(hostContext, "请输入转入方的手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(StringHelper.isBlank(receiverPhoneConfirmEdit.getText().toString())){
					Toast.makeText(hostContext, "请确认转入方的手机号码", Toast.LENGTH_SHORT).show();
					break;
				}
				
				if(!receiverPhoneEdit.getText().toString().equals(receiverPhoneConfirmEdit.getText().toString())){
					Toast.makeText(hostContext, "转入方手机号码不一致，请重新输入", Toast.LENGTH_SHORT).show();
					receiverPhoneConfirmEdit.setText("");
					break;
				}
				// The amount is only required to be non-blank; it is not parsed or range-checked
				// on the device.
				if (StringHelper.isBlank(amountEdit.getText().toString())) {
					Toast.makeText(hostContext, "请输入转账分钟数", Toast.LENGTH_SHORT).show();
					break;
				}
				
				List<NameValuePair> pm = new ArrayList<NameValuePair>();
				pm.add(new BasicNameValuePair("transtype", transType));
				// bind_phone is written by RechargeActivity after a successful recharge opened
				// from login. If it was never stored, phone_out and the validate input are both
				// based on an empty string.
				pm.add(new BasicNameValuePair("phone_out", prefs.getString("bind_phone", "")));
				// The confirmation field is used for phone_in, and at this point it equals the
				// first receiver field.
				pm.add(new BasicNameValuePair("phone_in", receiverPhoneConfirmEdit.getText().toString()));
				pm.add(new BasicNameValuePair("amount", amountEdit.getText().toString()));
				pm.add(new BasicNameValuePair("validate", StringHelper.digestHex(prefs.getString("bind_phone", "") + "wewe^_^")));
				new ShareTransferRequest(ShareMoney.this, hostContext, pm).execute(new Object());
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_money);

		hostContext = ShareMoney.this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		sendButton = (Button) findViewById(R.id.send_account_btn);
		sendButton.setOnClickListener(this);
		returnButton = (Button) findViewById(R.id.change_account_return_btn);
		returnButton.setOnClickListener(this);

		accountNameEdit = (EditText) findViewById(R.id.change_account_name);
		cardPwdEdit = (EditText) findViewById(R.id.change_account_pwd);
		rechargeEdit = (EditText) findViewById(R.id.recharge_hl);
		sureEdit = (EditText) findViewById(R.id.sure_phone_hl);
        receiverPhoneEdit= (EditText) findViewById(R.id.EditText01);
        receiverPhoneConfirmEdit= (EditText) findViewById(R.id.share_phone);
		amountEdit = (EditText) findViewById(R.id.share_count);

		amountRadio = (RadioButton) this.findViewById(R.id.radio0);
		minuteRadio1 = (RadioButton) this.findViewById(R.id.radio1);
		minuteRadio2 = (RadioButton) this.findViewById(R.id.radio2);

		amountRadio.setOnClickListener(this);
		minuteRadio1.setOnClickListener(this);
		minuteRadio2.setOnClickListener(this);

		queryLinkView = (TextView) findViewById(R.id.query_money_account_recharge_hl);
		Spanned s = Html.fromHtml("<u><i>" + getString(R.string.query_money_account_recharge) + "</i></u>");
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
		// Each onStart creates a new Timer that runs ShareKeyboardTask once, 700 ms later, on its
		// background thread.
		timer.schedule(new ShareKeyboardTask(ShareMoney.this), 700);
	}

}
