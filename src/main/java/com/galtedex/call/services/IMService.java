/*
 * Long-running service that on creation starts a background HandlerThread with an IMHandler,
 * starts Linphone, and registers a screen on/off receiver and a contacts observer. It also stores
 * itself in a static field so other code can reach it through getInstance. onStartCommand maps
 * each known intent action to a numeric code and posts it, with the intent's extras, to that
 * background handler; on every start it also stops SocketService. onDestroy undoes the
 * registrations, ends any current call, shuts down Linphone and the shared executor, quits the
 * looper and clears the static instance, after which isRunning returns false.
 */
package com.galtedex.call.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.galtedex.call.utils.ExecutorHolder;
import com.galtedex.call.utils.SdkVersion;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferenceManager;
import org.linphone.ScreenLockReceiver;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * <p>
 * 后台服务：启动 Linphone、监听屏幕开关和联系人变化、管理 Wi-Fi 锁，并把收到的请求转交给后台线程处理。
 * </p>
 */
public class IMService extends Service {
    /**
     * Set at the start of onCreate and cleared as the last step of onDestroy. isRunning reads only
     * this field.
     */
    private static IMService instance;

    private Context context = this;

    /**
     * 是否是服务运行中,而服务呢，必须有调用startService方法才会运行
     */
    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * 这个和一般种getinstance不一样，他是必须要他自身我运行的时候，那么调用instance才有意义
     */
    public static IMService getInstance() {
        // Throws instead of returning null, so callers that may run before onCreate or after
        // onDestroy must check isRunning first.
        if (!isRunning()) {
            throw new RuntimeException("IMService not instantiated yet");
        }
        return instance;
    }

    /**
     * 广播的接收器
     */
    private BroadcastReceiver screenLockReceiver = new ScreenLockReceiver();

    /**
     * 默认的偏好设置
     */
    SharedPreferences preferences;

    /**
     * 通知管理器，服务销毁时清除所有通知
     */
    private NotificationManager notificationManager;

    private LinphoneManager linphoneManager;
    /**
     * 这个是wifi锁
     */
    private WifiLock wifiLock;

    /**
     * 运行在后台线程上的消息处理器
     */
    private Handler handler;

    /**
     * 后台线程的 Looper
     */
    private Looper looper;

    /**
     * 获取到这个handler
     */
    public final Handler getHandler() {
        return handler;
    }

    /**
     * Creates the lock only once and makes it non-reference-counted, so one release frees it
     * however many times acquire ran. High-performance mode is used on SDK 9 and later.
     */
    public final void acquireWifiLock() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiLock == null) {
                wifiLock = wifiManager.createWifiLock(
                        SdkVersion.isAtLeastSdk9() ? WifiManager.WIFI_MODE_FULL_HIGH_PERF
                                : WifiManager.WIFI_MODE_FULL, "Wewe.WifiLock");
                wifiLock.setReferenceCounted(false);
            }

            WifiInfo currentWifi = wifiManager.getConnectionInfo();
            if (currentWifi != null) {
                DetailedState detailedState = WifiInfo.getDetailedStateOf(currentWifi
                        .getSupplicantState());
                // The lock is taken only while the current connection is obtaining an address or
                // connected, and isHeld prevents a second acquire. For example, a supplicant state
                // that maps to SCANNING leaves a newly created lock unheld.
                if ((detailedState == DetailedState.OBTAINING_IPADDR || detailedState == DetailedState.CONNECTED)
                        && !wifiLock.isHeld()) {
                    wifiLock.acquire();
                }
            }
        }
    }

    public final void releaseWifiLock() {
        // Does nothing when the lock was never created or is not currently held.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {

        return null;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("zhangsan", "启动service1");

        instance = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Every message posted from onStartCommand and from this method runs on this thread, not
        // on the main thread.
        HandlerThread handlerThread = new HandlerThread("WEWEServiceThread");
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new IMHandler(this, looper);
        // Code 10 is queued before connect (1) and the delayed code 11, so it is always the first
        // message IMHandler receives.
        Message.obtain(handler, 10).sendToTarget();

        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

        // The preference manager receives its context before LinphoneManager is created and
        // started.
        LinphonePreferenceManager.setContext(this);
        linphoneManager = LinphoneManager.createAndStart(this);
        IntentFilter screenListenerFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenListenerFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenLockReceiver, screenListenerFilter);

        Log.e("zhangsan", "启动service2");

        Message msgConnect = Message.obtain(handler, 1);
        msgConnect.sendToTarget();

        // 五分钟后发送一次 ping 消息
        handler.sendEmptyMessageDelayed(11, 300000L);
        // The observer is built with the background handler, so its onChange callbacks are
        // delivered on the background thread.
        contactObserver = new ContactObserver(this,handler);
        ContentResolver resolver = getContentResolver();

        // notifyForDescendants is true, so changes under sub-paths of the filter URI also trigger
        // the observer.
        resolver.registerContentObserver(Phone.CONTENT_FILTER_URI, true, contactObserver);
    }

    private ContactObserver contactObserver;

    @Override
    public void onDestroy() {
        super.onDestroy();

        notificationManager.cancelAll();
        unregisterReceiver(screenLockReceiver);

        // getLc is null-checked because Linphone may already be down. Any current call is
        // terminated before LinphoneManager.destroy runs.
        LinphoneCore lc = LinphoneManager.getLc();
        if (lc != null) {
            LinphoneCall call = lc.getCurrentCall();
            if (call != null) {
                lc.terminateCall(call);
            }
        }
        // The observer is unregistered before the looper its handler runs on is quit.
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        LinphoneManager.destroy(this);
        ExecutorHolder.shutdownExecutor();
        // Quitting the looper drops any messages still queued, including a pending delayed ping.
        looper.quit();
        // Cleared last, so isRunning stays true throughout teardown.
        instance = null;
    }

    /**
     * 这里的一些过程呢，主要说一下：每当界面中已经启动了一个服务的时候，我们还想要进行一些请求的时候，就会调用这里来实现
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("zhangsan", "onStartCommand intent:" + intent);
        // A null intent is what the system passes when it restarts a sticky service. It skips
        // dispatch here, but SocketService is still stopped below.
        if (intent != null) {
            Log.e("IMService", "onStartCommand:" + intent.getAction());
            Message msg = null;
            String action = intent.getAction();
            if ("com.galtedex.call.intent.action.CONNECT".equals(action)) {
                // Each action becomes a message code with the intent extras as obj, for example
                // CONNECT gives 1 and ACTION_CONTECT_PING gives 11, the same code as the delayed
                // ping.
                msg = handler.obtainMessage(1, intent.getExtras());
            } else if ("com.galtedex.call.intent.action.DISCONNECT".equals(action)) {
                msg = handler.obtainMessage(2, intent.getExtras());
            } else if ("com.galtedex.call.intent.action.SEND_MESSAGE".equals(action)) {
                msg = handler.obtainMessage(3, intent.getExtras());

            } else if ("com.galtedex.call.intent.action.SEND_PACKET".equals(action)) {
                msg = handler.obtainMessage(8, intent.getExtras());

            } else if ("com.galtedex.call.intent.action.ADD_CONTACT".equals(action)) {
                msg = handler.obtainMessage(5, intent.getExtras());

            } else if ("com.galtedex.call.intent.action.MESSAGE_RECEIVE".equals(action)) {
                msg = handler.obtainMessage(6, intent.getExtras());

            }  else if ("com.galtedex.call.intent.action.GET_PHOTO".equals(action)) {
                msg = handler.obtainMessage(9, intent.getExtras());

            } else if("com.galtedex.call.intent.action.ACTION_CONTECT_PING".equals(action)){
            	msg = handler.obtainMessage(11, intent.getExtras());
            } else {
                Log.w("IMService", "Unknown intent " + intent);
            }
            // Unknown actions leave msg null, so they are only logged and nothing is queued.
            if (msg != null) {
                handler.sendMessage(msg);
            }
        }
        
        // 停止推送 Socket 服务
    	stopService(new Intent(this, SocketService.class));
    	
        // START_STICKY has the system recreate the service after it is killed, later calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    /**
     * A client is unbinding from this service.
     * <p>
     * This is called when all clients have unbound with unbindService().
     * 
     * @param intent
     *            The Intent that was used to bind to this service, as given to
     *            Context.bindService. Note that any extras that were included
     *            with the Intent at that point will <em>not</em> be seen here.
     * @return Return true if you would like to have the service's
     *         {@link #onRebind} method later called when new clients bind to
     *         it.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

}
