/*
 * Background request for the registration verification code. It shows a spinner dialog, posts the
 * prepared parameters to the get-code endpoint, then closes the dialog. A non-empty reply is
 * handed to RegisterActivity.parseResult, and any other reply shows a failure toast. The
 * progressDialog it drives comes from the ProgressAsyncTask base.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

final class GetCodeRequest extends ProgressAsyncTask {

    final RegisterActivity activity;

    private final List<NameValuePair> params;

    GetCodeRequest(final RegisterActivity activity, final Context context,
            final List<NameValuePair> params) {
        super(context);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected final String request() {
        // Logs the full parameter list at debug level under the tag zh.
        Log.d("zh", "regparam: " + params);
        // The activity itself is passed as the context for the HTTP helper.
        return HttpClientUtil.doPost("https://api.service.example/cloud/new_getcode.aspx", params,
                activity);
    }

    @Override
    protected final void onResult(final String result) {
        // The dialog is dismissed before branching, so it closes on both the success and the
        // failure path.
        progressDialog.dismiss();
        // An empty reply counts as a failed request.
        if (result.equals("") || result == null) {
            Toast.makeText(activity, R.string.init_reg_failture, Toast.LENGTH_SHORT).show();
        } else {
            activity.parseResult(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        // Title, message and spinner style are all set before show, so the dialog is fully
        // configured when it appears ahead of the request.
        progressDialog.setTitle(R.string.init_reg_dialog_title);
        progressDialog.setMessage(activity.getString(R.string.progress_tip_1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
