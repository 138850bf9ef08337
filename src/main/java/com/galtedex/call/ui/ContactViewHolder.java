/*
 * Caches a contact row's letter header and name views so getView can reuse them through the view's
 * tag.
 */
package com.galtedex.call.ui;

import android.widget.TextView;

final class ContactViewHolder {

    TextView alphaView;
    TextView nameView;
    final ContactListAdapter adapter;
    
    ContactViewHolder(ContactListAdapter adapter) {
         this.adapter = adapter;
    }
}
