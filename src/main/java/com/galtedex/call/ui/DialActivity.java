package com.galtedex.call.ui;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.db.CallLogQuery;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.StringHelper;
import com.galtedex.call.wiget.Digit;
import com.galtedex.call.wiget.VideoCallButton;

import java.lang.ref.WeakReference;

import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

/**
 * 功能：拨号页（主界面的 dial_key 标签）：号码输入、拨号盘、直拨 / 回拨按钮和通话记录<br>
 * 源文件名：DialActivity.java
 */
public class DialActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	AddressText addressText;
	ImageView deleteButton;
	ImageButton callButton;
	VideoCallButton callbackButton;
	ListView historyList;
	CallHistoryAdapter adapter;
	CallLogQuery callLogQuery;
	private CallLogQueryHandler queryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial);
		addressText = (AddressText) findViewById(R.id.dial_address);
		deleteButton = (ImageView) findViewById(R.id.dial_delete);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnLongClickListener(this);
		callButton = (ImageButton) findViewById(R.id.dial_call);
		callButton.setOnClickListener(this);
		// 回拨按钮：用号码框中的号码发起回拨
		callbackButton = (VideoCallButton) findViewById(R.id.dial_callback);
		callbackButton.setAddressText(addressText);
		setDigitsTarget((ViewGroup) findViewById(R.id.dial_keypad));

		historyList = (ListView) findViewById(R.id.dial_history_list);
		adapter = new CallHistoryAdapter(this, null);
		historyList.setAdapter(adapter);
		callLogQuery = new CallLogQuery(this);
		queryHandler = new CallLogQueryHandler(getContentResolver(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到拨号页都重新读取通话记录
		callLogQuery.query(queryHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queryHandler.cancelOperation(0);
		adapter.changeCursor(null);
	}

	private void setDigitsTarget(ViewGroup layout) {
		for (int index = 0; index < layout.getChildCount(); index++) {
			View child = layout.getChildAt(index);
			if (child instanceof Digit) {
				((Digit) child).setTarget(addressText);
			} else if (child instanceof ViewGroup) {
				setDigitsTarget((ViewGroup) child);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dial_call:
			String number = addressText.getText().toString();
			// 空号码时填入上一次拨打的号码，不拨出
			if (StringHelper.isBlank(number)) {
				addressText.setDefaultValue();
			} else if (NetworkChecker.isNetworkAvailable(this)) {
				LinphoneManager.getInstance().newOutgoingCall(number, this, 0);
			} else {
				Toast.makeText(this, getString(R.string.xmpp_offline), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.dial_delete:
			int length = addressText.length();
			if (length > 0) {
				addressText.getText().delete(length - 1, length);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == R.id.dial_delete) {
			addressText.setText("");
			return true;
		}
		return false;
	}

	final void showCallLog(Cursor cursor) {
		if (isFinishing()) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		}
		adapter.changeCursor(cursor);
	}

	/**
	 * 后台读取通话记录，完成后交给列表
	 */
	static final class CallLogQueryHandler extends AsyncQueryHandler {
		private final WeakReference<DialActivity> activity;

		CallLogQueryHandler(ContentResolver resolver, DialActivity activity) {
			super(resolver);
			this.activity = new WeakReference<DialActivity>(activity);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			DialActivity dial = activity.get();
			if (dial != null) {
				dial.showCallLog(cursor);
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}
}
