package com.galtedex.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galtedex.call.R;

final class UpdateStateReceiver extends BroadcastReceiver {
	final MoreActivity activity;

	UpdateStateReceiver(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		if ("update_is_done".equals(str)) {
			Toast.makeText(paramContext, R.string.more_wewe_update_text7, 0)
					.show();
		} else if (!"update_finished".equals(str)
				&& !"update_cancel".equals(str)
				&& "update_begining".equals(str)) {
			Toast.makeText(paramContext, R.string.more_wewe_update_running,
					0).show();
		}
		if (!this.activity.actionButton.isClickable())
			this.activity.actionButton.setClickable(true);
	}
}
