package com.galtedex.call.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder2 {
	 public TextView nameText;
	 public TextView phoneText;
	
	/** Layout of the section header */
	public LinearLayout headerLayout;
	/** Section name shown in the header */
	public TextView headerText;
	public ImageView photo;
	public ImageButton callButton;
	final ContactListAdapter2 adapter;

	ContactViewHolder2(ContactListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
