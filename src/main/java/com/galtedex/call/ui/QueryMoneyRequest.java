/*
 * Builds the signed form for a balance query and passes it, together with the url and the
 * activity's context, to QueryMoneyActivity.query. It runs on whatever thread executes this
 * Runnable.
 */
package com.galtedex.call.ui;

import android.util.Log;

import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class QueryMoneyRequest implements Runnable {

    final QueryMoneyActivity activity;

    private String url;

    private String uid;

    public QueryMoneyRequest(final QueryMoneyActivity activity, final String url,
            final String uid) {
        this.activity = activity;
        this.url = url;
        this.uid = uid;
    }

    @Override
    public final void run() {
        // 编辑访问参数
        final String version = String.valueOf(AppVersionUtils
                .getVersionCode(activity.context, getClass()));
        // Order of insertion is the order the pairs are posted in.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();

        // mkt is always "1", the same literal that starts the signature input.
        params.add(new BasicNameValuePair("mkt", "1"));
        // The stored password is read from preferences, where RegisterRequest writes it as a
        // digest; a missing value gives "".
        params.add(new BasicNameValuePair("Pwd", activity.prefs.getString("account_password", "")));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("version", version));
        // Sign is digestHex over mkt, password, uid, version and a constant suffix, joined in that
        // order. With uid "u1" and version "12" the input is "1" + password + "u1" + "12" +
        // suffix, so changing any field or the order changes the signature.
        params.add(new BasicNameValuePair("Sign", StringHelper.digestHex("1"
                + activity.prefs.getString("account_password", "") + uid + version
                + "SIGN_SALT_PLACEHOLDER")));
        // Logs the target url under the tag dianjin.
        Log.d("dianjin", "ttt  " + url);
        activity.query(url, params, activity.context);
    }
}
