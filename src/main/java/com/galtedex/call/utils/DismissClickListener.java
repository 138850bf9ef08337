/*
 * Click listener that dismisses the CallChoicePopup it was built with; CallChoicePopup attaches it
 * to its cancel button.
 */
package com.galtedex.call.utils;

import android.view.View;

/**
 * 
 * @ClassName: DismissClickListener
 * 
 */
final class DismissClickListener implements View.OnClickListener {

	DismissClickListener(CallChoicePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}

	final CallChoicePopup popup;
}
