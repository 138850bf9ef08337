/*
 * Switches the main tab host to the "contact" tab and tells MainTabActivity.switchTab to use index
 * 0.
 */
package com.galtedex.call.ui;

import android.view.View;

final class ContactTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	ContactTabClickListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.tabHost.setCurrentTabByTag("contact");
		MainTabActivity.switchTab(this.activity, 0);
	}
}
