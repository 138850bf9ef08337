/*
 * Handles password recovery by phone: the user requests a verification code, then submits that
 * code with a new password. The public helpers build signed parameter lists and start
 * ForGetPwdCodeTask or ForGetPwdResetTask. parseSendCodeResult and parseRegisterResult read the
 * XML replies into maps and show their text as toasts. Progress codes go through sendMessage to
 * ForGetPwdHandler, and the button and focus listeners each receive this activity when created.
 * Touching an empty part of the screen hides the soft keyboard.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ForGetPwdActivity extends Activity  {

	private SharedPreferences prefs;
    EditText phoneInput;
    EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button returnButton;
    private Button sendCodeButton;
    private Button resetButton;
    boolean accountValid = false;
    TextView accountTipsView;
    Context context;

	/**
	 * The what values to pass to sendMessage.
	 */
	private final int whatSendCode = 0;
	private final int whatRegister = 1;
	private final int whatResult = 2;
	private final int whatError = 3;

	private Handler handler = new ForGetPwdHandler(this);
	
	/**
	 * matches() must cover the whole string, and + needs at least one character, so "" and "ab-1"
	 * return false while "ab1" returns true; a null argument throws.
	 */
	public static boolean isAlphanumeric(String s) {
		Pattern p = Pattern.compile("([0-9a-zA-Z]+)");  
        Matcher m = p.matcher(s);
        return m.matches();
	}
	
	/**
	 * Accepts only letters and digits, 6 to 14 characters in total: "abc123" passes, while "abc12"
	 * (5 characters) and any 15-character value fail.
	 */
	public static boolean isValidAccount(String s) {
		Pattern p = Pattern.compile("([0-9a-zA-Z]{6,14})");  
        Matcher m = p.matcher(s);
        return m.matches();
	}
	
    /**
     * Builds a fresh Message with only what set and posts it to the handler, so it is handled on
     * that handler's thread in queue order.
     */
    public final void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}
    
    /**
     * Starts a new task on each call; params is meant to come from buildSendCodeParams, as
     * resetPassword's params come from buildResetParams.
     */
    public final void sendCode(Context context, List params) {
		ForGetPwdCodeTask codeTask = new ForGetPwdCodeTask(this, context, params);
		codeTask.execute(new Object());
	}
    
    /**
     * An empty password fails even when the confirmation is also empty; otherwise the two texts
     * must match exactly, including case and spaces.
     */
    public final boolean passwordsMatch() {
		if (!"".equals(passwordInput.getText().toString()))
			if (confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString()))
				return true;
		return false;
	}
    
    /**
     * For each result or error start tag, reads ahead to the first text event, stores it trimmed
     * under the key "result" or "error", and shows the untrimmed text as a long toast. Other start
     * tags fall through into the TEXT case, which only breaks. With
     * <result>ok</result><error>x</error>, the map holds result=ok and error=x. Exceptions are
     * printed, and the map filled so far is returned, possibly empty.
     */
    public final HashMap parseRegisterResult(String inStr) {
    	HashMap resultMap = new HashMap();
		String result = null;
		String error = null;
		int eventType = 0;
		try{
			XmlPullParserFactory factory =XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(inStr));
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("result")){
						while(xpp.next() != XmlPullParser.END_DOCUMENT) {
							if (xpp.getEventType() == XmlPullParser.TEXT) {
								result = xpp.getText().trim();
								resultMap.put("result", result);
								// Toast.makeText needs a thread with a Looper, such as the UI
								// thread, so this parser must be called from one.
								Toast.makeText(context, xpp.getText(), Toast.LENGTH_LONG).show();
								break;
							}
						}
						break;
					} else if(xpp.getName().equals("error")) {
						while(xpp.next() != XmlPullParser.END_DOCUMENT) {
							if (xpp.getEventType() == XmlPullParser.TEXT) {
								error = xpp.getText().trim();
								resultMap.put("error", error);
								Toast.makeText(context, xpp.getText(), Toast.LENGTH_LONG).show();
								break;
							}
						}
						break;
					}
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
    }

    /**
     * Adds the phone, the new password and the code, then a validate digest of the phone plus a
     * fixed key. Capacity 3 is only a starting size; the list grows to hold the fourth pair.
     */
    public final List buildResetParams() {
		List params = new ArrayList(3);
		params.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
		params.add(new BasicNameValuePair("pwd", passwordInput.getText().toString()));
		params.add(new BasicNameValuePair("vercode", codeInput.getText().toString()));
		
		String key = phoneInput.getText().toString() + "VALIDATE_KEY_PLACEHOLDER";
		String sign = StringHelper.digestHex(key);
		
		params.add(new BasicNameValuePair("validate", sign));
		return params;
	}
    
    public final void resetPassword(Context context, List params) {
		ForGetPwdResetTask resetTask = new ForGetPwdResetTask(this, context, params);
		resetTask.execute(new Object());
	}
    
    /**
     * getype is always "1". The validate value is computed exactly as in buildResetParams, so both
     * requests for one phone number carry the same digest.
     */
    public final List buildSendCodeParams() {
		List params = new ArrayList(3);
        params.add(new BasicNameValuePair("phone", phoneInput.getText().toString()));
        params.add(new BasicNameValuePair("getype", "1"));
		
		String key = phoneInput.getText().toString() + "VALIDATE_KEY_PLACEHOLDER";
		String sign = StringHelper.digestHex(key);
		params.add(new BasicNameValuePair("validate", sign));
        return params;
	}
    
    /**
     * Scans the reply the same way as parseRegisterResult; if a result or error tag appears twice,
     * the later text replaces the earlier one under the same key.
     */
    public final HashMap parseSendCodeResult(String inStr) {
    	HashMap resultMap = new HashMap();
		String result = null;
		String error = null;
		int eventType = 0;
		try{
			XmlPullParserFactory factory =XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(inStr));
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("result")){
						while(xpp.next() != XmlPullParser.END_DOCUMENT) {
							if (xpp.getEventType() == XmlPullParser.TEXT) {
								result = xpp.getText().trim();
								resultMap.put("result", result);
								Toast.makeText(context, xpp.getText(), Toast.LENGTH_LONG).show();
								break;
							}
						}
						break;
					} else if(xpp.getName().equals("error")) {
						while(xpp.next() != XmlPullParser.END_DOCUMENT) {
							if (xpp.getEventType() == XmlPullParser.TEXT) {
								error = xpp.getText().trim();
								resultMap.put("error", error);
								Toast.makeText(context, xpp.getText(), Toast.LENGTH_LONG).show();
								break;
							}
						}
						break;
					}
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.forgetpwd);
		ActivityCollector.getInstance().addActivity(this);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
    	codeInput = (EditText) findViewById(R.id.register_acount_1_h);
    	
        phoneInput = (EditText) findViewById(R.id.register_acount_h);
        phoneInput.setOnFocusChangeListener(new ForGetPwdFocusListener(this));
        
        passwordInput = (EditText) findViewById(R.id.register_pwd_h);
        confirmPasswordInput = (EditText) findViewById(R.id.register_confirm_pwd_h);
        
        accountTipsView = (TextView) findViewById(R.id.register_acount_tips_h);
        
        sendCodeButton = (Button) findViewById(R.id.register_btn_1_h);
        sendCodeButton.setOnClickListener(new ForGetPwdSendCodeListener(this));

        resetButton = (Button) findViewById(R.id.register_btn_h);
        resetButton.setOnClickListener(new ForGetPwdSubmitListener(this));

        returnButton = (Button) findViewById(R.id.bind_return_btn_h);
        returnButton.setOnClickListener(new ForGetPwdBackListener(this));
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
		// Only touches that no child view consumes reach here. On touch-down, the phone field's
		// window token is used to hide the keyboard, which closes it for any field in this window;
		// the event then continues to the default handling.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			 InputMethodManager inputMethodManager = (InputMethodManager)phoneInput.getContext().getSystemService
			 (Context.INPUT_METHOD_SERVICE);
			 inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}
}
