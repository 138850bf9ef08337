package com.galtedex.call.utils;

import android.widget.TextView;

final class ItemHolder {
	TextView titleView;
	TextView subtitleView;
	final ChatAdapter owner;

	private ItemHolder(ChatAdapter adapter) {
		owner = adapter;
	}

	ItemHolder(ChatAdapter adapter, byte unused) {
		this(adapter);
	}
}
