/*
 * Saves the text of the city-code field into the "city_code" preference when the dialog button is
 * pressed, and logs it.
 */
package com.galtedex.call.ui;

import android.content.DialogInterface;
import android.util.Log;

final class CityCodeDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	CityCodeDialogListener(MoreActivity activity){this.activity = activity;}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Log.d("zh", "区号设置为: " + this.activity.cityCodeView.getText().toString());
		// The editor is committed at once, so the new code is on disk before the dialog closes.
		this.activity.prefsEditor.putString("city_code", this.activity.cityCodeView.getText().toString());
		this.activity.prefsEditor.commit();
	}
}
