/*
 * Runs the callback POST and reports its outcome. request starts the auto-answer service and
 * worker, then posts the parameters with the executor's 8000 ms timeout. onResult turns the reply
 * into toasts; an empty reply instead becomes a handler message to MainTabActivity. In every case
 * the progress dialog is dismissed afterwards.
 */
package com.galtedex.call.callback.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.http.HttpClientUtil;
import com.galtedex.call.services.AutoAnswerIntentService;
import com.galtedex.call.services.ProgressAsyncTask;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.utils.DialogUtils;
import com.galtedex.call.utils.StringHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 发送回拨请求的异步任务
 */
final class CallbackRequestTask extends ProgressAsyncTask {
  final CallbackExecutor executor;
  private final List params;
  private final Context appContext;

  CallbackRequestTask(CallbackExecutor executor, Context context, List params, Context appContext) {
    super(context);
    this.executor = executor;
    this.params = params;
    this.appContext = appContext;
  }

  @Override
  protected final void onPreExecute() {

  }

  @Override
  protected final String request() {
    // The auto-answer service and worker are started before the POST, so they keep running even if
    // the request then fails.
    executor.context.startService(new Intent(executor.context, AutoAnswerIntentService.class));
    new AutoAnswerWorker(executor).start();
    return HttpClientUtil.doPostWithTimeout(
        "https://new.cloudphone.example/cloud/phonecall.aspx",
        params, appContext, executor.mCallTimeout);
  }

  @Override
  protected final void onResult(String response) {
    if (appContext != null) {
      HashMap map;
      Toast toast;
      // HttpClientUtil returns an empty string on any failure or non-200 status, so a blank reply
      // is handled as a timeout.
      if (!StringHelper.isBlank(response)) {
        Log.i("zh", response);
        map = CallbackExecutor.parseResponse(response);
        if (map.get("result") != null) {
          toast = Toast.makeText(appContext, (CharSequence) map.get("result"), Toast.LENGTH_SHORT);
          // ToastRepeater re-shows the result text for about ten seconds, while an error is shown
          // once with the long duration.
          new ToastRepeater(this, toast).start();
        } else if (map.get("error") != null) {
          Toast.makeText(appContext, (CharSequence) map.get("error"), Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(appContext, R.string.request_timeout, Toast.LENGTH_SHORT).show();

        Log.d("fuck", "xxxxxxxxxxxxcccc");
        // Takes the last two characters of the caller number (for example, "12345" gives "45") and
        // sends them as "data" in a message whose what is 10.
        String lastTwoDigits = executor.callbackInfo.getCaller().substring(
            executor.callbackInfo.getCaller().length() - 2,
            executor.callbackInfo.getCaller().length());
        Log.d("fuck", "str " + lastTwoDigits);
        Message message = new Message();
        message.what = 10;
        Bundle bundle = new Bundle();
        bundle.putString("data", lastTwoDigits);
        message.setData(bundle);
        MainTabActivity.getHandler().sendMessage(message);
      }
      DialogUtils.dismissProgressDialog();
    }
  }
}
