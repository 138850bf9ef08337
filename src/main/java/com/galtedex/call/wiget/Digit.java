/*
 * Keypad key that, on click, sends its tag's first character as DTMF and appends the whole tag
 * text to a target TextView.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCore;

public class Digit extends LinearLayout implements View.OnClickListener {
	String digit;
	TextView target;
	boolean active = false;

	public Digit(Context context, AttributeSet attrs) {
		super ( context, attrs );

		setOnClickListener ( this );

		// The digit is read once from the tag here, so later setTag calls don't change the key.
		digit = String.valueOf ( getTag () );
	}

	public Digit(Context context) {
		super ( context );

		setOnClickListener ( this );

		digit = String.valueOf ( getTag () );
	}

	public final void setTarget(TextView view) {
		target = view;
	}

	@Override
	public void onClick(View v) {
		LinphoneCore lc = LinphoneManager.getLc();
		// Without a core or a target, a click sends no tone and shows nothing.
		if ( lc != null && target != null ) {
			lc.sendDtmf ( digit.charAt ( 0 ) );

			target.append ( digit );
		}
	}

}
