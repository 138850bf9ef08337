package com.galtedex.call.ui;

import android.view.View;

final class ContactTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	ContactTabClickListener(MainTabActivity paramMainTabActivity) {
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.tabHost.setCurrentTabByTag("contact");
		MainTabActivity.switchTab(this.activity, 0);
	}
}
