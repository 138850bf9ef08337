/*
 * Holds the title and subtitle views of one ChatAdapter row, plus the owning adapter.
 */
package com.galtedex.call.utils;

import android.widget.TextView;

final class ItemHolder {
	TextView titleView;
	TextView subtitleView;
	final ChatAdapter owner;

	ItemHolder(ChatAdapter adapter) {
		owner = adapter;
	}
}
