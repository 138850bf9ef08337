/*
 * Builds the long-press menu for a contact with two items: item id 1 edits the contact and item id
 * 2 deletes it.
 */
package com.galtedex.call.ui;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

final class ContactMenuListener implements View.OnCreateContextMenuListener {
	final NewContactActivity activity;

	ContactMenuListener(NewContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu,
			View view, ContextMenu.ContextMenuInfo menuInfo) {
		// These ids 1 and 2 are the values the activity must match when handling the chosen item;
		// the titles are fixed Chinese strings, not resources.
		menu.add(Menu.NONE, 1, Menu.NONE, "修改联系人");
		menu.add(Menu.NONE, 2, Menu.NONE, "删除联系人");
	}
}
