/*
 * Binds a phone number to the account. The stored params are posted to the bind endpoint while a
 * spinner dialog is shown. The reply is parsed with BindNumberActivity.parseReply, and it decides
 * between a failure toast, saving the number and closing the activity, or showing the server's
 * error text.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.HashMap;
import java.util.List;

final class BindPhoneTask extends ProgressAsyncTask {
	final BindNumberActivity activity;
	private final List params;

	BindPhoneTask(BindNumberActivity activity, Context context, List params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected final String request() {
		// Uses the activity's context for the request, so the task keeps a reference to
		// BindNumberActivity for as long as it lives.
		return HttpClientUtil.doPost("https://new.samplecall.example/cloud/bindphone.aspx", this.params, this.activity.context);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog.setMessage(this.activity.getString(R.string.progress_tip_1));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.show();
	}

	@Override
	protected final void onResult(String result) {
		// The reply is parsed before the empty check, so parseReply sees the raw reply even when
		// it is empty.
		HashMap map = BindNumberActivity.parseReply(result);
		this.progressDialog.dismiss();
		Log.v("zh", "bind rtn: " + result);
		// An empty reply means no usable answer and gives the generic registration-failure toast.
		if ((result.equals("")) || (result == null))
			Toast.makeText(this.activity.context, R.string.init_reg_failture, Toast.LENGTH_SHORT).show();
		else if (map.get("result") != null) {
			// Any non-null "result" entry counts as success, whatever its value. The saved
			// "bind_phone" is read from the input field at this moment, not from params, and
			// MoreClickListener tests this preference before opening ShareMoney.
			this.activity.preferencesEditor = this.activity.preferences.edit();
			this.activity.preferencesEditor.putString("bind_phone", this.activity.phoneInput.getText().toString());
			this.activity.preferencesEditor.commit();
			this.activity.finish();
		}
		else if (map.get("error") != null) {
			Toast.makeText(this.activity.context, (CharSequence) map.get("error"), Toast.LENGTH_SHORT).show();
		}
	}
}
