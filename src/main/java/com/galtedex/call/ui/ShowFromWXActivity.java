/*
 * Reads a title, a message and optional thumbnail bytes from the launching intent and shows them
 * in an AlertDialog over the show_from_wx layout.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.galtedex.call.R;

public class ShowFromWXActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_from_wx);

		String title = this.getIntent().getStringExtra("showmsg_title");
		String message = this.getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = this.getIntent().getByteArrayExtra("showmsg_thumb_data");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);

		// An image view is added only when thumbnail bytes are present. decodeByteArray returns
		// null for data it cannot decode, which leaves the view blank.
		if (thumbData != null && thumbData.length > 0) {
			ImageView iv = new ImageView(this);
			iv.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
			builder.setView(iv);
		}

		builder.show();
	}
}
