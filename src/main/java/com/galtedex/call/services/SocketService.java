/*
 * Push-message service backed by the native library pushmsg, which is loaded when the class
 * initializes. onCreate reads the account name, server address and port from default preferences
 * and starts a thread that runs PushHeartbeatRunnable. Native code calls back into myCallbackFunc
 * for each push, and the push is forwarded as a what 1 message with its fields in a bundle to
 * InitActivity's handler. Binding returns a SocketBinder.
 */
package com.galtedex.call.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galtedex.call.ui.InitActivity;

import java.io.InputStream;
import java.net.Socket;

public class SocketService extends Service {

    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
        // before any service method runs.
        System.loadLibrary("pushmsg");
    }

    public native int createSocketPushmsg(String account,
            String serverIp,
            int serverPort);

    public native int add(int a, int b);

    private final SocketBinder binder = new SocketBinder(this);

    SharedPreferences preferences;

    public static Socket socket = null;

    public static String accountName = "";

    // 当前的连接线程：服务重建后，旧线程在本次连接结束后退出
    static volatile Thread connectThread;

    int serverPort = 8455;

    private Handler handler;

    private boolean running;

    private InputStream inputStream = null;

    /**
     * Only a default: onCreate overwrites it from the "IP" preference, which has its own fallback.
     */
    String serverIp = "203.0.113.237";

    public void myCallbackFunc(String pushMsg,
            String msgId,
            String type) {
        Log.d("callback", "in call back");
        Log.v("callback", "back message:" + pushMsg);
        Log.v("callback", "back message:" + msgId);
        Log.v("callback", "back message:" + type);

        Log.d("91yh", "sendmsg");
        // Keys pushmsg, msgid and type carry the three callback arguments, with what 1 marking a
        // push.
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("pushmsg", pushMsg);
        bundle.putString("msgid", msgId);
        bundle.putString("type", type);
        msg.setData(bundle);
        Log.d("91yh", "sadsasadsd  " + pushMsg);
        // The message is handled on the handler's own thread, whatever thread the native code
        // calls back on.
        InitActivity.getHandler().sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this is the main looper and SocketHandler handles
        // messages there.
        Looper looper = Looper.myLooper();
        handler = new SocketHandler(this, looper);

        running = false;

        add(1, 1);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        accountName = preferences.getString("account_username", "");
        Log.d("xccc", "macAddr " + accountName);
        serverIp = preferences.getString("IP", "203.0.113.239");
        // The port is stored under the preference key "8455". A non-numeric stored value makes
        // parseInt throw NumberFormatException, which fails onCreate.
        serverPort = Integer.parseInt(preferences.getString("8455", "8455"));

        connectThread = new Thread(new PushHeartbeatRunnable(this));
        connectThread.setName("thread_connect");
        connectThread.start();
    }

    @Override
    public void onStart(Intent intent,
            int startId) {
        super.onStart(intent, startId);
    }
}
