/*
 * Offer screen filled once in onCreate: the intent extras go into the version, size and notes
 * views, and both buttons use this activity as their click listener. Confirming starts
 * UpdateService with the same apkName and filesize, then closes the screen; cancelling only closes
 * it.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.services.UpdateService;

/**
 * Update offer: shows the new version and its notes (extras apkName, filesize, updateContent)
 * and starts UpdateService with apkName and filesize on "立即更新".
 */
public class WeWeUpdatePage extends Activity implements View.OnClickListener {

	private String apkName;
	private int fileSize;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upd_page_ok:
			Intent intent = new Intent(this, UpdateService.class);
			intent.putExtra("apkName", apkName);
			intent.putExtra("filesize", fileSize);
			// Finishing right after startService does not stop the work, because the service runs
			// on its own after this screen is gone.
			startService(intent);
			finish();
			break;
		case R.id.upd_page_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_page);
		apkName = getIntent().getStringExtra("apkName");
		// fileSize defaults to 0 and is shown as fileSize / 1024 in integer division, so 1,500,000
		// bytes shows 1464KB and anything under 1024 bytes shows 0KB.
		fileSize = getIntent().getIntExtra("filesize", 0);
		((TextView) findViewById(R.id.upd_page_version)).setText(apkName);
		((TextView) findViewById(R.id.upd_page_size)).setText(fileSize / 1024 + "KB");
		((TextView) findViewById(R.id.upd_page_content)).setText(getIntent().getStringExtra("updateContent"));
		findViewById(R.id.upd_page_ok).setOnClickListener(this);
		findViewById(R.id.upd_page_cancel).setOnClickListener(this);
	}
}
