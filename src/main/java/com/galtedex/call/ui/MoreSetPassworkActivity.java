/*
 * Lets a signed-in user change their password. The new password is typed twice and checked for
 * emptiness, a minimum length of six and equality. It is then hashed and handed to
 * EditPasswordTask together with the stored account name, the stored password and a signature. The
 * stored credentials are read from the default shared preferences under account_username and
 * account_password when confirm is pressed. parseResponse is a static helper that turns an XML
 * reply into a map holding at most the keys result and error.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MoreSetPassworkActivity extends Activity implements
		View.OnClickListener {

	SharedPreferences prefs;
	Context context;
	EditText passwordEdit;
	private Button confirmButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ActivityCollector.getInstance().addActivity(this);
		// The fullscreen flag and the no-title feature are both set before setContentView, because
		// requestWindowFeature throws once content has been added to the window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_setpassword);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		passwordEdit = (EditText) this.findViewById(R.id.edit);
		repeatEdit = (EditText) this.findViewById(R.id.edit2);
		confirmButton = (Button) this.findViewById(R.id.confirm);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	private Handler handler = new Handler();
	private EditText repeatEdit;

	/**
	 * Collects the text of the "result" and "error" elements of an XML
	 * response.
	 */
	public static HashMap parseResponse(String result) {
		// Keys are only ever result or error, and an element seen again overwrites the earlier
		// value. Any parse exception is printed and swallowed, so the caller gets whatever was
		// collected before the failure, possibly an empty map.
		HashMap<String, String> hashMap = new HashMap<String, String>();

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(result));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					// On a matching start tag the inner loop skips forward to the first TEXT event
					// and stores it trimmed, so <result> 0 </result> yields result -> "0". If a
					// child tag comes first, the whitespace before it is that first text, and the
					// stored value is an empty string.
					if (xpp.getName().equals("result")) {
						while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.TEXT) {
								hashMap.put("result", xpp.getText().trim());
								break;
							}
						}

					} else if (xpp.getName().equals("error")) {
						while ((eventType = xpp.next()) != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.TEXT) {
								hashMap.put("error", xpp.getText().trim());
								break;
							}
						}
						break;
					}
					break;
				}
				}
				// Advances past the event just handled; after an inner loop this also steps past
				// the stored text node.
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return hashMap;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// The checks run in a fixed order and stop at the first failure, each with its own
			// toast: new password empty after trimming, new password shorter than six characters,
			// repeat empty, repeat shorter than six, then mismatch. Length counts the untrimmed
			// text, so "  abcd" passes the length check.
			String newPassword = passwordEdit.getText().toString();
			String repeatPassword = repeatEdit.getText().toString();
			if (newPassword == null || "".equals(newPassword.trim())) {
				Toast.makeText(context, R.string.more_wewe_password_null, Toast.LENGTH_SHORT)
						.show();
			} else if (newPassword.length() < 6) {
				Toast.makeText(context, R.string.more_wewe_passwordform_error, Toast.LENGTH_SHORT).show();
			} else if (repeatPassword == null || "".equals(repeatPassword.trim())) {
				Toast.makeText(context, R.string.more_wewe_repeatpassword_null, Toast.LENGTH_SHORT).show();
			} else if (repeatPassword.length() < 6) {
				Toast.makeText(context,
						R.string.more_wewe_repeatpasswordform_error, Toast.LENGTH_SHORT).show();
			} else {
				if (newPassword.length() == repeatPassword.length() && newPassword.equals(repeatPassword)) {
					if (NetworkUtils.isNetworkAvailable(context)) {
						Toast.makeText(context,
								R.string.more_wewe_password_submit, Toast.LENGTH_SHORT).show();
						// Empty strings are used when no account is stored, and the old password
						// is sent exactly as stored while only the new one is hashed.
						String userName = prefs.getString(
								"account_username", "");
						String password = prefs.getString(
								"account_password", "");
						// The new password goes through StringHelper.digestHex before it is sent,
						// and the signature below is built from this hash, not from the raw text.
						String pwd = StringHelper.digestHex(passwordEdit.getText().toString());
						// Signature over account, old and new password
						String sign = StringHelper.digestHex(userName
								+ password + pwd + "wewe^_^");
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("acct", userName));
						params.add(new BasicNameValuePair("oldpwd", password));
						params.add(new BasicNameValuePair("newpwd", pwd));
						params.add(new BasicNameValuePair("validate", sign));
						// The request runs in EditPasswordTask, which receives this activity, the
						// context and the four form fields; the submit toast above is shown before
						// it starts.
						EditPasswordTask task = new EditPasswordTask(this,
								context, params);
						task.execute(new Object());

					} else {
						Toast.makeText(context,
								R.string.more_wewe_password_unnet, Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(context,
							R.string.more_wewe_password_inequality, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.cancel:
			// Cancel closes the screen without sending anything.
			finish();
			break;
		}
	}

}
