/*
 * Reacts to update-state broadcasts on the more screen by showing a done or running toast, and
 * always makes the update row clickable again.
 */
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
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("update_is_done".equals(action)) {
			Toast.makeText(context, R.string.more_wewe_update_text7, Toast.LENGTH_SHORT)
					.show();
		} else if (!"update_finished".equals(action)
				&& !"update_cancel".equals(action)
				&& "update_begining".equals(action)) {
			Toast.makeText(context, R.string.more_wewe_update_running, Toast.LENGTH_SHORT).show();
		}
		// The row is re-enabled for every broadcast, even for actions that show no toast.
		if (!this.activity.updateRow.isClickable())
			this.activity.updateRow.setClickable(true);
	}
}
