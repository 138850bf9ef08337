/*
 * Handles the messages that IMService queues on its background looper. Code 7 saves a new account
 * password, and code 10 is the start marker, which is ignored. Every other code lands in the
 * default branch and is only logged, and that includes the connect, ping and per-intent codes
 * IMService sends.
 */
package com.galtedex.call.services;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * IMService 后台线程上的消息处理器
 */
final class IMHandler extends Handler {
    final IMService service;

    public IMHandler(IMService service, Looper looper) {

        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.w("SMACK", "intent msg=  " + msg);
        switch (msg.what) {

        // 设置密码
            case 7: {
                // The password travels in the message's data bundle under "repassword", not in
                // msg.obj.
                Bundle data = msg.getData();
                String password = data.getString("repassword");
                // A missing or empty value leaves the saved password untouched. commit() writes
                // synchronously, which runs here on the background thread rather than the main
                // thread.
                if (!TextUtils.isEmpty(password)) {
                    SharedPreferences.Editor editor = service.preferences.edit();
                    editor.putString("account_password", password);

                    editor.commit();
                }

                break;
            }

                // 服务启动时发送，无需处理
            case 10: {
                break;
            }
            default:
                Log.w("IMService", "Unknown message " + msg);
        }
    }
}
