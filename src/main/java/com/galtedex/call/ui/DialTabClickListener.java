/*
 * Switches the main tab host to the "dial_key" tab and tells MainTabActivity.switchTab to use
 * index 1.
 */
package com.galtedex.call.ui;

import android.view.View;

final class DialTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	DialTabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.tabHost.setCurrentTabByTag("dial_key");
		MainTabActivity.switchTab(this.activity, 1);
	}
}
