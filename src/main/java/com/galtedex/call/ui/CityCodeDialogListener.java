package com.galtedex.call.ui;

import android.content.DialogInterface;
import android.util.Log;

final class CityCodeDialogListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	CityCodeDialogListener(MoreActivity activitya){this.activity = activitya;}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Log.d("zh", "区号设置为: " + this.activity.cityCodeView.getText().toString());
		this.activity.prefsEditor.putString("city_code", this.activity.cityCodeView.getText().toString());
		this.activity.prefsEditor.commit();
	}
}
