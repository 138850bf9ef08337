/*
 * Changes the account password. The params are posted to the password endpoint behind a spinner
 * dialog, and the reply is parsed with MoreSetPassworkActivity.parseResponse. Only a "result"
 * equal to "1" counts as success: a hash of the new password is then stored in preferences, passed
 * to LinphoneManager.modifyConfig, and the activity closes.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.StringHelper;

import java.util.HashMap;
import java.util.List;

import org.linphone.LinphoneManager;

final class EditPasswordTask extends ProgressAsyncTask {
	final MoreSetPassworkActivity activity;
	private final List params;

	EditPasswordTask(MoreSetPassworkActivity activity, Context context, List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost("https://new.samplecall.example/cloud/phonepwd.aspx", this.params, this.activity.context);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog.setMessage(this.activity.context.getString(R.string.progress_tip_2));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
		// Unlike BindPhoneTask, this task never dismisses progressDialog itself.
		HashMap map = MoreSetPassworkActivity.parseResponse(result);
		Log.v("zh", "editpwd rtn: " + result);
		// An empty reply shows the password-failed toast.
		if ((result.equals("")) || (result == null))
			Toast.makeText(this.activity.context, this.activity.getString(R.string.more_wewe_password_failed), Toast.LENGTH_SHORT).show();
		else if ((map.get("result") != null) && (((String) map.get("result")).equals("1"))) {
			// Success needs both a "result" key and the exact value "1"; any other value with no
			// "error" key ends silently.
			Toast.makeText(this.activity.context, this.activity.getString(R.string.more_wewe_password_success), Toast.LENGTH_SHORT).show();
			SharedPreferences.Editor editor = this.activity.prefs.edit();
			// The hex digest of the typed password is what gets stored, not the plain text. It is
			// recomputed from passwordEdit, so the field must still hold the new password here.
			editor.putString("account_password", StringHelper.digestHex(this.activity.passwordEdit.getText().toString()));
			editor.commit();
			// The SIP configuration gets the same digest as the stored preference, keeping both in
			// step. The empty first argument is passed as given.
			LinphoneManager.modifyConfig("", StringHelper.digestHex(this.activity.passwordEdit.getText().toString()));
			this.activity.finish();
		}
		else if (map.get("error") != null) {
			Toast.makeText(this.activity.context, (CharSequence) map.get("error"), Toast.LENGTH_SHORT).show();
		}
	}
}
