/*
 * Application subclass that sets up process-wide state: a static block registers
 * SmartRefreshLayout defaults before any layout is built, and onCreate may override the server URL
 * from saved preferences. Only in the main process does onCreate then start HTTP, image loading,
 * Getui push, Umeng and a cache-clearing thread. It holds the logged-in UserInfo and a list of
 * open activities that screens register through addActivity and removeActivity. closeAllActivity
 * stops the remote-unlock listeners and finishes the tracked activities, and restart,
 * closeStartMain and exitAndLogin each call it before launching a fresh entry screen. logOut wipes
 * session state and ends in exitAndLogin.
 */
package com.galdaro.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.FileUtils;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.OsUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.refreshheader.GlobalRefreshHeader;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;
import com.galdaro.client.door.bluetooth.InitLiFangSdk;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.bluetooth.InitScreenOnOffOpen;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.push.GetuiIntentService;
import com.galdaro.client.push.GetuiPushService;
import com.galdaro.client.push.PushNotificationManager;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.model.UserInfo;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Activities in registration order; add does not check for duplicates, and closeAllActivity
     * finishes and empties the list.
     */
    private List<Activity> activityList = new LinkedList<>();
    private static MyApplication instance;
    /**
     * Null until setUserInfo is called and again after logOut; getUserInfo hides the null behind
     * an empty object, while checkInfo treats it as logged out.
     */
    private UserInfo userInfo;

    public List<Activity> getAllActivity() {
        return activityList;
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });

        // Applied to every SmartRefreshLayout: pulling moves the content at 0.6 of the finger
        // distance, a refresh fires at 0.8 of the header height, and rebounds take 350 ms; auto
        // load-more and over-scroll dragging are off.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setEnableAutoLoadMore(false);
                layout.setEnableOverScrollDrag(false);
                layout.setDragRate(0.6f);
                layout.setHeaderTriggerRate(0.8f);
                layout.setReboundDuration(350);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Load-more is switched off on each layout that gets this footer, so a screen that
                // wants it has to enable it after the layout is created.
                layout.setEnableLoadMore(false);
                return new ClassicsFooter(context).setTextSizeTitle(14);
            }
        });
    }

    /**
     * Only valid after onCreate has set instance. If it is still null, the process is killed, so
     * callers never get a usable null back.
     */
    public static MyApplication Instance() {
        if (instance != null) {
            return instance;
        } else {
            Process.killProcess(Process.myPid());
            System.exit(0);
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        long startMills = System.currentTimeMillis();

        // A non-empty IP saved under IPCONFIG replaces the default server URL before any network
        // setup; URL constants built from SERVER_URL see the new value only if their class is
        // initialized after this line.
        if (!TextUtils.isEmpty(getSharedPreferences("IPCONFIG",Context.MODE_PRIVATE).getString("IP",""))){
            CommonLibConfig.SERVER_URL = getSharedPreferences("IPCONFIG",Context.MODE_PRIVATE).getString("IP","");
        }

        String currProcessName = OsUtils.getProcessName(this, Process.myPid());
        LogUtil.d("进程名称" + currProcessName);
        // Services start only in the process named exactly com.galdaro.client; any other process
        // of the app, or a null process name, skips them.
        if (currProcessName != null && currProcessName.equals("com.galdaro.client")) {
            //初始化网络框架
            HttpClient.init(this);
            //初始化图片框架
            ImageLoader.init(this);
            //个推
            PushManager.getInstance().initialize(Instance().getApplicationContext(), GetuiPushService.class);
            PushManager.getInstance().registerPushIntentService(Instance().getApplicationContext(),
                    GetuiIntentService.class);

            //友盟log
            UMConfigure.setLogEnabled(false);
            //友盟
            UMConfigure.init(this,
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null);

            // Deletion runs on its own thread so clearing image folders does not hold up startup;
            // it starts if either folder exists.
            if (FileUtils.isExistDirectory(SystemConfig.FILE_IMG_CASH_PATH) ||
                    FileUtils.isExistDirectory(SystemConfig.FILE_IMG_UPLOAD_PATH)) {
                new DeleteCacheThread().start();
            }
        }
        LogUtil.d("MyApplication onCreate耗时" + (System.currentTimeMillis() - startMills) + "毫秒");
    }

    /**
     * Returns true only when a UserInfo with a non-empty session id is held; otherwise it restarts
     * the app, finishing every tracked activity, before returning false.
     */
    public boolean checkInfo() {
        if (userInfo != null && !StringUtil.isEmpty(userInfo.getSessionId())) {
            return true;
        } else {
            restart();
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Never returns null: with no user set, each call returns a new empty UserInfo, so changes
     * made to it are not kept.
     */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        } else {
            return new UserInfo();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Thread checks are all permitted, while every VM check is reported only by logging rather
     * than by a crash.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    /**
     * 进入应用开启乐扣乐扣SDK;
     **/
    public void StartLopeLockSdk() {
        // Each call builds a new InitLopeSdk on the application context and hands it to
        // CreateLope.
        InitLopeSdk.CreateLope(new InitLopeSdk(Instance().getApplicationContext()));
    }

    /**
     * 进入某些页面开启乐扣乐扣SDK;
     *
     * @param lopeForEmpty 回调监听，刷新列表后显示的空页面
     * @param userId       当前用户ID
     */
    public void StartLopeLockSkdForEmpty(InitLopeSdk.LopeForEmpty lopeForEmpty, int userId) {
        InitLopeSdk.CreateLope(new InitLopeSdk(Instance().getApplicationContext(), lopeForEmpty, userId));
    }

    /**
     * 开启隼视远程开锁的监听
     */
    public void StartOnoffOpen() {
        // Registered against the application, so the listener outlives any screen until
        // StopOnoffOpen or closeAllActivity unregisters it.
        InitScreenOnOffOpen.setPhoneScreenLister(this);
    }

    /**
     * 关闭隼视远程开锁的监听
     */
    public void StopOnoffOpen() {
        InitScreenOnOffOpen.UnregisterReceiver(this);
    }

    /**
     * 进入应用开启隼视远程开锁；
     **/
    public void StartLiFangSdk() {
        InitLiFangSdk mInitLiFangSdk = new InitLiFangSdk();
    }

    /**
     * 进入某些页面开启隼视远程开锁;
     *
     * @param liFangForEmpty 回调监听，刷新列表后显示的空页面
     * @param userId         当前用户ID
     */
    public void StartLiFangSdkForEmpty(InitLiFangSdk.LiFangForEmpty liFangForEmpty, int userId) {
        InitLiFangSdk mInitLiFangSdk = new InitLiFangSdk(liFangForEmpty, userId);
    }

    public synchronized void initImgLoaderConfig() {
        ImageLoader.init(getApplicationContext());
    }

    /**
     * The mobile number is read before setUserInfo(null), since afterwards getUserInfo would
     * return an empty UserInfo and the login screen would receive no number.
     */
    public void logOut() {
        //取消个推等相关Notification
        PushNotificationManager.getInstance().forceCancelNotification();
        GetuiIntentService.isBind = false;
        HttpUtil.SESSION_ID = null;
        HttpUtil.USER_ID = null;
        //退出登录后跳转到登录界面前记录手机号方便登录
        String mobile = getUserInfo().getMobile();
        //清除SharedPreferences中的userinfo
        SharedPreferences userData = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Putting null through putString removes these keys, so the next launch finds no stored
        // session.
        userData.edit().putString("SessionID", null).putString("UserID", null).putString("Mobile", null)
                .apply();
        //清除MyApplication中的userinfo
        setUserInfo(null);
        GetuiIntentService.isBind = false;
        //清除CacheUtil中缓存的用户数据
        CacheUtil.get(this).remove("USER_INFO_CACHE_KEY");

        //跳转到登录界面
        exitAndLogin(mobile);
    }

    /**
     * app重启
     */
    public void restart() {
        // Tracked activities are finished first, then the package's launch activity is started
        // with CLEAR_TOP so an existing instance in the task is brought forward instead of
        // stacked.
        closeAllActivity();
        Intent intent = getPackageManager().
                getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 增加activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 移出activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有activity返回到第一个界面
     */
    public void closeStartMain() {
        closeAllActivity();
        // NEW_TASK is required because startActivity is called on the Application context, not on
        // an Activity.
        Intent intent = new Intent(this, MainActivity.class);
        //啟動的AActivity不存在task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 关闭所有activity
     */
    public void closeAllActivity() {
        // Both unlock listeners are stopped before the screens close, so neither keeps running
        // with no screen left.
        StopOnoffOpen();
        InitLiFangSdk.stopLiFangSdk();
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                LogUtil.i("activity info:" + activity.getComponentName().getClassName() + "_" + activity
                        .getClass().getSimpleName());
                activity.finish();
            }
        }
        // removeAll with the list itself empties it, so finished activities are no longer
        // referenced.
        activityList.removeAll(activityList);
    }

    /**
     * 退出并重新登录
     */
    public void exitAndLogin(String mobile) {
        closeAllActivity();
        Intent intent = new Intent(this, LoginByVerificationCodeActivity.class);
        // EXCLUDE_FROM_RECENTS keeps the login screen out of the recents list; the mobile extra
        // hands it the number of the user who just left.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mobile", mobile);
        startActivity(intent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trimming is skipped while ImageLoader has no context, that is, before its init has run.
        if (ImageLoader.getContext() != null) {
            ImageLoader.trimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.clearAllMemoryCaches();
    }

    /**
     * Removes the image cache directory with its contents and the upload path; onCreate starts it
     * and does not wait for it to finish.
     */
    private class DeleteCacheThread extends Thread {
        @Override
        public void run() {
            FileUtils.deleteFileAndDirectory(SystemConfig.FILE_IMG_CASH_PATH);
            FileUtils.deleteFile(SystemConfig.FILE_IMG_UPLOAD_PATH);
        }
    }

}
