package com.galtedex.call.ui;

import android.view.View;

final class DialTabClickListener implements View.OnClickListener {
	final MainTabActivity activity;

	DialTabClickListener(MainTabActivity paramMainTabActivity) {
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.tabHost.setCurrentTabByTag("dial_key");
		MainTabActivity.switchTab(this.activity, 1);
	}
}
