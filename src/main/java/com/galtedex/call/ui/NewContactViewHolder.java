/*
 * Holds the views of one contact_item row. NewContactListAdapter.getView stores it as the row's
 * tag, so a recycled row reuses these references instead of calling findViewById again. It also
 * keeps a reference to the adapter that created it.
 */
package com.galtedex.call.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class NewContactViewHolder {
	 public TextView nameText;
	 public TextView phoneText;
	
	/** Layout of the section header */
	public LinearLayout headerLayout;
	/** Section name shown in the header */
	public TextView headerText;
	public ImageView photo;
	public ImageButton callButton;
	final NewContactListAdapter adapter;

	NewContactViewHolder(NewContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
