/*
 * An EditText whose setDefaultValue fills it with LinphoneManager.pendingNumber and puts the
 * cursor after that text.
 */
package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import org.linphone.LinphoneManager;

/**
 * 拨号盘的号码输入框
 */
public class AddressText extends EditText {

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 空号码时填入上一次拨打的号码（重拨）
	 */
	public void setDefaultValue() {
		setText(LinphoneManager.pendingNumber);
		setSelection(length());
	}
}
