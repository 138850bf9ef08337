/*
 * Switches the main tab host to the "setting" tab and tells MainTabActivity.switchTab to use index
 * 3.
 */
package com.galtedex.call.ui;

import android.view.View;

final class SettingTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	SettingTabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.tabHost.setCurrentTabByTag("setting");
		MainTabActivity.switchTab(this.activity, 3);
	}
}
