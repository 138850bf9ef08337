/*
 * Closes the contact detail screen when the view it is attached to is tapped, by calling finish on
 * the activity.
 */
package com.galtedex.call.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final ContactDetailActivity activity;
    
	FinishClickListener(ContactDetailActivity activity) {
		this.activity = activity;
	}
                                 
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
