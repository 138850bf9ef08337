package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;

final class UpdateHandler extends Handler {
	final MoreActivity activity;

	UpdateHandler(MoreActivity paramMoreActivity) {
		this.activity = paramMoreActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case -3:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text4), 0)
					.show();
			break;
		case -2:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text3), 0)
					.show();
			break;
		case -1:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text2), 0)
					.show();
			break;
		case 0:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text1),
					0).show();
			break;
		case 1:
			MoreActivity.startDownload(this.activity,
					this.activity.versionInfo[1],
					Integer.parseInt(this.activity.versionInfo[2]),
					this.activity.versionInfo[3]);
			break;
		case 2:
			Toast.makeText(
					this.activity.context,
					this.activity
							.getString(R.string.more_wewe_password_success),
					0).show();
			break;
		case 3:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_password_failed),
					0).show();
			break;
		case 14:
			break;
		default:
			Log.e("SMACK", "case = " + paramMessage.what);
			break;
		}
		super.handleMessage(paramMessage);
		if (!this.activity.actionButton.isClickable())
			this.activity.actionButton.setClickable(true);
	}
}
