/*
 * Runs the launch screen. Once storage permission is granted, it creates cache directories, loads
 * a start-page image, fetches and verifies a 3DES key for HTTP traffic, and then sends the user to
 * the guide, main, community-selection or login screen. Control passes through callbacks in this
 * order: initView, onPermissionGranted, requestStartPage, initKey, checkKey, checkIsGuide,
 * checkLogin and initLoginResult. A bad key restarts from requestStartPage. Shared state lives in
 * HttpUtil's static DES_KEY, SESSION_ID and USER_ID fields, in MyApplication's user info, and in
 * the APP_INFO and USER_INFO preferences.
 */
package com.galdaro.client.index;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.MD5Util;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.index.model.DesKeyResult;
import com.galdaro.client.index.model.GetWorkingStartPageResult;
import com.galdaro.client.index.model.IndexConfig;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.base.BaseNotLoginActivity;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.model.LoginResult;
import com.galdaro.client.user.model.UserConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexActivity extends BaseNotLoginActivity implements PermissionUtils.PermissionCallback{
    /**
     * Suffix of the APP_INFO flag that checkIsGuide reads. With "2" the key is ISGUIDE_2, and the
     * guide opens while that flag is false or absent.
     */
    public static final String GUIDE_VERSION="2";
    private ImageView iv_bg;
    /**
     * Fade-in length for the start image: 100 ms when CommonLibConfig.isDebug is set, otherwise
     * 1500 ms.
     */
    private static final long INDEX_DURATION=CommonLibConfig.isDebug?100:1500; //启动图渐显动画时长
    /**
     * Wall-clock time captured in getLayoutResID. initKey compares against it to keep the index
     * layout up for at least one second.
     */
    private  long startTime;
    @Override
    public int getLayoutResID() {
        startTime=System.currentTimeMillis();
        return R.layout.activity_index;
    }
    @Override
    public void initView() {
        iv_bg=(ImageView)findViewById(R.id.iv_bg);
        // The return value is ignored here; checkLogin calls this again and reads the returned
        // array.
        initDeviceInfo();
        // Everything else waits for this storage permission. Results arrive through the
        // PermissionCallback methods below, and cancelling the rationale finishes the activity.
        PermissionUtils.with(this)
                .addRequestCode(10001)
                .permissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale("需要存储访问权限才能使用")
                .setOnCancelClickListener(new PermissionUtils.OnCancelClickListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }
                }).request();
    }

    /**
     * 请求启动页的数据
     */
    private void requestStartPage() {
        // Runs first on every call, including the retry that checkKey's failure path makes.
        initConfigFilePath();/*创建各种缓存路径*/
        HttpClient.post(IndexConfig.GET_WORKING_START_PAGE_URL, false,new SimpleHttpListener<GetWorkingStartPageResult>() {
            @Override
            public void onSucceed(GetWorkingStartPageResult result) {
                // Reached on any success callback, even when the returned code is not 10000; in
                // that case no image is shown but the key is still fetched.
                initKey(result);
            }

            @Override
            public void onFailed(GetWorkingStartPageResult result) {
                showErrorDialog();
            }
        });
    }
    /**
     * 显示启动页图片，随后获取并校验通信用的3des key
     * @param result
     */
    private void initKey(GetWorkingStartPageResult result) {
        //显示功能启动页面
        if(result!=null&&result.getCode()==10000) {
            // Example: if 300 ms have passed since startTime, the thread sleeps 700 ms before the
            // image starts to fade in.
            long delta=System.currentTimeMillis()-startTime;
            if(delta<1000){//Init页面至少显示1秒钟
                SystemClock.sleep(1000-delta);
            }
            //显示启动页面
            AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);//这种效果是从0开始渐变
            alphaAnimation.setDuration(INDEX_DURATION);
            // Loads the thumbUrl, passed through StringUtil.checkUrlProfix, with placeholder and
            // error resources of 0. It skips the memory cache and fades the image in over
            // INDEX_DURATION.
            ImageLoader.with(getApplication())
                    .url(StringUtil.checkUrlProfix(result.getResult().getThumbUrl()))
                    .placeholder(0)
                    .error(0)
                    .skipMemoryCache()
                    .animate(alphaAnimation)
                    .into(iv_bg);
        }
        // Runs whether or not the start page returned 10000. After a further 1000 ms on a Handler,
        // the 3DES key is requested.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HttpClient.get3desKey(IndexConfig.GET_DES_KEY_URL,new SimpleHttpListener<DesKeyResult>() {
                    public void onSucceed(DesKeyResult result) {
                        // A valid key moves on to the guide check. An invalid one clears the
                        // session and user IDs in HttpUtil and restarts from requestStartPage,
                        // which fetches the start page and the key again.
                        if(checkKey(result)){
                            checkIsGuide();
                        }else{
                            HttpUtil.SESSION_ID=null;
                            HttpUtil.USER_ID=null;
                            //DesKey有问题，重新获取启动页面
                            requestStartPage();
                        }
                    }
                    @Override
                    public void onFailed(DesKeyResult result) {
                        // The dialog's confirm button closes the activity; the log line and the
                        // toast carry the server's description and code.
                        showErrorDialog();
                        LogUtil.e("获取DesKey"+result.getDesc()+result.getCode());
                        showToast("获取deskey失败",result.getCode());
                    }
                });
            }
        }, 1000);
    }
    private void showErrorDialog() {
        // On API 17 (JELLY_BEAN_MR1) and later, a finishing or destroyed activity gets no dialog,
        // because showing a window for it would fail. Below API 17 isDestroyed does not exist, so
        // the whole check is skipped.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && (isFinishing() || isDestroyed())){
            return ;
        }
        SweetAlertDialog alertDia=new SweetAlertDialog(this);
        alertDia.setContentText("网络不给力哦，请稍后再试哟！");
        alertDia.setConfirmText("确定");
        alertDia.setBlueTheme(false);
        alertDia.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Confirming dismisses the dialog and also ends the start-up flow by closing this
                // screen.
                finish();
            }
        });
        alertDia.show();
    }
    /**
     * 校验key，校验成功，将key存储进HttpUtil变量，方便程序中HTTP使用
     * @param result
     */
    private boolean checkKey(DesKeyResult result){
        //截取privateKey中间部分作为key，并与返回的md5比对
        if(result.getCode()==0){
            // This response treats code 0 as success, unlike the 10000 used by the other calls
            // here. A null or empty key fails before substring runs.
            if(result.getPrivateKey()==null||result.getPrivateKey().length()<1){
                return false;
            }
            // The key is the private key with its first 3 and last 5 characters removed; a
            // 20-character value yields characters 3 to 14, a 12-character key. Its MD5 must match
            // the returned md5, compared case-insensitively, before the key is stored.
            String _3deskey=result.getPrivateKey().substring(3, result.getPrivateKey().length()-5);//解析Key
            if(MD5Util.getMD5Str(_3deskey).equalsIgnoreCase(result.getMd5())){
                LogUtil.d("checkKey: ok");
                // Kept globally so later requests, and the Des3_g encoding in
                // InsuranceListActivity, use this key.
                HttpUtil.DES_KEY=_3deskey;
                return true;
            }
        }
        return false;
    }
    private void checkIsGuide() {
        SharedPreferences sp = getSharedPreferences("APP_INFO", MODE_PRIVATE);
        if (!sp.getBoolean("ISGUIDE_"+GUIDE_VERSION, false)) {//一次性启动页
            // The guide replaces the launch screen, and the login check does not run on this path.
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
        } else {
            checkLogin();
        }
    }
    private void checkLogin() {
        // A tourist user already held by MyApplication skips auto-login and goes straight to the
        // main screen.
        if(MyApplication.Instance().getUserInfo()!= null &&
                MyApplication.Instance().getUserInfo().isTourist()){//游客模式
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        SharedPreferences sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        String sessionId=sp.getString("SessionID", null);
        String userId=sp.getString("UserID", null);
        String mobile=sp.getString("Mobile", null);
        // Auto-login needs both SessionID and UserID from USER_INFO. Mobile may be null and is
        // sent as it is.
        if (sessionId != null&&userId!=null) {//免登陆处理
            // The device fields are taken by position: index 0 is the app version, 1 the channel
            // and 2 the mobile version.
            String[] dInfo=initDeviceInfo();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("sessionId",sessionId);
            params.put("mobile",mobile);
            params.put("userId",userId);
            params.put("appVersion",dInfo[0]);
            params.put("channel",dInfo[1]);
            params.put("mobileOs", "01");
            params.put("mobileVersion",dInfo[2]);
            HttpClient.post(UserConfig.LOGIN_URL, params,new SimpleHttpListener<LoginResult>() {

                @Override
                public void onSucceed(LoginResult result) {
                    initLoginResult(result);
                }

                @Override
                public void onFailed(LoginResult result) {
                    // A failed auto-login falls back to the verification-code login screen and
                    // closes this one.
                    loadingDialog.closeDialog();
                    showToast(result.getDesc(), result.getCode());
                    goLoginPage();
                    finish();
                }
            });
        } else {
            goLoginPage();
            finish();
        }
    }

    private void goLoginPage() {
        startActivity(new Intent(this, LoginByVerificationCodeActivity.class));
    }
    private void initLoginResult(LoginResult result) {
        loadingDialog.closeDialog();
        if (result != null && result.getCode() == 10000) {
            // The user object goes into MyApplication, then its ID and session are copied into
            // HttpUtil for later requests. Only SessionID is written back to USER_INFO; the stored
            // UserID is left unchanged.
            MyApplication.Instance().setUserInfo(result.getResult());//先保存用户信息
            HttpUtil.USER_ID = result.getResult().getUserId() + "";
            HttpUtil.SESSION_ID = result.getResult().getSessionId();
            getSharedPreferences("USER_INFO", MODE_PRIVATE).edit().putString("SessionID", HttpUtil.SESSION_ID).apply();
            //在这里做后台返回的数据的下一步跳转
            if (result.getResult().getMainProjectCode() != null &&
                    !result.getResult().getMainProjectCode().equals("")) {
                // A non-null, non-empty main project code opens MainActivity; a null or "" code
                // opens WelcomeSelectCommunityActivity.
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this,
                        WelcomeSelectCommunityActivity.class));
            }
        } else {
            showToast(result.getDesc());
            goLoginPage();
        }
        // Every path through this method finishes the launch screen and applies the fade
        // transition.
        finish();
        //设置淡出淡入动画销毁页面
        overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> permissions) {
        //初始化图片加载器
        MyApplication.Instance().initImgLoaderConfig();
        // The image loader is configured before requestStartPage, because initKey loads the start
        // image through ImageLoader.
        requestStartPage();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        // Only one permission is requested, so the first entry decides. When the system will no
        // longer show a rationale, PermissionUtils handles the permanently denied case with its
        // own message; otherwise the activity closes.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions.get(0))) {
            PermissionUtils.checkDeniedPermissionsNeverAskAgain(this,
                    "没有SD卡访问权限,中泰e家无法使用,请到中泰e家详情授权",
                    permissions);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionUtils so it can resolve request 10001.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void initConfigFilePath() {
        // Creates the base cache directory and three image directories if they are absent. mkdirs
        // also creates missing parents, and its result is not checked.
        File basePath = new File(SystemConfig.BASE_CACHE_DIR);
        if (!basePath.exists()) {
            basePath.mkdirs();
        }
        File imgCashPath = new File(SystemConfig.FILE_IMG_CASH_PATH);
        if (!imgCashPath.exists()) {
            imgCashPath.mkdirs();
        }
        File newImgCashPath=new File(SystemConfig.FILE_NEW_IMG_CASH_PATH);
        if (!newImgCashPath.exists()) {
            newImgCashPath.mkdirs();
        }
        File imgUploadPath = new File(SystemConfig.FILE_IMG_UPLOAD_PATH);
        if (!imgUploadPath.exists()) {
            imgUploadPath.mkdirs();
        }
    }

    //界面再次展示时，判断是否在前面打开权限界面了
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the settings screen opened through PermissionUtils, the flow resumes at
        // requestStartPage if storage access is now held. Otherwise only a toast is shown and the
        // activity stays open.
        if (requestCode == PermissionUtils.SETTINGS_REQUEST_CODE) {
            if (PermissionUtils.hasPermissions(getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestStartPage();
            } else {
                showToast("获取权限失败,无法工作");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cancel listener set in initView, whose callback finishes this activity.
        PermissionUtils.removeOnCancelClickListener();
    }

    @Override
    protected boolean setStatusBarColorViaTitleBar() {
        return true;
    }
}
