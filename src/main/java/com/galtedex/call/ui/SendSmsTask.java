/*
 * Posts parameters to a URL supplied by the caller. If the JSON reply has result "success", it
 * opens the system SMS composer prefilled with the reply's cont text. The recipient is left empty
 * ("smsto:" with no number), so the user chooses it, and the code itself sends nothing.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SendSmsTask extends ProgressAsyncTask {
	private final String url;
	private final List params;
	final GetFreesTimeActivity activity;

	SendSmsTask(GetFreesTimeActivity activity, Context context, String url,
			List params) {
		super(context);
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	protected String request() {
		Log.d("http1", "url " + this.url);
		// Both the target URL and the full parameter list are written to the log.
		Log.d("http1", "vaules " + this.params.toString());
		return HttpClientUtil.doPost(this.url, this.params, activity.context);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onResult(String result) {
		if (result != null && !result.equals("")) {
			Log.d("http1", "xxxxxlll " + result);
			Log.d("91yh", result);
			try {
				JSONObject jsonObj = new JSONObject(result);
				// Any other result value, malformed JSON or a missing cont leaves the screen
				// unchanged.
				if (jsonObj.getString("result").equals("success")) {
					String smstxt = jsonObj.getString("cont");
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:"));
					smsIntent.putExtra("sms_body", smstxt);
					activity.startActivity(smsIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("91yh", "xxxxxxxx");
		}
	}
}
