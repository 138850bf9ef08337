/*
 * Posts login parameters to the phone-login endpoint using the host context. The reply is only
 * logged: no dialog appears and no state changes because of it.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.util.Log;

import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

final class PhoneLoginRequest extends ProgressAsyncTask {

    final RegisterActivity activity;

    private final List<NameValuePair> params;

    PhoneLoginRequest(final RegisterActivity activity, final Context context,
            final List<NameValuePair> params) {
        super(context);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected final String request() {
        final String url = "https://api.service.example/cloud/phonelogin.aspx";
        return HttpClientUtil.doPost(url, params, activity.hostContext);
    }

    @Override
    protected final void onResult(final String result) {

        // Logs the raw reply at verbose level under the tag zh.
        Log.v("zh", "login rtn: " + result);

        result.equals("");
    }

    /**
     * Left empty and without a super call, so no progress dialog is configured or shown for this
     * request.
     */
    @Override
    protected final void onPreExecute() {

    }
}
