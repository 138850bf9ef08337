/*
 * Binds a phone number to the stored account in two steps: a request for a verification code, then
 * a bind request carrying that code. Each request is sent by a background task along with a hex
 * digest over the same values. onCreate wires the four buttons to onClick and reads the account
 * name from default shared preferences, and both requests reuse it. The two static parsers turn an
 * XML reply into a map holding at most the keys result and error. The boolean extra the activity
 * was started with decides whether the next button or the return button shows.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能：实现手机号码的验证码绑定<br>
 * 源文件名：BindNumberActivity.java
 */
public class BindNumberActivity extends Activity implements View.OnClickListener {
	private Button returnButton, nextButton, bindButton;
	Button codeButton;
	EditText phoneInput;
	private EditText codeInput;
	/**
	 * Read once in onCreate from the account_username preference. It is empty when that preference
	 * is absent and is sent as is in both requests.
	 */
	private String accountName;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	Context context;
	/**
	 * 接收绑定返回的xml
	 */
	public static HashMap parseResponse(String xml) {
		// Keys are result and error. On a parse failure the exception is only printed, and the map
		// holds whatever was found before it, so an empty map means nothing usable was read.
		HashMap map = new HashMap();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Each value is the trimmed first text event after the start tag, so a result
					// element holding " 0 " yields "0". A later element with the same name
					// overwrites the earlier entry.
					if (parser.getName().equals("result")) {
						// the first text event after the tag holds the value
						do {
							type = parser.next();
						} while (type != XmlPullParser.END_DOCUMENT && type != XmlPullParser.TEXT);
						if (type == XmlPullParser.TEXT) {
							map.put("result", parser.getText().trim());
						}
					} else if (parser.getName().equals("error")) {
						do {
							type = parser.next();
						} while (type != XmlPullParser.END_DOCUMENT && type != XmlPullParser.TEXT);
						if (type == XmlPullParser.TEXT) {
							map.put("error", parser.getText().trim());
						}
					}
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Same extraction as parseResponse, driven by a for loop: on a result or error start tag it
	 * reads ahead to the first text event and stores it trimmed under that key.
	 */
	public static HashMap parseReply(String xml) {
		HashMap map = new HashMap();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory
					.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("result")) {
						int next;
						do {
							next = parser.next();
						} while (next != XmlPullParser.END_DOCUMENT && next != XmlPullParser.TEXT);
						if (next == XmlPullParser.TEXT) {
							map.put("result",
									parser.getText().trim());
						}
					} else if (parser.getName().equals("error")) {
						int next;
						do {
							next = parser.next();
						} while (next != XmlPullParser.END_DOCUMENT && next != XmlPullParser.TEXT);
						if (next == XmlPullParser.TEXT) {
							map.put("error", parser
									.getText().trim());
						}
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_return_btn:
			onBackPressed();
			break;
		case R.id.bind_next_btn:
			startActivity(new Intent(BindNumberActivity.this, LoginActivity.class));
			this.finish();
			break;
		case R.id.bind_getcode_btn:
			String phone = phoneInput.getText().toString();
			// matches() needs the whole input to be 8 to 20 digits. "12345678" passes, while
			// "1234567", or any input with spaces, dashes or a plus sign, fails and shows the
			// error toast.
			Pattern p = Pattern.compile("([0-9]{8,20})");
			Matcher m = p.matcher(phone);
			boolean result = m.matches();
			if (result) {
				List params = new ArrayList(3);
				params.add(new BasicNameValuePair("acct", accountName));
				params.add(new BasicNameValuePair("phone", phoneInput.getText()
						.toString()));
				// The digest covers account name, phone and a fixed suffix joined in that order.
				// The bind request below inserts the code between the phone and the suffix.
				String validate = StringHelper.digestHex(accountName
						+ phoneInput.getText().toString() + "SALT_PLACEHOLDER");
				params.add(new BasicNameValuePair("validate", validate));
				new BindCodeTask(this, BindNumberActivity.this, params).execute(new Object());
				// The button is disabled as soon as the request starts, so repeated taps cannot
				// queue more code requests; BindCodeTimer is started next.
				codeButton.setEnabled(false);
				codeButton.setClickable(false);
				new BindCodeTimer(this).start();
			} else {
				Toast.makeText(this, R.string.bind_phone_failtrue, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.bind_btn:
			Log.d("zh","bind: "+phoneInput.getText().toString().equals("")+">>>"+codeInput.getText().toString().equals(""));
			// Only checks that both fields are non-empty; the phone is not run through the digit
			// pattern here.
			if(!phoneInput.getText().toString().equals("")&&!codeInput.getText().toString().equals(""))
			{
				List bindList = new ArrayList(4);
				bindList.add(new BasicNameValuePair("acct", accountName));
				bindList.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
				bindList.add(new BasicNameValuePair("code", codeInput.getText().toString()));
				String bindValidate = StringHelper.digestHex(accountName+phoneInput.getText().toString()+codeInput.getText().toString()+"SALT_PLACEHOLDER");
				bindList.add(new BasicNameValuePair("validate",bindValidate));
				// The task receives this activity twice: once directly and once through the
				// context field, which onCreate sets to the same activity.
				new BindPhoneTask(BindNumberActivity.this,context,bindList).execute(new Object());
			}else
			{
				Toast.makeText(this, R.string.bind_failtrue, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_number);
		phoneInput = (EditText) findViewById(R.id.bind_number);
		codeInput = (EditText) findViewById(R.id.bind_validatecode);
		returnButton = (Button) this.findViewById(R.id.bind_return_btn);
		returnButton.setOnClickListener(this);
		nextButton = (Button) this.findViewById(R.id.bind_next_btn);
		nextButton.setOnClickListener(this);
		codeButton =  (Button) this.findViewById(R.id.bind_getcode_btn);
		codeButton.setOnClickListener(this);
		bindButton =  (Button) this.findViewById(R.id.bind_btn);
		bindButton.setOnClickListener(this);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		accountName = preferences.getString("account_username", "");
		Intent intent = this.getIntent();
		// login_bind is checked first, so when both extras are true the next button shows. With
		// neither extra, both buttons keep their layout visibility.
		if(intent.getBooleanExtra("login_bind", false))
		{
			nextButton.setVisibility(View.VISIBLE);
			returnButton.setVisibility(View.GONE);

		}else if(intent.getBooleanExtra("setting_bind", false))
		{
			returnButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Timer timer = new Timer();
		// A new Timer is made on each onStart. It fires ShowKeyboardTask once, 700 ms later, on
		// the timer's own thread rather than the UI thread.
		timer.schedule(new ShowKeyboardTask(this), 700);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity itself, rather than a child view, hides the soft
		// keyboard using phoneInput's window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
			InputMethodManager imm = (InputMethodManager)phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
