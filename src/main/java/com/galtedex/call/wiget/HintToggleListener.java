/*
 * Click handler that shows or hides a hint panel and its footer together, swaps the arrow icon,
 * and marks the hint as seen in preferences.
 */
package com.galtedex.call.wiget;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.galtedex.call.R;

/**
 * ClassName	: HintToggleListener
 * ClassDescription	: 拨号来电提示功能打开关闭监听器
 */
public final class HintToggleListener implements View.OnClickListener {

	View panel;
	View footer;
	ImageView arrowIcon;
	SharedPreferences.Editor prefsEditor;

	public HintToggleListener(SharedPreferences prefs, View panel, View footer, ImageView arrowIcon) {
		this.panel = panel;
		this.footer = footer;
		this.arrowIcon = arrowIcon;
		prefsEditor = prefs.edit ();
	}

	@Override
	public final void onClick(View view) {
		View panel = this.panel;
		View footer = this.footer;
		ImageView arrowIcon = this.arrowIcon;
		// Every click stores call_prompt_hint as false and commits it synchronously, whichever way
		// the panel toggles.
		prefsEditor.putBoolean ( "call_prompt_hint", false ).commit ();
		// isShown also checks ancestors, so a panel inside a hidden parent takes the show branch;
		// the footer simply follows the panel.
		if ( panel.isShown () ) {
			panel.setVisibility ( View.GONE );
			footer.setVisibility ( View.GONE );
			arrowIcon.setImageResource ( R.drawable.alert_dialog_title_icon );
		} else {
			panel.setVisibility ( View.VISIBLE );
			footer.setVisibility ( View.VISIBLE );
			arrowIcon.setImageResource ( R.drawable.alert_dialog_title_hint_icon );
		}
	}

}
