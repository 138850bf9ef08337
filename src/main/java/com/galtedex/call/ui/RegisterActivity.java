/*
 * Handles phone registration through three background requests: one for a verification code, one
 * to register and one to log in. Each builder reads the current field text and adds a validate
 * value made from the phone number and a fixed suffix through StringHelper.digestHex. The login
 * builder also puts the password digest into that value. sendCode, submitRegister and submitLogin
 * pass these lists to GetCodeRequest, RegisterRequest and PhoneLoginRequest. parseResult turns an
 * XML reply into a map of its result and error texts. The listener objects made in onCreate and
 * the constructor receive this activity and reach back into its package-visible fields and
 * methods, and sendWhat forwards numeric codes to RegisterCheckHandler.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.linphone.core.Version;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegisterActivity extends Activity {

	EditText phoneEdit, verCodeEdit, confirmPwdEdit;
	private EditText pwdEdit;
	private Button registerButton, returnButton, sendCodeButton;
	TextView accountTipsView;
	private TextView protocolLinkView;
	CheckBox protocolCheck;
	Handler uiHandler;
	Context hostContext;
	SharedPreferences prefs;
	private final int idleState = 0;
	private final int waitingState = 1;
	private final int doneState = 2;
	private final int errorState = 3;

	boolean accountValid;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread when the framework creates it. The message handler and openMainTask are made
	 * here, so they exist before onCreate runs.
	 */
	public RegisterActivity() {
		this.uiHandler = new Handler();
		this.accountValid = false;
		this.messageHandler = new RegisterCheckHandler(this);
		this.openMainTask = new RegisterFinishRunnable(this);
	}

	/**
	 * The whole string must be one or more ASCII letters or digits. For example, "ab12" matches
	 * while "ab-1" and "" do not. The pattern is compiled again on every call.
	 */
	public static boolean isAlphanumeric(String text) {
		Pattern pattern = Pattern.compile("([0-9a-zA-Z]+)");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	/**
	 * Requires 6 to 14 ASCII letters or digits across the whole string. For example, "abc123" (6
	 * characters) passes and "abc12" (5) fails.
	 */
	public static boolean isValidAccount(String text) {
		Pattern pattern = Pattern.compile("([0-9a-zA-Z]{6,14})");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	private Handler messageHandler;

	Runnable openMainTask;

	// Loads the native library built for the device's CPU.
	static void loadNativeLibraries() {
		// Loads the v7 build when Version reports ARMv7 and the plain build otherwise. The
		// application flag is set only after loadLibrary returns, so it stays unset if loading
		// throws.
		if (Version.isArmv7()) {
			System.loadLibrary("wewe_v7");
		} else {
			System.loadLibrary("wewe");
		}
		WeweApplication.nativeLibraryLoaded = true;
	}

	/**
	 * Builds a fresh Message carrying only a what code and queues it for RegisterCheckHandler,
	 * which runs it on the thread that built the activity.
	 */
	public final void sendWhat(int what) {
		Message message = new Message();
		message.what = what;
		this.messageHandler.sendMessage(message);
	}

	public final void sendCode(Context context, List<NameValuePair> parameters) {
		new GetCodeRequest(this, context, parameters).execute(new Object());
	}

	public final void submitLogin(List<NameValuePair> params) {
		new PhoneLoginRequest(this, this.hostContext, params).execute(new Object());
	}

	/**
	 * An empty password always fails, even when the confirmation is also empty. Otherwise the two
	 * fields must match exactly, so "abc" with "abc" passes and "abc" with "abd" fails.
	 */
	public final boolean pwdsMatch() {
		if (!this.pwdEdit.getText().toString().equals("")) {
			if (!this.confirmPwdEdit.getText().toString().equals(this.pwdEdit.getText().toString())) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public final List<NameValuePair> buildRegisterParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("phone", this.phoneEdit.getText().toString()));
		// In registration the password is sent as typed, while buildLoginParams sends only its
		// digest.
		params.add(new BasicNameValuePair("pwd", this.pwdEdit.getText().toString()));
		params.add(new BasicNameValuePair("vercode", this.verCodeEdit.getText().toString()));
		String phone = this.phoneEdit.getText().toString();
		// This is the same phone-plus-suffix scheme used in buildCodeParams, so both requests for
		// one number carry the same validate value.
		String validate = StringHelper.digestHex(phone + "wewe^_^");
		params.add(new BasicNameValuePair("validate", validate));
		return params;
	}

	public final void submitRegister(Context context, List<NameValuePair> params) {
		new RegisterRequest(this, context, params).execute(new Object());
	}

	/**
	 * Walks the document, and at each result or error start tag takes the first text event that
	 * follows, trimmed, then shows the untrimmed text as a toast. A repeated tag overwrites the
	 * earlier value. For example, "<r><result> 1 </result></r>" gives {result=1}. A document with
	 * neither tag gives an empty map. On any parse exception the entries gathered so far are
	 * returned.
	 */
	public final HashMap<String, String> parseResult(String xml) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equals("result")) {
							// move on to the tag's text or the end of the document
							int next;
							// This skips non-text events until text or the end of the document. If
							// the end comes first, nothing is stored for this tag.
							do {
								next = parser.next();
							} while (next != XmlPullParser.END_DOCUMENT && next != XmlPullParser.TEXT);
							if (next == XmlPullParser.TEXT) {
								resultMap.put("result", parser.getText().trim());
								Toast.makeText(this.hostContext, parser.getText(), Toast.LENGTH_LONG).show();
							}
						} else if (parser.getName().equals("error")) {
							int next;
							do {
								next = parser.next();
							} while (next != XmlPullParser.END_DOCUMENT && next != XmlPullParser.TEXT);
							if (next == XmlPullParser.TEXT) {
								resultMap.put("error", parser.getText().trim());
								Toast.makeText(this.hostContext, parser.getText(), Toast.LENGTH_LONG).show();
							}
						}
						break;
					default:
						break;
				}
			}
			return resultMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	public final List<NameValuePair> buildCodeParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("phone", this.phoneEdit.getText().toString()));
		// getype is always "0" for this request.
		params.add(new BasicNameValuePair("getype", "0"));
		String phone = this.phoneEdit.getText().toString();
		String validate = StringHelper.digestHex(phone + "wewe^_^");
		params.add(new BasicNameValuePair("validate", validate));
		return params;
	}

	/**
	 * The password digest goes into both pwd and the validate input. For example, validate is the
	 * digest of phone + digestHex(pwd) + suffix. platid and mktid are fixed at "1", and version is
	 * the app version code from AppVersionUtils. The device ID and the Wi-Fi MAC address are read
	 * from the system services on every call.
	 */
	public final List<NameValuePair> buildLoginParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("acct", this.phoneEdit.getText().toString()));
		params.add(new BasicNameValuePair("pwd", StringHelper.digestHex(this.pwdEdit.getText().toString())));
		String phone = this.phoneEdit.getText().toString();
		String pwdDigest = StringHelper.digestHex(this.pwdEdit.getText().toString());
		String validate = StringHelper.digestHex(phone + pwdDigest + "wewe^_^");
		params.add(new BasicNameValuePair("validate", validate));
		params.add(new BasicNameValuePair("platid", "1"));
		params.add(new BasicNameValuePair("mktid", "1"));
		params.add(new BasicNameValuePair("version", String.valueOf(AppVersionUtils.getVersionCode(this.hostContext, this.getClass()))));
		String deviceId = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		params.add(new BasicNameValuePair("imei", deviceId));
		WifiInfo wifiInfo = ((WifiManager) this.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		params.add(new BasicNameValuePair("mac", mac));
		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register);
		// Registers this activity with the shared ActivityCollector instance.
		ActivityCollector.getInstance().addActivity(this);
		this.hostContext = this;

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.hostContext);

		this.verCodeEdit = (EditText) this.findViewById(R.id.register_acount_1);

		this.phoneEdit = (EditText) this.findViewById(R.id.register_acount);
		// A focus-change listener on the phone field hands focus events to RegisterFocusListener
		// along with this activity.
		this.phoneEdit.setOnFocusChangeListener(new RegisterFocusListener(this));

		this.pwdEdit = (EditText) this.findViewById(R.id.register_pwd);
		this.confirmPwdEdit = (EditText) this.findViewById(R.id.register_confirm_pwd);

		this.accountTipsView = (TextView) this.findViewById(R.id.register_acount_tips);

		this.protocolCheck = (CheckBox) this.findViewById(R.id.register_cb_protocol);

		this.protocolLinkView = (TextView) this.findViewById(R.id.register_protocol_link);
		this.protocolLinkView.setOnClickListener(new OpenProtocolClickListener(this));

		this.sendCodeButton = (Button) this.findViewById(R.id.register_btn_1);
		this.sendCodeButton.setOnClickListener(new GetCodeClickListener(this));

		this.registerButton = (Button) this.findViewById(R.id.register_btn);

		this.registerButton.setOnClickListener(new RegisterClickListener(this));

		this.returnButton = (Button) this.findViewById(R.id.bind_return_btn);
		this.returnButton.setOnClickListener(new RegisterBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending openMainTask from uiHandler, so it cannot run after the activity is
		// destroyed.
		this.uiHandler.removeCallbacks(this.openMainTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent receives only touches that no view consumed. A press there hides the soft
		// keyboard using the phone field's window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			((InputMethodManager) this.phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.phoneEdit.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
