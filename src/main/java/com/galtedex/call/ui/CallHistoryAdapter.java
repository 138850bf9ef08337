/*
 * CursorAdapter for the dial page's call history: each row is inflated from dial_history_item and
 * bound from cursor columns 1 (number) and 2 (name), with an AudioClickListener on the audio
 * button.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.utils.StringHelper;

/**
 * 通话记录列表（拨号页）。游标的列来自 db.CallLogQuery：_id, number, name, name, duration
 */
public final class CallHistoryAdapter extends CursorAdapter {
	final Context context;
	private final LayoutInflater inflater;

	public CallHistoryAdapter(Context context, Cursor cursor) {
		// false turns off automatic requery; the cursor changes only through changeCursor.
		super(context, cursor, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.dial_history_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String originalNumber = cursor.getString(1);
		String name = cursor.getString(2);
		// Spaces and hyphens are removed, e.g. "555-01 23" becomes "5550123"; the unchanged string
		// still goes to the click listener.
		String number = originalNumber.replaceAll("[ -]", "");
		TextView nameView = (TextView) view.findViewById(R.id.history_name);
		TextView numberView = (TextView) view.findViewById(R.id.history_number);
		// A blank name falls back to the cleaned number, so such rows show the number twice.
		nameView.setText(StringHelper.isBlank(name) ? number : name);
		numberView.setText(number);
		view.findViewById(R.id.audio).setOnClickListener(
				new AudioClickListener(this, number, originalNumber));
	}
}
