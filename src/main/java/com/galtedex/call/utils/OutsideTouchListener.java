/*
 * Touch listener that dismisses a CallChoicePopup when a finger lifts above the top of its
 * pop_layout view.
 */
package com.galtedex.call.utils;

import android.view.MotionEvent;
import android.view.View;

import com.galtedex.call.R;

/**
 * 
 * @ClassName: OutsideTouchListener
 * @Description: 点击弹出框外部时关闭弹出框
 * 
 */
final class OutsideTouchListener implements View.OnTouchListener {

	OutsideTouchListener(CallChoicePopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The top edge is re-read on every event. Returning true consumes every touch, including
		// those that do not dismiss.
		int top = popup.contentView.findViewById(
				R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top)
				popup.dismiss();
		}
		return true;
	}

	final CallChoicePopup popup;

}
