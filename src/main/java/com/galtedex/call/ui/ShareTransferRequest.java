/*
 * Sends a balance share transfer. It shows a spinner, posts the parameters to the share-transfer
 * endpoint, and parses the XML reply with ShareMoney.parseXmlResult. It then toasts either the
 * result text or the error text and closes the dialog.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

final class ShareTransferRequest extends ProgressAsyncTask {

    final ShareMoney activity;

    private final List<NameValuePair> params;

    ShareTransferRequest(final ShareMoney activity, final Context context,
            final List<NameValuePair> params) {
        super(context);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected final String request() {
        final String url = "https://api.service.example/cloud/new_sharetransfer.aspx";
        return HttpClientUtil.doPost(url, params, activity.hostContext);
    }

    @Override
    protected final void onResult(final String result) {
        // Parsing runs before the empty check, so parseXmlResult receives even an empty reply.
        final HashMap<String, String> map = ShareMoney.parseXmlResult(result);

        // An empty reply shows no toast at all.
        if (result.equals("") || result == null) {
        } else {
            // result takes priority over error; when neither key is present, nothing is shown.
            if (null != map.get("result")) {
                Toast.makeText(activity.hostContext, map.get("result"), Toast.LENGTH_LONG)
                        .show();

            } else if (null != map.get("error")) {
                Toast.makeText(activity.hostContext, map.get("error"), Toast.LENGTH_LONG).show();

            }
        }
        // The dialog is dismissed only if it exists and is still showing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.setMessage(activity.hostContext.getString(R.string.progress_tip_2));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
