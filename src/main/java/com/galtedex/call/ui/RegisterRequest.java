/*
 * Submits the registration form. It shows a spinner, posts to the register endpoint and parses the
 * reply. When the parsed map has a result key, it saves the account in preferences, starts
 * IMService, schedules openMainTask two seconds later and sends the login request.
 */
package com.galtedex.call.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.IMService;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.utils.StringHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

final class RegisterRequest extends ProgressAsyncTask {

    final RegisterActivity activity;

    private final List<NameValuePair> params;

    RegisterRequest(final RegisterActivity activity, final Context context,
            final List<NameValuePair> params) {
        super(context);
        this.activity = activity;
        this.params = params;
    }

    @Override
    protected final String request() {
        // Logs the whole parameter list under the tag zh.
        Log.d("zh", "regparam: " + params);
        return HttpClientUtil.doPost("https://api.service.example/cloud/new_register.aspx", params,
                activity);
    }

    @Override
    protected final void onResult(final String result) {
        // The dialog is dismissed before branching, so it is gone on every path that follows.
        progressDialog.dismiss();
        if (result.equals("") || result == null) {
            Toast.makeText(activity, R.string.init_reg_failture, Toast.LENGTH_SHORT).show();
        } else {

            // Success is judged only by whether a result key is present; without one nothing
            // further happens, and the user sees no message.
            final HashMap<String, String> map = activity.parseResult(result);

            if (null != map.get("result")) {

                final SharedPreferences.Editor editor = activity.prefs.edit();
                // A flag is written under the literal key "false" to mark the device as
                // registered.
                editor.putString("false", "true"); // 标记已注册
                // The phone number is stored under "0", account_username and bind_phone alike.
                editor.putString("0", activity.phoneEdit.getText().toString());
                // The password is saved as digestHex of the confirm field, never as raw text.
                // QueryMoneyRequest later sends this digest and signs with it.
                editor.putString("f", StringHelper.digestHex(activity.confirmPwdEdit.getText().toString()));

                // 登录号码
                editor.putString("account_username", activity.phoneEdit.getText().toString());
                // 密码
                editor.putString("account_password",
                        StringHelper.digestHex(activity.confirmPwdEdit.getText().toString()));
                // 初始绑定手机号
                editor.putString("bind_phone", activity.phoneEdit.getText().toString());
                // commit is synchronous, so the values are written before the service is started
                // and before the delayed task is queued.
                editor.commit();

                // 拉起服务
                activity.startService(new Intent(activity, IMService.class));
                // openMainTask runs 2000 ms later on uiHandler, whether or not the login below has
                // replied.
                activity.uiHandler.postDelayed(activity.openMainTask, 2000);
                // Login is sent right away with parameters built from the data just saved.
                activity.submitLogin(activity.buildLoginParams());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.setTitle(R.string.init_reg_dialog_title);
        progressDialog.setMessage(activity.getString(R.string.progress_tip_1));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
