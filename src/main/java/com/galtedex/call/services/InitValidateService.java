/*
 * Runs account validation on its own daemon HandlerThread each time it is started. The run is
 * skipped when the intent's allowValidate extra is false, OsVersion.isRestricted reports true, or
 * no network is available. ValidateTask then calls startInit, which launches GetIpTask, and
 * sendRequest, which launches LoginTask with the parameters from buildRequestParams. parseResponse
 * is a standalone helper that copies the text of result and error elements from a response XML
 * into a map. The static buildRequestParams overload is also used to log in with credentials the
 * user has typed.
 */
package com.galtedex.call.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.OsVersion;
import com.galtedex.call.utils.StringHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 账号校验服务：在后台线程中提交账号校验请求。
 */
public class InitValidateService extends Service {

    Context context;

    SharedPreferences preferences;

    private HandlerThread handlerThread;

    private Handler handler;

    String password;

    String username;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        handlerThread = new HandlerThread("InitValidateService");
        // Set as a daemon so this thread alone does not keep the JVM alive. The thread is quit in
        // onDestroy.
        handlerThread.setDaemon(true);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // These values only seed the fields: buildRequestParams() reads both preferences again
        // before each request.
        password = preferences.getString("account_password", "");
        username = preferences.getString("account_username", "");
        

    }

    @Override
    public void onDestroy() {
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent,
            int flags,
            int startId) {
        // A null intent, as on a sticky restart, counts as allowValidate true.
        boolean allowValidate = true;
        if (intent != null) {
            allowValidate = intent.getBooleanExtra("allowValidate", true);
        }

        if (!allowValidate || OsVersion.isRestricted(this)
                || !NetworkUtils.isNetworkAvailable(this)) {
            return super.onStartCommand(intent,
                    flags,
                    startId);
        }

        // Tasks run one at a time on the handler thread, in the order the start commands arrived.
        handler.post(new ValidateTask(this));

        return super.onStartCommand(intent,
                flags,
                startId);
    }

    public final void startInit() {
        new GetIpTask(this, context).execute(new Object());
    }

    public final void sendRequest(List<NameValuePair> nameValuePairs) {

        new LoginTask(this, context, nameValuePairs).execute(new Object());
    }

    /**
     * Scans the whole document, so a result or error tag at any depth counts. After such a tag it
     * skips every non-text event and stores the first text that follows, trimmed; a later tag with
     * the same name overwrites the earlier value. For example, <r><result> 0 </result></r> yields
     * {result=0}. A parse failure, including a null input, is printed and the map built so far,
     * possibly empty, is returned.
     */
    public static HashMap parseResponse(String responseXml) {
        HashMap resultMap = new HashMap();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(responseXml));
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tagName = xpp.getName();
                        // The factory is namespace-aware, so getName gives the local name and a
                        // prefixed result tag also matches.
                        if (tagName.equals("result")) {
                            do {
                                eventType = xpp.next();
                            } while (eventType != XmlPullParser.TEXT
                                    && eventType != XmlPullParser.END_DOCUMENT);
                            if (eventType == XmlPullParser.TEXT) {
                                resultMap.put("result", xpp.getText().trim());
                            }

                        } else if (tagName.equals("error")) {
                            do {
                                eventType = xpp.next();
                            } while (eventType != XmlPullParser.TEXT
                                    && eventType != XmlPullParser.END_DOCUMENT);

                            if (eventType == XmlPullParser.TEXT) {
                                resultMap.put("error", xpp.getText().trim());
                            }
                        }

                    }
                        break;

                    default:
                        break;
                }

                // Also moves past the text event the inner loop stopped on, before the next pass
                // of the outer loop.
                eventType = xpp.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    public final List<NameValuePair> buildRequestParams() {
        // 每次验证取当前保存的账号、密码(LoginTask 成功后也保存这两个值)
        username = preferences.getString("account_username", "");
        password = preferences.getString("account_password", "");
        return buildRequestParams(context, username, password);
    }

    // 登录界面(LoginRequest)也用这组参数登录输入的账号
    public static List<NameValuePair> buildRequestParams(Context context, String username, String pwd) {
        // The list holds eight pairs in a fixed order: acct, pwd, validate, platid, mktid,
        // version, imei, mac. The initial capacity only sizes the first allocation.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);

        params.add(new BasicNameValuePair("acct", username));
        params.add(new BasicNameValuePair("pwd", pwd));
        
        // 账号、密码加盐后的摘要
        params.add(new BasicNameValuePair("validate", StringHelper
                .digestHex(username + pwd
                        + "SALT_PLACEHOLDER")));
        // 平台id
        params.add(new BasicNameValuePair("platid", "1"));
        params.add(new BasicNameValuePair("mktid", "1"));
        // 版本号
        String currentVersion = String.valueOf(AppVersionUtils.getVersionCode(context, InitValidateService.class));
        params.add(new BasicNameValuePair("version", currentVersion));
        // 设备串号
        String deviceId = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        params.add(new BasicNameValuePair("imei", deviceId));

        // The MAC value comes from the current Wi-Fi connection info, which is read whether or not
        // Wi-Fi is connected.
        params.add(new BasicNameValuePair("mac", ((WifiManager) context.getSystemService(WIFI_SERVICE))
                .getConnectionInfo().getMacAddress()));
        return params;
    }

}
