/*
 * Submits a card recharge. It shows a spinner, posts the parameters to the card-pay endpoint, and
 * parses the XML reply into a map. A parsed map is passed to RechargeActivity.showRechargeResult,
 * and a failed parse shows a toast saying the server returned abnormal data. The dialog is closed
 * afterwards in both cases.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.XmlResultParser;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

final class RechargeRequest extends ProgressAsyncTask {

    final RechargeActivity activity;

    private final List<NameValuePair> params;

    RechargeRequest(final RechargeActivity activity, final Context context,
            final List<NameValuePair> params) {
        super(context);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected final String request() {
        final String url = "https://api.service.example/Cloud/android_newcardpay.aspx";
        // The activity's host context is what the HTTP helper receives.
        return HttpClientUtil.doPost(url, params, activity.hostContext);
    }

    @Override
    protected final void onResult(final String result) {

        // A null map means the reply could not be parsed; the keys read later are result, msg,
        // blance and account.
        final HashMap<String, String> map = XmlResultParser.parseResult(result);
        if (null != map) {
            // The static helper is given the activity explicitly, since it holds no instance of
            // its own.
            RechargeActivity.showRechargeResult(activity, map);
        } else {
            Toast.makeText(activity.getApplicationContext(), "服务器返回数据异常！", 2000).show();
        }
        // Dismissal is guarded by isShowing, so it only runs while the dialog is still on screen.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The parsed values are logged only when a map exists; the key blance is read with that
        // exact spelling.
        if (null != map) {
            Log.i("解析出来是啥", map.get("result") + "@@@" + map.get("msg") + "@@@" + map.get("blance")
                    + "account" + map.get("account"));
        }

    }

    @Override
    protected final void onPreExecute() {
        // Only a message and spinner style are set, with no title.
        progressDialog.setMessage(activity.hostContext.getString(R.string.progress_tip_2));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
