/*
 * Shows a toast for each update-download broadcast MainTabActivity receives, matching on the
 * action string; unknown actions are ignored.
 */
package com.galtedex.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galtedex.call.R;

final class UpdateReceiver extends BroadcastReceiver {
	final MainTabActivity activity;

	UpdateReceiver(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Each action has its own string: cancel, begin, finished, "net_off" (which reuses the
		// no-network update text) and failed.
		if ("update_cancel".equals(action))
			Toast.makeText(context, R.string.more_wewe_update_text6, Toast.LENGTH_SHORT)
					.show();
		else if ("update_begin".equals(action))
			Toast.makeText(context, R.string.more_wewe_update_text8, Toast.LENGTH_SHORT).show();
		else if ("update_finished".equals(action))
			Toast.makeText(context, R.string.more_wewe_update_text7, Toast.LENGTH_SHORT)
					.show();
		else if ("net_off".equals(action))
			Toast.makeText(context, R.string.more_wewe_update_text2, Toast.LENGTH_SHORT)
					.show();
		else if ("update_failed".equals(action))
			Toast.makeText(context, R.string.more_wewe_update_text5, Toast.LENGTH_SHORT).show();
	}
}
