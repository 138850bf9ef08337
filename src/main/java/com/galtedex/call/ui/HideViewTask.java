/*
 * Runnable that hides the contact screen's overlay text; it changes a view, so it must run on the
 * UI thread.
 */
package com.galtedex.call.ui;

import android.view.View;

final class HideViewTask implements Runnable {

    final ContactActivity activity;
    
    HideViewTask(ContactActivity activity) {
    	 this.activity = activity;
    }

	@Override
	public void run() {
		activity.overlayText.setVisibility(View.GONE);
	}

}
