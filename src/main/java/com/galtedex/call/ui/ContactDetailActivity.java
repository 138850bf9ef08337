/*
 * Detail screen for one contact: the name and star state come from the intent extras, while the
 * numbers are read from the contacts provider by contact id and shown through NumberListAdapter.
 * Tapping the star goes through FavoriteToggleListener, and setFavorite runs a FavoriteTask for
 * the change.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.call.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情: name, the numbers (call / callback on each) and the favourite star. Extras: "id" (int
 * contact id), "name", "starred" (0 or 1).
 */
public class ContactDetailActivity extends Activity {

	Context context;
	long contactId;
	/** 是否标星, 0 or 1 */
	int starred;
	ImageView favImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		context = this;
		Intent intent = getIntent();
		// The id extra is read as an int and widened to long; a missing extra gives 0.
		contactId = intent.getIntExtra("id", 0);
		starred = intent.getIntExtra("starred", 0);

		((TextView) findViewById(R.id.contact_detail_name)).setText(intent
				.getStringExtra("name"));
		findViewById(R.id.contact_detail_back).setOnClickListener(
				new FinishClickListener(this));
		favImage = (ImageView) findViewById(R.id.contact_detail_fav_iv);
		// Only 1 shows the starred icon; any other value shows the unstarred one.
		favImage.setImageResource(starred == 1 ? R.drawable.contact_detail_fav
				: R.drawable.contact_detail_del_fav);
		favImage.setOnClickListener(new FavoriteToggleListener(this));
		((ListView) findViewById(R.id.contact_detail_numbers))
				.setAdapter(new NumberListAdapter(this, this, readNumbers()));
	}

	/**
	 * 设置收藏: type 1 stars the contact, 0 removes the star (FavoriteTask).
	 */
	final void setFavorite(int type) {
		new FavoriteTask(this, this, type).execute();
	}

	/**
	 * The contact's phone numbers, each a ContentValues with "number".
	 */
	private List readNumbers() {
		List numbers = new ArrayList();
		// Runs synchronously on the calling thread, selecting only the NUMBER column of Phone rows
		// whose CONTACT_ID equals the id, which is passed as a bound argument.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(contactId) }, null);
		// A null cursor leaves the list empty; otherwise every row is copied out before the cursor
		// is closed.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.put("number", cursor.getString(0));
				numbers.add(values);
			}
			cursor.close();
		}
		return numbers;
	}
}
