/*
 * Text watcher that calls SearchView.updateDrawables after each edit, refreshing the clear icon
 * and notifying the search listener; the other two callbacks do nothing.
 */
package com.galtedex.call.wiget;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchView searchView;

	SearchTextWatcher(SearchView view) {
		this.searchView = view;
	}

	public final void afterTextChanged(Editable s) {
		this.searchView.updateDrawables();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
