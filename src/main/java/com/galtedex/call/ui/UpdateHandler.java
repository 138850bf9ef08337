/*
 * Turns status codes from MoreActivity into toasts or a download start. Codes -3 to 0, 2 and 3
 * each show a fixed string, code 1 starts the download with the fields UpdateCheckTask stored in
 * versionInfo, and code 14 is ignored. After any code the update row is made clickable again.
 */
package com.galtedex.call.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;

final class UpdateHandler extends Handler {
	final MoreActivity activity;

	UpdateHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -3:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text4), Toast.LENGTH_SHORT)
					.show();
			break;
		case -2:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text3), Toast.LENGTH_SHORT)
					.show();
			break;
		case -1:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text2), Toast.LENGTH_SHORT)
					.show();
			break;
		case 0:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_update_text1), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// Relies on UpdateCheckTask having filled versionInfo first. Field 1 is passed as is,
			// field 2 must parse as an int (for example "35" becomes 35) and field 3 is passed as
			// is.
			MoreActivity.startDownload(this.activity,
					this.activity.versionInfo[1],
					Integer.parseInt(this.activity.versionInfo[2]),
					this.activity.versionInfo[3]);
			break;
		case 2:
			Toast.makeText(
					this.activity.context,
					this.activity
							.getString(R.string.more_wewe_password_success), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this.activity.context,
					this.activity.getString(R.string.more_wewe_password_failed), Toast.LENGTH_SHORT).show();
			break;
		case 14:
			break;
		// Unlisted codes such as -99 are only logged.
		default:
			Log.e("SMACK", "case = " + msg.what);
			break;
		}
		super.handleMessage(msg);
		// Whatever the code was, the update row becomes clickable again so the user can retry.
		if (!this.activity.updateRow.isClickable())
			this.activity.updateRow.setClickable(true);
	}
}
