/*
 * Dial page: the keypad's Digit views type into the AddressText, the call button places a Linphone
 * call when the network is up, and the delete button trims or clears the number. The history list
 * is reloaded through an AsyncQueryHandler each time the page resumes. The adapter starts without
 * a cursor and receives every query result through changeCursor, which also closes the previous
 * cursor.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.db.CallLogQuery;
import com.galtedex.call.utils.NetworkChecker;
import com.galtedex.call.utils.StringHelper;
import com.galtedex.call.wiget.Digit;
import com.galtedex.call.wiget.VideoCallButton;

import org.linphone.LinphoneManager;
import org.linphone.ui.AddressText;

/**
 * 功能：拨号页（主界面的 dial_key 标签）：号码输入、拨号盘、直拨 / 回拨按钮和通话记录<br>
 * 源文件名：DialActivity.java
 */
public class DialActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {
	AddressText addressText;
	CallHistoryAdapter adapter;
	CallLogQuery callLogQuery;
	private AsyncQueryHandler queryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial);
		addressText = (AddressText) findViewById(R.id.dial_address);
		View deleteButton = findViewById(R.id.dial_delete);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnLongClickListener(this);
		findViewById(R.id.dial_call).setOnClickListener(this);
		// 回拨按钮：用号码框中的号码发起回拨
		((VideoCallButton) findViewById(R.id.dial_callback)).setAddressText(addressText);
		setDigitsTarget((ViewGroup) findViewById(R.id.dial_keypad));

		adapter = new CallHistoryAdapter(this, null);
		((ListView) findViewById(R.id.dial_history_list)).setAdapter(adapter);
		callLogQuery = new CallLogQuery(this);
		// 后台读取通话记录，完成后交给列表
		queryHandler = new AsyncQueryHandler(getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				adapter.changeCursor(cursor);
			}
		};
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
		// Drops any query still pending under token 0, so no result arrives after destroy;
		// changeCursor(null) then closes the last cursor.
		queryHandler.cancelOperation(0);
		adapter.changeCursor(null);
	}

	/**
	 * Walks the keypad recursively, so Digit views nested at any depth get the address field as
	 * their target.
	 */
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
			// Removes the last character whatever the text cursor position; an empty field is left
			// alone.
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
			// Returning true consumes the long press, so it does not also fire a click that would
			// delete one more character.
			return true;
		}
		return false;
	}
}
