package com.galtedex.call.ui;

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

	EditPasswordTask(MoreSetPassworkActivity paramMoreSetPassworkActivity, Context paramContext, List paramList) {
		super(paramContext);
		this.activity = paramMoreSetPassworkActivity;
		this.params = paramList;
	}

	@Override
	protected final String request() {
		return HttpClientUtil.doPost("https://new.samplecall.example/cloud/phonepwd.aspx", this.params, this.activity.context);
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog.setMessage(this.activity.context.getString(R.string.progress_tip_2));
		this.progressDialog.setProgressStyle(0);
		this.progressDialog.show();
	}

	@Override
	protected final void onResult(String paramString) {
		HashMap map = MoreSetPassworkActivity.parseResponse(paramString);
		Log.v("zh", "editpwd rtn: " + paramString);
		if ((paramString.equals("")) || (paramString == null))
			Toast.makeText(this.activity.context, this.activity.getString(R.string.more_wewe_password_failed), 0).show();
		else if ((map.get("result") != null) && (((String) map.get("result")).equals("1"))) {
			Toast.makeText(this.activity.context, this.activity.getString(R.string.more_wewe_password_success), 0).show();
			SharedPreferences.Editor localEditor = this.activity.prefs.edit();
			localEditor.putString("account_password", StringHelper.digestHex(this.activity.passwordEdit.getText().toString()));
			localEditor.commit();
			LinphoneManager.modifyConfig("", StringHelper.digestHex(this.activity.passwordEdit.getText().toString()));
			this.activity.finish();
		}
		else if (map.get("error") != null) {
			Toast.makeText(this.activity.context, (CharSequence) map.get("error"), 0).show();
		}
	}
}
