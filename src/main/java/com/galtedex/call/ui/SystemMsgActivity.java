/*
 * Shows the stored system messages of the logged-in account and appends live pushes while the
 * screen is open. onCreate installs a static SystemMsgActivityHandler on this activity's looper
 * and creates the shared WeweApplication.dbHelper if needed. It replaces the shared cursor with a
 * new queryMessages result and keeps only rows whose acc column equals the saved account_username.
 * The handler calls updateData for each new push. onDestroy releases the static handler only while
 * it still belongs to this instance.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.galtedex.call.R;
import com.galtedex.call.WeweApplication;
import com.galtedex.call.db.YouHuiDatabaseHelper;
import com.galtedex.call.utils.ChatAdapter;
import com.galtedex.call.utils.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: the stored push messages of the logged-in account; new ones arrive through the
 * handler while the screen is open.
 */
public class SystemMsgActivity extends Activity implements View.OnClickListener {

	private static SystemMsgActivityHandler handler;

	Context context;
	SharedPreferences preferences;
	List<ChatMessage> msgList;
	ChatAdapter msgAdapter;
	ListView msgListView;

	public static Handler getHandler() {
		return handler;
	}

	/**
	 * Changes the adapter and list view, so it must run on the UI thread; the handler guarantees
	 * this because it runs on this activity's looper.
	 */
	final void updateData(String pushMsg, String msgId, String time, String type) {
		msgList.add(new ChatMessage(pushMsg, time));
		msgAdapter.update(msgList);
		// Selecting the item count scrolls to the end of the list, so the newest message is in
		// view.
		msgListView.setSelection(msgListView.getCount());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysmsg_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		handler = new SystemMsgActivityHandler(this, Looper.myLooper());
		msgListView = (ListView) findViewById(R.id.sysmsg_list);
		findViewById(R.id.sysmsg_back).setOnClickListener(this);
		findViewById(R.id.sysmsg_clear).setOnClickListener(new ClearMsgClickListener(this));

		if (WeweApplication.dbHelper == null) {
			WeweApplication.dbHelper = new YouHuiDatabaseHelper(context);
		}
		// The cursor is shared through WeweApplication, so the previous one is closed before a new
		// query replaces it.
		if (WeweApplication.cursor != null) {
			WeweApplication.cursor.close();
		}
		WeweApplication.cursor = WeweApplication.dbHelper.queryMessages();
		String account = preferences.getString("account_username", "");
		msgList = new ArrayList<ChatMessage>();
		Cursor cursor = WeweApplication.cursor;
		// Rows for other accounts are skipped, so one database can hold messages for several
		// logins.
		while (cursor.moveToNext()) {
			if (account.equals(cursor.getString(cursor.getColumnIndex("acc")))) {
				msgList.add(new ChatMessage(cursor.getString(cursor.getColumnIndex("msg")),
						cursor.getString(cursor.getColumnIndex("time"))));
			}
		}
		msgAdapter = new ChatAdapter(this);
		msgAdapter.setMessages(msgList);
		msgListView.setAdapter(msgAdapter);
		msgListView.setOnItemClickListener(new SystemMsgItemClickListener(this));
		msgListView.setSelection(msgListView.getCount());
	}

	@Override
	protected void onDestroy() {
		// Only this instance's handler is cleared, so a newer SystemMsgActivity keeps its handler
		// when an older one is destroyed later.
		if (handler != null && handler.activity == this) {
			handler = null;
		}
		super.onDestroy();
	}
}
