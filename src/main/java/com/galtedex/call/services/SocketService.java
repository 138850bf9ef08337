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
        System.loadLibrary("pushmsg");
    }

    public native int createSocketPushmsg(String sysAddress,
            String macAddresss,
            int i);

    public native int add(int a, int b);

    private final SocketBinder binder = new SocketBinder(this);

    SharedPreferences preferences;

    public static Socket socket = null;

    public static String macAddress = "";

    // 当前的连接线程：服务重建后，旧线程在本次连接结束后退出
    static volatile Thread connectThread;

    int serverPort = 8455;

    private Handler handler;

    private boolean running;

    private InputStream inputStream = null;

    String serverIp = "203.0.113.237";

    public void myCallbackFunc(String message,
            String message2,
            String message3) {
        Log.d("callback", "in call back");
        Log.v("callback", "back message:" + message);
        Log.v("callback", "back message:" + message2);
        Log.v("callback", "back message:" + message3);

        Log.d("91yh", "sendmsg");
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("pushmsg", message);
        bundle.putString("msgid", message2);
        bundle.putString("type", message3);
        msg.setData(bundle);
        Log.d("91yh", "sadsasadsd  " + message);
        InitActivity.getHandler().sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Looper looper = Looper.myLooper();
        handler = new SocketHandler(this, looper);

        running = false;

        add(1, 1);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        macAddress = preferences.getString("account_username", "");
        Log.d("xccc", "macAddr " + macAddress);
        serverIp = preferences.getString("IP", "203.0.113.239");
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
