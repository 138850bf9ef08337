/*
 * Switches the main tab host to the "found" tab and tells MainTabActivity.switchTab to use index
 * 2.
 */
package com.galtedex.call.ui;

import android.view.View;

final class FoundTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	FoundTabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.tabHost.setCurrentTabByTag("found");
		MainTabActivity.switchTab(this.activity, 2);
	}
}
