package com.galtedex.call.ui;

import android.view.ContextMenu;
import android.view.View;

final class ContactMenuListener implements View.OnCreateContextMenuListener {
	final NewContactActivity activity;

	ContactMenuListener(NewContactActivity paramNewContactActivity) {
		this.activity = paramNewContactActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu paramContextMenu,
			View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) {
		paramContextMenu.add(0, 1, 0, "修改联系人");
		paramContextMenu.add(0, 2, 0, "删除联系人");
	}
}
