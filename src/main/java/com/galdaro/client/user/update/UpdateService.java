/*
 * Downloads an update package in the background and reports it through notifications. The first
 * start command reads "app_name" and "apkURL", has FileUtil create a timestamp-named temp file,
 * builds the notification builder, then starts a worker thread. That order matters because the
 * thread writes to FileUtil.updateTempFile and calls setNotify, which needs the builder. The
 * thread streams the URL into the temp file, updating a progress notification in 5% steps, then
 * renames the file on success and posts the outcome to a main-thread Handler. The Handler shows
 * either an error or a notification that opens the package installer, then stops the service.
 */
package com.galdaro.client.user.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.LogUtil;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * （更新）下载服务
 * Service
 */
public class UpdateService extends Service {

    /**
     * Applied to both connecting and each read, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;// 超时
    /**
     * Message codes read by handler; any other code falls to its default branch.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 6;

    private Intent updateIntent;

    /**
     * Message shared by the worker thread and setNotify; a new one is created on each createThread
     * call.
     */
    Message message;
    private NotificationCompat.Builder notification;

    private PendingIntent pendingIntent;
    private NotificationManager notificationManager;

    private int notification_id = 0;

    // 下载应用
    private String app_name;
    private String apkURL = "";
    /**
     * Keeps later start commands from launching a second download while this one runs.
     */
    private boolean isFirstLoad = true;

    /**
     * 开始
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, stops it instead of downloading.
        if (intent != null) {
            if (isFirstLoad) {
                app_name = intent.getStringExtra("app_name");
                apkURL = intent.getStringExtra("apkURL");
                // The current timestamp names the temp file, for example "12345.apk_temp", and
                // createFile first clears older files in the APK folder.
                FileUtil.createFile("" + DateTimeUtil.getTimeStamp());
                createNotification();
                createThread();
                isFirstLoad = false;
            }

        } else {
            this.stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // 线程，下载应用程序
    @SuppressLint("HandlerLeak")
    public void createThread() {
        // Start time for the duration that is logged after the download.
        final long beginTime = new Date().getTime();
        message = new Message();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载文件
                    long downLoadFileSize = downloadUpdateFile(apkURL,
                            FileUtil.updateTempFile.toString());

                    // 文件大于0,表示下载成功
                    if (downLoadFileSize > 0) {
                        // A positive byte count means data arrived. The temp file is renamed to
                        // ".apk" before DOWN_OK is posted, so the handler can find it by
                        // extension. A zero count posts nothing and leaves the service running.
                        FileUtil.renameFile(FileUtil.updateTempFile);
                        // 安装文件
                        message.what = DOWN_OK;
                        handler.sendMessage(message);
                    }
                    LogUtil.e("下载耗时：" + DateTimeUtil.dealTime(new Date().getTime() - beginTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a 404 or a timeout, posts DOWN_ERROR so the
                    // notification shows the error text.
                    message.what = DOWN_ERROR;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    public void createNotification()//创建通知栏
    {
        notificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        //唯一的通知通道的Id
        String notificationChannelId = "notification_simple";
        // Android 8.0 and later need the channel to exist before notifications posted on it can be
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0以上需要NotificationChannel
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationChannelId,
                            "simple", NotificationManager.IMPORTANCE_DEFAULT);
            //创建Notification通道
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification = new NotificationCompat.Builder(this, notificationChannelId);

        notification.setSmallIcon(R.drawable.logo);//设置图标
        notification.setWhen(System.currentTimeMillis()).setAutoCancel(true).setOngoing(false);
        notification.setContentTitle(getString(R.string.pkg_update_download_ing));//设置通知栏标题
        notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));

        updateIntent = new Intent();

        updateIntent.setClass(this, MainActivity.class);
        // This pending intent opens MainActivity; on success the handler replaces it with an
        // install intent.
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    // 设置通知
    public void setNotify(int progress) {
        // Reuses the shared builder and always posts under id 102, so each call replaces the
        // previous progress notification instead of adding another.
        notification.setContentTitle(getString(R.string.main_app_name));
        notification.setContentText("下载：" + progress + "%");
        LogUtil.e("下载：" + progress + "%");
        // Maximum of 100 with determinate mode, so the bar reads directly as a percent.
        notification.setProgress(100, progress, false);
        Notification notif = notification.build();
        notificationManager.notify(102, notif);
        if (progress == 100) {
            message.getCallback();
        }
    }

    /**
     * 下载新程序
     *
     * @param apkURL        服务器上的URL
     * @param targetFileStr 下载到本地的路径
     * @throws Exception 下载失败
     */
    public long downloadUpdateFile(String apkURL, String targetFileStr)
            throws Exception {
        LogUtil.d("下载新版本：" + apkURL);
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        URL url = new URL(apkURL);
        urlConnection = (HttpURLConnection) url.openConnection();
        try {
        urlConnection.setConnectTimeout(TIMEOUT);
        urlConnection.setReadTimeout(TIMEOUT);
        // Length taken from the response headers; it is the divisor in the percent calculation
        // below.
        int totalLength = urlConnection.getContentLength();
        LogUtil.d("下载大小：" + totalLength);
        // Only a 404 is treated as failure here; any other status code goes on to getInputStream.
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail!");
        }
        is = urlConnection.getInputStream();
        // false means an existing temp file is overwritten, not appended to.
        fos = new FileOutputStream(targetFileStr, false);
        byte[] buffer = new byte[1024];
        int len = 0;
        int currentLength = 0;
        int reportedPercent = 0;
        while ((len = is.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            currentLength += len;
            // 每增加5%更新一次进度
            if (reportedPercent == 0 || (long) currentLength * 100 / totalLength - 5 >= reportedPercent) {
                reportedPercent += 5;
                setNotify(reportedPercent);
            }
        }
        // Returns the number of bytes written, which createThread checks for being above 0.
        return currentLength;
        } finally {
            // The nested finally makes disconnect run even when closing a stream throws.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    /**
     * 处理下载结果
     */
    Handler handler = new Handler() {
        // Created without a Looper argument while the service is constructed, so messages are
        // handled on the main thread even when the worker thread posts them.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_ERROR:
                    //下载失败
                    notification.setContentText(getString(R.string.pkg_update_download_err)).setProgress(0, 0, false);
                    notificationManager.notify(102, notification.build());
                    break;
                case DOWN_OK:
                    final Intent intent = new Intent();
                    // 下载完成，点击安装
                    String saveDir = SystemConfig.BASE_CACHE_DIR + File.separator + "APK" + File.separator;
                    String fileName = FileUtil.getFileNameFromDirectory(saveDir);
                    // With no ".apk" found, the progress notification is removed and the method
                    // returns early, which skips the stopSelf call at the end.
                    if (TextUtils.isEmpty(fileName)) {
                        notificationManager.cancel(102);
                        return;
                    }
                    String path = saveDir + fileName;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = FileProvider.getUriForFile(UpdateService.this, "com.galdaro.client.fileProvider", new File(path));
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    notification.setContentTitle(getString(R.string.main_app_name)).setContentText
                            (getString(R.string.pkg_update_download_success)).setProgress(0, 0, false);
                    notification.setContentIntent(pendingIntent);
                    Notification notif = notification.build();
                    // The success notification uses its own id, 109, so it stays after progress
                    // notification 102 is cancelled; tapping it fires the ACTION_VIEW install
                    // intent.
                    notificationManager.notify(109, notif);
                    notificationManager.cancel(102);
                    break;
                default:
                    // Unknown codes stop the service through the MainActivity intent; stopSelf
                    // below still runs on every path except the early return.
                    stopService(updateIntent);
            }
            UpdateService.this.stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        return null;
    }
}
