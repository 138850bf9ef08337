package com.galtedex.call.ui;

import android.util.Log;

import com.galtedex.call.wiget.StringCallback;

import java.util.Map;

final class SectionIndexListener implements StringCallback {
	final NewContactActivity activity;

	SectionIndexListener(NewContactActivity paramNewContactActivity) {
		this.activity = paramNewContactActivity;
	}

	@Override
	public final void accept(String paramString) {
		if (this.activity.adapter == null)
			return;
		Map localMap = this.activity.adapter.getSectionIndexMap();
		Log.i("mSections", paramString + "+" + localMap.get(paramString));
		if (localMap.get(paramString) != null) {
			this.activity.listView
					.setSelection(((Integer) localMap.get(paramString))
							.intValue());
		}
	}
}
