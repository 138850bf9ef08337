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

	OutsideTouchListener(CallChoicePopup callchoicepopup) {
		this.popup = callchoicepopup;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		int i = popup.contentView.findViewById(
				R.id.pop_layout)
				.getTop();
		int j = (int) motionevent.getY();
		if (motionevent.getAction() == 1) {
			if (j < i)
				popup.dismiss();
		}
		return true;
	}

	final CallChoicePopup popup;

}
