package com.galtedex.call.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galtedex.call.R;

final class UpdateReceiver extends BroadcastReceiver {
	final MainTabActivity activity;

	UpdateReceiver(MainTabActivity paramMainTabActivity) {
		this.activity = paramMainTabActivity;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		if ("update_cancel".equals(str))
			Toast.makeText(paramContext, R.string.more_wewe_update_text6, 0)
					.show();
		else if ("update_begin".equals(str))
			Toast.makeText(paramContext, R.string.more_wewe_update_text8,
					0).show();
		else if ("update_finished".equals(str))
			Toast.makeText(paramContext, R.string.more_wewe_update_text7, 0)
					.show();
		else if ("net_off".equals(str))
			Toast.makeText(paramContext, R.string.more_wewe_update_text2, 0)
					.show();
		else if ("update_failed".equals(str))
			Toast.makeText(paramContext, R.string.more_wewe_update_text5, 0).show();
	}
}
