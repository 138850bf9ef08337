package com.galtedex.call.ui;

import android.view.View;

final class FoundTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	FoundTabClickListener(MainTabActivity paramMainTabActivity) {
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.tabHost.setCurrentTabByTag("found");
		MainTabActivity.switchTab(this.activity, 2);
	}
}
