/*
 * Caches a number row's text view and its call and callback buttons so NumberListAdapter finds
 * them once per inflated view.
 */
package com.galtedex.call.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class NumberViewHolder {

    TextView numberView;
    ImageView callButton;
    ImageView callbackButton;
    final NumberListAdapter adapter;
	NumberViewHolder(NumberListAdapter adapter) {
        this.adapter = adapter;
	}

}
