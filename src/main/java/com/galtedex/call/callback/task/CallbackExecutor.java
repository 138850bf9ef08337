/*
 * Sends a callback request for one CallbackInfo. The constructor copies the bound phone and
 * account name from the default shared preferences into static LinphoneManager fields. execute
 * checks these values, builds the form parameters with an MD5 check value, and hands them to
 * CallbackRequestTask. That task posts the parameters and passes the reply to parseResponse, which
 * collects the text of the result and error elements into a map.
 */
package com.galtedex.call.callback.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galtedex.call.R;
import com.galtedex.call.callback.CallbackInfo;
import com.galtedex.call.utils.DialogUtils;
import com.galtedex.call.utils.Md5Digest;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.linphone.LinphoneManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 回调请求执行器
 */
public final class CallbackExecutor implements Executable {

  CallbackInfo callbackInfo;
  /**
   * 账号参数名
   */
  private final String accountParam = "acct";
  /**
   * 主叫号码参数名
   */
  private final String callerParam = "caller";
  /**
   * 被叫号码参数名
   */
  private final String calledParam = "called";
  /**
   * 校验码参数名
   */
  private final String validateParam = "validate";
  private final String platParam = "plat";
  private final String lauParam = "lau";
  private final String pwdParam = "pwd";
  /**
   * 校验盐值
   */
  private final String salt = "CHANGE_ME_SALT";
  /**
   * 回拨请求超时时间(毫秒)
   */
  final int mCallTimeout = 8000;

  /**
   * Context对象
   */
  Context context;

  private SharedPreferences prefs;

  public CallbackExecutor(Context ctx, CallbackInfo info) {
    this.context = ctx;
    this.callbackInfo = info;
    // The static fields are refreshed only here, so a bound phone changed after construction is
    // not seen by execute; the password, by contrast, is read again inside execute.
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    LinphoneManager.boundPhone = prefs.getString("bind_phone", "");
    LinphoneManager.userName = prefs.getString("account_username", "");
  }

  /**
   * 执行回调请求
   */
  @Override
  public final void execute() {
    // Both early exits dismiss the progress dialog, because no request task is started that would
    // dismiss it later.
    if (callbackInfo == null) {
      DialogUtils.dismissProgressDialog();
      return;
    } else if (StringHelper.isBlank(LinphoneManager.boundPhone)) {
      Toast.makeText(context, R.string.callback_failtrue1, Toast.LENGTH_SHORT).show();
      DialogUtils.dismissProgressDialog();
      return;
    }

    // 验证字符串为：Md5（account + caller + called + salt）
    String password = PreferenceManager.getDefaultSharedPreferences(this.context).getString(
        "account_password", "");
    // The CallbackInfo caller is sent as the called number. For example, account "u1", bound phone
    // "1390" and caller "1880" give "u113901880" followed by the salt.
    String rawValidateString = LinphoneManager.userName + LinphoneManager.boundPhone + callbackInfo.getCaller() + salt;

    List params = new ArrayList();
    params.add(new BasicNameValuePair(accountParam, LinphoneManager.userName));
    params.add(new BasicNameValuePair(callerParam, LinphoneManager.boundPhone));
    params.add(new BasicNameValuePair(calledParam, callbackInfo.getCaller()));
    params.add(new BasicNameValuePair(pwdParam, password));
    params.add(new BasicNameValuePair(validateParam, Md5Digest.md5(rawValidateString)));
    new CallbackRequestTask(this, context, params, context).execute();
  }

  /**
   * Returns an empty map when neither element is found or parsing fails at once; an exception
   * after a match keeps the entries already collected, and a later result or error element
   * overwrites an earlier one.
   */
  public static HashMap parseResponse(String response) {
    HashMap parsed = new HashMap();
    try {
      // 将解析好某些信息保存到map中
      // 得到pull解析器
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xmlPullParser = factory.newPullParser();
      // 准备parser需要解析的数据
      xmlPullParser.setInput(new StringReader(response));
      // 获得事件类型
      int eventType = xmlPullParser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        tag:
        switch (eventType) {
          case XmlPullParser.START_DOCUMENT:
            break;
          // Only the first text event after the start tag is taken, so nested markup yields the
          // inner text, and whitespace-only text becomes an empty string after trim.
          case XmlPullParser.START_TAG:
            // 得到标签的名字
            if (xmlPullParser.getName().equals("result")) {
              while (true) {
                int next = xmlPullParser.next();
                // Reaching the end before any text leaves the key unset and leaves the switch
                // through the tag label.
                if (next == XmlPullParser.END_DOCUMENT)
                  break tag;
                if (next == XmlPullParser.TEXT) {
                  break;
                }
              }
              String result = xmlPullParser.getText().trim();
              parsed.put("result", result);
            } else if (xmlPullParser.getName().equals("error")) {
              while (true) {
                int next = xmlPullParser.next();
                if (next == XmlPullParser.END_DOCUMENT)
                  break tag;
                if (next == XmlPullParser.TEXT) {
                  break;
                }
              }
              String error = xmlPullParser.getText().trim();
              parsed.put("error", error);
            }
            break;
          case XmlPullParser.END_TAG:
            break;
          default:
            break;
        }
        // 得到下一个标签的类型
        eventType = xmlPullParser.next();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return parsed;
  }
}
