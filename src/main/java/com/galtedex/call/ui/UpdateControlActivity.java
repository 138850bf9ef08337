/*
 * Shows the download progress of an update package. onCreate reads the version, the total size and
 * the amount done so far from the launching intent and draws them on a progress bar. It then
 * registers UpdateProgressReceiver for the update_progress and update_finished broadcasts, and
 * that registration lasts until onDestroy. The cancel button gets UpdateCancelClickListener at
 * once. An UpdateInstallClickListener is built ahead of time and kept in installListener. The
 * fields and methods are package-private, so helper classes in this package can read the version
 * and drive the bar and button.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.call.R;

import java.io.File;

/**
 * Download progress of UpdateService (opened from its notification): cancel while it runs,
 * install once it has finished.
 */
public class UpdateControlActivity extends Activity {

	int rate;
	ProgressBar progressBar;
	Button cancelButton;
	View.OnClickListener installListener;
	String version;
	private UpdateProgressReceiver progressReceiver;

	/**
	 * Installs the downloaded package at the given path.
	 */
	final void installApk(String path) {
		// The package-archive MIME type on the file URI routes ACTION_VIEW to the system package
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	final void sendUpdateBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_control);
		version = getIntent().getStringExtra("update_control_version");
		// Size defaults to 100 and rate to 0, so without extras the bar starts empty out of 100.
		int size = getIntent().getIntExtra("update_control_size", 100);
		rate = getIntent().getIntExtra("update_control_rate", 0);
		((TextView) findViewById(R.id.upd_ctrl_version)).setText(version);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(size);
		progressBar.setProgress(rate);
		cancelButton = (Button) findViewById(R.id.upd_ctrl_btn);
		cancelButton.setOnClickListener(new UpdateCancelClickListener(this));
		installListener = new UpdateInstallClickListener(this);

		progressReceiver = new UpdateProgressReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_progress");
		filter.addAction("update_finished");
		// The receiver is registered for the activity's whole lifetime, and onDestroy must
		// unregister this same instance or it leaks.
		registerReceiver(progressReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(progressReceiver);
		super.onDestroy();
	}
}
