/*
 * Settings tab. onCreate attaches one MoreClickListener to every row in ROW_IDS and creates
 * UpdateHandler and UpdateStateReceiver. The static helpers take the activity as an argument to
 * start the update check, about, help, exit and download screens. An update check runs
 * UpdateCheckTask on a worker thread, while its status codes go through sendStatus to
 * UpdateHandler. Dialog id 1 edits the city code; it is built once and refilled from preferences
 * each time it is shown.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;
import com.galtedex.call.utils.NetworkUtils;

import java.util.Timer;

/**
 * 更多(设置)标签页
 */
public class MoreActivity extends Activity {

	/**
	 * onCreate calls findViewById and setOnClickListener on every id here, so each id must exist
	 * in the more layout; a new row needs its id added to this array.
	 */
	private static final int[] ROW_IDS = { R.id.more_recharge_account_rl,
			R.id.more_send_account_rl, R.id.more_change_account_rl,
			R.id.more_gettime, R.id.more_person_info_rl,
			R.id.more_modify_pwd_rl, R.id.more_city_code_set_rl,
			R.id.more_bind_rl, R.id.more_msg, R.id.more_boda_set,
			R.id.more_soft_update_rl, R.id.more_about_rl, R.id.more_help_rl,
			R.id.more_exit_rl };

	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	EditText cityCodeView;
	String exitMessage;
	// 检查更新行，检查期间不可点击
	View updateRow;
	String versionResult;
	String versionUrl;
	String[] versionInfo;

	private UpdateHandler updateHandler;
	private UpdateStateReceiver updateStateReceiver;

	/**
	 * Requires onCreate to have run, since updateHandler is only created there.
	 */
	final void sendStatus(int what) {
		updateHandler.sendEmptyMessage(what);
	}

	static void checkUpdate(MoreActivity activity) {
		// With no network, status -1 is sent and the row keeps its clickable state. Otherwise the
		// row is disabled before the worker thread starts, so further taps cannot start a second
		// check meanwhile.
		if (!NetworkUtils.isConnected(activity.context)) {
			activity.sendStatus(-1);
			return;
		}
		activity.updateRow.setClickable(false);
		new Thread(new UpdateCheckTask(activity)).start();
	}

	static void showAbout(MoreActivity activity) {
		activity.startActivity(new Intent(activity.context, AbActivity.class));
	}

	static void openHelp(MoreActivity activity) {
		Intent intent = new Intent(activity.context, WebActivity.class);
		intent.putExtra("url", activity.getString(R.string.more_help_url));
		intent.putExtra("title", activity.getString(R.string.more_help_title));
		activity.startActivity(intent);
	}

	static void confirmExit(MoreActivity activity, String message) {
		new AlertDialog.Builder(activity.context)
				.setTitle(R.string.more_exit_title)
				.setMessage(message)
				.setPositiveButton(R.string.shell_ok,
						new ExitDialogListener(activity))
				.setNegativeButton(R.string.cancle, null).show();
	}

	// 有新版本：打开升级页面
	static void startDownload(MoreActivity activity, String apkName,
			int fileSize, String updateContent) {
		// The size travels as an int extra named "filesize", next to "apkName" and
		// "updateContent".
		Intent intent = new Intent(activity.context, WeWeUpdatePage.class);
		intent.putExtra("apkName", apkName);
		intent.putExtra("filesize", fileSize);
		intent.putExtra("updateContent", updateContent);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		ActivityCollector.getInstance().addActivity(this);
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		exitMessage = getString(R.string.more_exit_message);
		versionUrl = getString(R.string.version_check);
		updateHandler = new UpdateHandler(this);

		MoreClickListener listener = new MoreClickListener(this);
		for (int id : ROW_IDS) {
			findViewById(id).setOnClickListener(listener);
		}
		updateRow = findViewById(R.id.more_soft_update_rl);

		updateStateReceiver = new UpdateStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_is_done");
		filter.addAction("update_finished");
		filter.addAction("update_cancel");
		filter.addAction("update_begining");
		registerReceiver(updateStateReceiver, filter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// For a managed dialog, onCreateDialog runs only the first time id 1 is shown.
			// cityCodeView therefore stays the EditText inside that cached dialog, which
			// onPrepareDialog refills.
			cityCodeView = new EditText(this);
			cityCodeView.setInputType(InputType.TYPE_CLASS_PHONE);
			return new AlertDialog.Builder(this)
					.setTitle(R.string.more_city_code_title)
					.setView(cityCodeView)
					.setPositiveButton(R.string.shell_ok,
							new CityCodeDialogListener(this))
					.setNegativeButton(R.string.cancle, null).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 1) {
			// The saved city_code, or an empty field when none is stored, is loaded on every
			// showing. Then ShowInputTask runs once after 700 ms on a new Timer's own thread, not
			// on the UI thread.
			cityCodeView.setText(prefs.getString("city_code", ""));
			new Timer().schedule(new ShowInputTask(this), 700);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; the four update actions are heard only
		// while this activity exists.
		unregisterReceiver(updateStateReceiver);
	}
}
