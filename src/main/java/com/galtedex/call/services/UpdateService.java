/*
 * Downloads an app update package into the app's files directory, resuming from the bytes already
 * on disk. It reports progress through broadcasts and a single notification id, 2000. onStart
 * takes the package name and expected size from the intent and starts an UpdateThread unless a
 * download is already running or the network is down. downloadApk does the transfer. It reports 0
 * (stream ended) or 1 (failure or overrun) to UpdateHandler and clears the shared downloading flag
 * when it finishes. That flag is also cleared by stopDownload and onDestroy, which ends the copy
 * loop between reads. CancelReceiver listens for the update_cancel broadcast, and
 * createInstallIntent points a view intent at the downloaded file.
 */
package com.galtedex.call.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.galtedex.call.R;
import com.galtedex.call.ui.MainTabActivity;
import com.galtedex.call.ui.UpdateControlActivity;
import com.galtedex.call.utils.AppVersionUtils;
import com.galtedex.call.utils.NetworkUtils;
import com.galtedex.call.utils.StringHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    /* 通知栏 */
    NotificationManager notificationManager;

    Notification notification;

    Context context;

    /**
     * Created during field initialization on the thread that constructs the service, so its
     * callbacks run there.
     */
    Handler handler = new UpdateHandler(this);

    Runnable progressTask = new ProgressRunnable(this);

    /* 下载包安装路径 */
    String downloadDir;

    final Intent createInstallIntent() {
        // Must build the same path as downloadApk does. For example, apkName "appV2.1" gives
        // <filesDir>/appV2.1.apk.
        String apkFile = downloadDir + apkName + ".apk";
        Uri uri = Uri.fromFile(new File(apkFile));
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        return i;
    }

    String apkName;

    /**
     * Bytes already written. It serves as the resume offset, the loop's progress counter and the
     * update_rate value.
     */
    int downloadedSize;

    int totalSize;

    BroadcastReceiver cancelReceiver = new CancelReceiver(this);

    HttpURLConnection connection;

    RandomAccessFile outputFile;

    InputStream inputStream;

    BufferedInputStream bufferedInput;

    /**
     * Read before each chunk in the download loop, so clearing it stops the loop once the current
     * read returns.
     */
    boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        notificationManager = ((NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE));

        /* 存储路径 */
        downloadDir = getFilesDir().getAbsolutePath() + File.separator;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_cancel");
        registerReceiver(cancelReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        // Stops a running loop after its current read and removes pending callbacks, such as the
        // delayed start notification, before the receiver is unregistered.
        downloading = false;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(cancelReceiver);

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent,
            int startId) {
        if (intent != null) {
            apkName = intent.getStringExtra("apkName");
            // Falls back to 100 when the extra is missing. The value is compared with file length
            // in bytes.
            totalSize = intent.getIntExtra("filesize", 100);

            // apkName and totalSize above are already overwritten even on this path. A second
            // start while downloading only rebroadcasts update_begining.
            if (downloading) {
                sendActionBroadcast("update_begining");
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    sendActionBroadcast("net_off");
                } else {
                    new UpdateThread(this).start();
                    super.onStart(intent, startId);
                }
            }
        }

    }

    public final void sendActionBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);

    }

    public final void sendRateBroadcast(String action) {
        Intent intent = new Intent();
        // update_rate is a byte count, not a percentage.
        intent.putExtra("update_rate", downloadedSize);
        intent.setAction(action);
        context.sendBroadcast(intent);

    }

    private void sendMessageWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * 停止下载
     */
    static void stopDownload(UpdateService service) {
        service.downloading = false;
    }

    /**
     * 断点续传下载安装包；已下载完整时直接展示下载完成通知。
     */
    static void downloadApk(UpdateService service) {
        try {
            service.downloading = true;
            File dir = new File(service.downloadDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File apkFile = new File(service.downloadDir + service.apkName + ".apk");
            Log.d("http1", "updateApp_name " + service.apkName);
            // A partial file resumes the transfer. For example, 40000 bytes on disk give
            // bytes=40000 in the request and a seek to 40000.
            if (apkFile.isFile() && apkFile.exists()) {
                service.downloadedSize = (int) apkFile.length();
                Log.d("http1", "rate 1  " + service.downloadedSize);
            } else {
                service.downloadedSize = 0;
                Log.d("http1", "rate 2  " + service.downloadedSize);
            }
            // Only an exact size match counts as already downloaded. A file longer than totalSize
            // goes on to request more.
            if (service.downloadedSize == service.totalSize) {
                long when = System.currentTimeMillis();
                String tips = service.getString(R.string.update_wewenew) + " "
                        + service.apkName.substring(service.apkName.lastIndexOf("V"))
                        + service.getString(R.string.more_wewe_update_text7);
                service.notification = new Notification(R.drawable.app_downloaded_task, tips, when);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notification.defaults = Notification.DEFAULT_SOUND;
                PendingIntent contentIntent = PendingIntent.getActivity(service.context,
                        0,
                        service.createInstallIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                String title = service.getString(R.string.update_wewenew) + " "
                        + service.apkName.substring(service.apkName.lastIndexOf("V"));
                service.notification.setLatestEventInfo(service, title,
                        service.getString(R.string.notification_success_text), contentIntent);
                service.notificationManager.notify(2000, service.notification);
                service.sendActionBroadcast("update_is_done");
                return;
            }
            String currentVersion = String.valueOf(AppVersionUtils.getVersionCode(service.context,
                    service.getClass()));
            // The query sends the resume offset and this app's version code, for example
            // oper=update&bytes=40000&ver=12.
            String url = service.getString(R.string.version_check) + "oper=update&bytes="
                    + service.downloadedSize + "&ver=" + currentVersion;
            Log.d("http1", url);
            service.connection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect timeout is set, at five seconds.
            service.connection.setConnectTimeout(5000);
            service.connection.connect();
            service.sendActionBroadcast("update_begin");
            // The ongoing notification appears two seconds later on the handler. onDestroy removes
            // it if it is still pending.
            service.handler.postDelayed(new StartNotificationRunnable(service), 2000L);
            service.inputStream = service.connection.getInputStream();
            service.bufferedInput = new BufferedInputStream(service.inputStream);
            // In "rwd" mode each write of file content goes to storage synchronously, and the seek
            // appends after the existing bytes.
            service.outputFile = new RandomAccessFile(apkFile, "rwd");
            service.outputFile.seek(service.downloadedSize);
            byte[] buffer = new byte[10240];
            // Because of <=, the loop continues at exactly totalSize, so the next read returning
            // -1 ends with code 0. Any extra bytes push the size past totalSize and end with code
            // 1.
            while (service.downloading && service.downloadedSize <= service.totalSize) {
                int read = service.bufferedInput.read(buffer);
                if (read == -1) {
                    service.sendMessageWhat(0);
                    return;
                }
                service.outputFile.write(buffer, 0, read);
                // With 10240-byte reads, from 0 and totalSize 25000: 10240, 20480, then a
                // 4520-byte read gives 25000, and -1 follows, giving code 0.
                service.downloadedSize = read + service.downloadedSize;
                // A 10 ms pause after each chunk limits the write rate.
                Thread.sleep(10L);
            }
            // When the flag was cleared by a cancel or destroy, no outcome message is sent.
            if (service.downloading) {
                // 下载超过安装包大小：按失败处理
                service.sendMessageWhat(1);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            service.sendMessageWhat(1);
            return;
        } finally {
            // Runs after every return and exception. It clears the flag so a later onStart can
            // begin a new download, then closes the streams and disconnects.
            service.downloading = false;
            if (service.bufferedInput != null) {
                try {
                    service.bufferedInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (service.outputFile != null) {
                try {
                    service.outputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (service.connection != null) {
                service.connection.disconnect();
            }
        }
    }

    /**
     * 展示开始下载通知
     */
    public final void showStartNotification() {
        String ticker = getString(R.string.notification_ticker_begin);
        long when = System.currentTimeMillis();
        notification = new Notification(android.R.drawable.stat_sys_download, ticker, when);
        // An ongoing notice cannot be swiped away while the download runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        Intent notificationIntent = new Intent(context, UpdateControlActivity.class);
        notificationIntent.putExtra("update_control_version", apkName);
        notificationIntent.putExtra("update_control_size", totalSize);
        // The extras hold the values at the time the notice is built, which is two seconds after
        // connecting.
        notificationIntent.putExtra("update_control_rate", downloadedSize);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(R.string.app_name);
        String text = getString(R.string.notification_contentText_begin);
        notification.setLatestEventInfo(context, title, text, contentIntent);

        notificationManager.notify(2000, notification);
    }

    /**
     * 展示下载已取消的通知条。
     */
    public final void showCancelNotification() {

        long when = System.currentTimeMillis();
        if (StringHelper.isBlank(apkName)) {
            // The fallback name always contains a V, so the substring calls below cannot get -1.
            apkName = "V" + AppVersionUtils.getVersionName(context, getClass());
        }
        String tips = getString(R.string.update_wewenew) + " "
                + apkName.substring(apkName.lastIndexOf("V"))
                + getString(R.string.notification_contentText_cancel);
        notification = new Notification(R.drawable.status_blue, tips, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.number = 1;

        Intent notificationIntent = new Intent(context, MainTabActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = getString(R.string.update_wewenew) + " "
                + apkName.substring(apkName.lastIndexOf("V"));

        String text = getString(R.string.notification_contentText_cancel);
        notification.setLatestEventInfo(UpdateService.this, title, text, contentIntent);
        // Uses the same id 2000, so this notice replaces the start or done notice.
        notificationManager.notify(2000, notification);
    }

}
