package com.galtedex.call.ui;

import android.view.View;

final class SettingTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	SettingTabClickListener(MainTabActivity paramMainTabActivity) {
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.tabHost.setCurrentTabByTag("setting");
		MainTabActivity.switchTab(this.activity, 3);
	}
}
