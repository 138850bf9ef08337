/*
 * Jumps the contact list to a section when a letter on the side index is touched. The adapter's
 * letter-to-position map is looked up, and the list is scrolled to that position.
 */
package com.galtedex.call.ui;

import android.util.Log;

import com.galtedex.call.wiget.StringCallback;

import java.util.Map;

final class SectionIndexListener implements StringCallback {
	final NewContactActivity activity;

	SectionIndexListener(NewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(String letter) {
		// Touches that arrive before the adapter is set are ignored.
		if (this.activity.adapter == null)
			return;
		Map sectionIndexMap = this.activity.adapter.getSectionIndexMap();
		Log.i("mSections", letter + "+" + sectionIndexMap.get(letter));
		// Letters with no contacts have no map entry and leave the list where it is; for example,
		// "B" mapped to 12 selects row 12.
		if (sectionIndexMap.get(letter) != null) {
			this.activity.listView
					.setSelection(((Integer) sectionIndexMap.get(letter))
							.intValue());
		}
	}
}
