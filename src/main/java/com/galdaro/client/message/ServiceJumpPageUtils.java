/*
 * Routes a service entry to its screen. startFunctionPageActivity takes a title and a type string
 * and applies an empty check, a verification check and a loanTag check. It then opens an H5 page
 * for types starting with "http", or picks an activity, dialog or network call by matching the
 * type. startH5PageActivity and the two-argument overload split a "title$type" string and feed the
 * same dispatcher. showAlertDialog, showToast, showPopwindow and the other helpers read the static
 * context that startFunctionPageActivity stores, so that method must run before they are called
 * directly. The goods-list and version-check responses go to initGoodsListResult and
 * initCheckVersionResult.
 */
package com.galdaro.client.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.articlerelease.ArticleReleaseHomeActivity;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.OnLineWorkListResult;
import com.galdaro.client.door.EmptyActivity;
import com.galdaro.client.door.NewVisiteHomeActivity;
import com.galdaro.client.door.bluetooth.InitLopeSdk;
import com.galdaro.client.door.model.MySharePreferencesForBluetooth;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.insurance.model.InsuranceConfig;
import com.galdaro.client.intercom.IntercomListActivity;
import com.galdaro.client.loan.ProductListActivity;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.parking.WantParkingActivity;
import com.galdaro.client.property.online.OnlinePaymentListActivity;
import com.galdaro.client.property.sip.SipRechargePaymentHomePageActivity;
import com.galdaro.client.property.syswin.LifePropertyListActivity;
import com.galdaro.client.property.syswin.PropertyPaymentListActivity;
import com.galdaro.client.report.ReportAddActivity;
import com.galdaro.client.telephone.PropertyPhoneActivity;
import com.galdaro.client.user.integral.UserIntegralActivity;
import com.galdaro.client.user.model.CheckVersionResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.UserVerifyUtil;
import com.galdaro.client.user.update.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceJumpPageUtils {

    /**
     * Names shown in the device popup; replaced with a fresh list on each showPopwindow call.
     */
    private static List<String> deviceName;
    /**
     * Single popup shared by every showPopwindow call: created on the first call and afterwards
     * only given new content.
     */
    private static PopupWindow window;
    /**
     * Set on every seven-argument startFunctionPageActivity call, including those the parsing
     * overloads make, and read by all helpers below, so it stays the most recent caller's Context
     * until the next call replaces it.
     */
    private static Context context;
    /**
     * Stored here only to be forwarded: the parsing overloads pass the view from the previous
     * seven-argument call back into it.
     */
    private static View rootView;
    private static String TongTong_URL = "http://dev.service.example/MobileServer/web/sdk/index.html?data={token:%27YOUR_TOKEN%27}";
    /**
     * Created lazily by showVerifyInfoDialog and reused for every later verification prompt.
     */
    private static UserVerifyUtil userVerifyUtil;

    /**
     * Shared by the cancel label and the popup's background layout, so a tap on either closes
     * window.
     */
    static View.OnClickListener popupwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            window.dismiss();
        }
    };

    //启动功能页面   String joinType 拼接字符串
    public static void startFunctionPageActivity(String msg_title, String joinType, String cardName, String authStatus, String loanTag, Context context, View view) {

        // Saving the context first matters: the early-return dialogs below, and every helper they
        // call, read these statics rather than the parameter.
        ServiceJumpPageUtils.context = context;
        ServiceJumpPageUtils.rootView = view;

        // A null or empty type stops here with a toast, before any verification or dialog.
        if (TextUtils.isEmpty(joinType)) {
            Toast.makeText(ServiceJumpPageUtils.context, "此功能暂未开放!", Toast.LENGTH_SHORT).show();
            return;
        }

        //未认证状态
        if (MyApplication.Instance().getUserInfo().canAddReport() == false && ("00".equals(authStatus) || TextUtils.isEmpty(authStatus)) && !joinType.equals("LS101")) {
            // Reached when canAddReport() is false, authStatus is null, empty or "00", and the
            // type is not "LS101", so LS101 opens regardless. With authStatus "01" and
            // canAddReport() false this gate passes, and only the ET9913 branch below checks
            // again.
            showVerifyInfoDialog();
            return;
        }

        // Runs after the verification gate: when StringUtil.isServerComparisonSize(loanTag,
        // "2.4.0") gives 1, the update prompt replaces the requested page. An empty or null
        // loanTag skips the comparison, and the parsing overloads rely on that by passing "".
        if (!TextUtils.isEmpty(loanTag) && StringUtil.isServerComparisonSize(loanTag, "2.4.0") == 1) {
            showAlertDialog();
            return;
        }

        // Any type starting with "http" is treated as a page URL. Nothing opens if the caller is
        // already an PelreRenH5Activity.
        if (joinType.startsWith("http")) {

                if (!(ServiceJumpPageUtils.context instanceof PelreRenH5Activity)) {
                    Intent in = new Intent(ServiceJumpPageUtils.context, PelreRenH5Activity.class);
                    in.putExtra("url", joinType);
                    in.putExtra("Title", msg_title);
                    // The "insurance" flag is set true for every web page opened this way, as
                    // startH5PageActivity and onInsuranceClick also do.
                    in.putExtra("insurance",true);
                    ServiceJumpPageUtils.context.startActivity(in);
                }

        } else {

            // Prefix match, unlike the exact matches below: "ET0101" and longer types such as
            // "ET010101" all open ReportAddActivity with title and type passed through. "ET0103"
            // does not start with "ET0101", so it still reaches its own branch.
            if (joinType.startsWith("ET0101")) {

                Intent intent = new Intent(ServiceJumpPageUtils.context, ReportAddActivity.class);
                intent.putExtra("Title", msg_title);
                intent.putExtra("type", joinType);
                intent.putExtra("typeName",msg_title);
                ServiceJumpPageUtils.context.startActivity(intent);
            } else if (joinType.equals("ET9902")) {//公告

                Intent intent = new Intent(ServiceJumpPageUtils.context, AnnoListActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            }  else if (joinType.equals("ET9903")) {//访客

                Intent intent = new Intent(ServiceJumpPageUtils.context, NewVisiteHomeActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            }else if (joinType.equals("ET9904")) {

                Intent intent = new Intent(ServiceJumpPageUtils.context, LifePropertyListActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            } else if (joinType.equals("ET9999")) {//物业缴费

                Intent intent = new Intent(ServiceJumpPageUtils.context, PropertyPaymentListActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            } else if (joinType.equals("ET9901")) { //物业电话

                Intent intent = new Intent(ServiceJumpPageUtils.context,PropertyPhoneActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            }  else if (joinType.equals("ET9905")) {//物品发布

                // No screen opens here directly; getGoodsListData posts a request, and
                // initGoodsListResult opens the screen once the response arrives.
                getGoodsListData();

            }else if (joinType.equals("ET02")) {

                Intent intent = new Intent(ServiceJumpPageUtils.context, ReportAddActivity.class);
                intent.putExtra("Title", msg_title);
                intent.putExtra("type", joinType);
                ServiceJumpPageUtils.context.startActivity(intent);

            } else if (joinType.equals("ET04")) {

                // ET04 and every unmatched type (the final else) show the update prompt instead of
                // a page.
                showAlertDialog();

            }else if (joinType.equals("ET0103")) {//邻家特工

                onHouseKepeingClick();

            } else if (joinType.equals("ET9908")) {//风控贷

                onCreditClick();

            }   else if (joinType.equals("ET9909")) {//车险

                onInsuranceClick();

            }  else if (joinType.equals("ET9906")) {//滴滴出行

                // Launches another installed app by its package id; getLaunchIntentForPackage
                // returns null when that package is missing or has no launcher activity, which
                // leads to the install toast.
                Intent intent = ServiceJumpPageUtils.context.getPackageManager().getLaunchIntentForPackage("com.sdu.didi.psnger");
                if (intent == null) {
                    Toast.makeText(ServiceJumpPageUtils.context.getApplicationContext(), "赶紧下载安装滴滴出行吧", Toast.LENGTH_SHORT).show();
                } else {
                    ServiceJumpPageUtils.context.startActivity(intent);
                }
            }else if (joinType.equals("ET9910")) {//找车位


                Intent intent = new Intent(ServiceJumpPageUtils.context, WantParkingActivity.class);
                intent.putExtra("Title", msg_title);
                ServiceJumpPageUtils.context.startActivity(intent);


            } else if (joinType.equals("ET9998")) {


                Intent intent = new Intent(ServiceJumpPageUtils.context, OnlinePaymentListActivity.class);
                intent.putExtra("title", msg_title);
                ServiceJumpPageUtils.context.startActivity(intent);


            } else if (joinType.equals("ET9913")) {//语音对讲

                // Second check specific to this type: even when the top gate let it through
                // because authStatus was not "00" or empty, intercom still needs canAddReport() to
                // be true.
                if (MyApplication.Instance().getUserInfo().canAddReport() == true) {
                    Intent intent = new Intent();
                    intent.setClass(ServiceJumpPageUtils.context, IntercomListActivity.class);
                    intent.putExtra("Title", msg_title);
                    intent.putExtra("type", joinType);
                    intent.putExtra("typeName",msg_title);
                    ServiceJumpPageUtils.context.startActivity(intent);
                } else {
                    showVerifyInfoDialog();
                }

            } else if (joinType.equals("LS101")) {//用户积分

                // The one type exempt from the verification gate at the top of the method.
                Intent intent = new Intent(ServiceJumpPageUtils.context, UserIntegralActivity.class);
                ServiceJumpPageUtils.context.startActivity(intent);

            } else if (joinType.equals("ET10000")) {

                ServiceJumpPageUtils.context.startActivity(new Intent(ServiceJumpPageUtils.context, SipRechargePaymentHomePageActivity.class));

            } else if (joinType.equals("ET9912")) {//蓝牙开门

                // Both the Bluetooth permission check and the project flag saved in
                // MySharePreferencesForBluetooth must be true. Otherwise the message goes through
                // showToast with code 1, which only displays the text.
                if (InitLopeSdk.cheackBulePromiss() && MySharePreferencesForBluetooth.GetProjectPromiss()) {

                    Intent intent1 = new Intent(ServiceJumpPageUtils.context, EmptyActivity.class);
                    ServiceJumpPageUtils.context.startActivity(intent1);
                } else {
                    showToast("你所在小区暂未开通，如需开通请与服务中心联系。", 1);
                }

            }  else {

                // Fallback for any type not matched above.
                showAlertDialog();

            }
        }
    }

    /**
     * Inflates a fresh layout on every call and swaps it into the shared window, so the listeners
     * below attach to the new views each time. The list shows getIntercomDeviceName of each of the
     * user's device infos, and tapping a row only dismisses the popup. It relies on the static
     * context, so startFunctionPageActivity must have been called first.
     */
    public static void showPopwindow(View parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_devices, null);
        // 利用layoutInflater获得View
        if (window == null) {
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setContentView(view);
        }

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        window.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //取消按钮和背景点击时关闭弹窗
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_select_cancel);
        ListView lv_device = (ListView) view.findViewById(R.id.device_listview);
        RelativeLayout rl_popupwd = (RelativeLayout) view.findViewById(R.id.rl_popupwd);
        tv_cancel.setOnClickListener(popupwdClickListener);
        rl_popupwd.setOnClickListener(popupwdClickListener);
        //设备名称列表
        deviceName = new ArrayList<>();
        // Keeps the order of getDeviceInfos(); an empty device list gives an empty popup list.
        for (int i = 0; i < MyApplication.Instance().getUserInfo().getDeviceInfos().size(); i++)
            deviceName.add(MyApplication.Instance().getUserInfo().getDeviceInfos().get(i).getIntercomDeviceName());
        lv_device.setAdapter(new ArrayAdapter<String>(context, R.layout.item_devices, deviceName));
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                window.dismiss();
            }
        });
    }

    /**
     * Splits msgData at its first "$": "Notice$ET9902" gives title "Notice" and target "ET9902",
     * and any later "$" stays in the target. Nothing happens for a null, empty or "$"-less string.
     * Targets starting with "http" open the H5 page with the given context, skipping the
     * dispatcher's verification, loanTag and same-activity checks. Other targets go to the
     * dispatcher with an empty authStatus and loanTag.
     */
    public static void startH5PageActivity(String msgData, Context context) {
        if (!StringUtil.isEmpty(msgData) && msgData.contains("$")) {
            String title = msgData.substring(0, msgData.indexOf("$"));
            String target = msgData.substring(msgData.indexOf("$") + 1);
            if (target.startsWith("http")) {
                Intent in = new Intent(context, PelreRenH5Activity.class);
                in.putExtra("url", target);
                in.putExtra("Title", title);
                in.putExtra("insurance", true);
                context.startActivity(in);
            } else {
                startFunctionPageActivity(title, target, null, "", "", context, rootView);
            }
        }
    }

    /**
     * Same "$" split as startH5PageActivity, but every target, web links included, goes through
     * the full dispatcher. Because authStatus is passed as "", a user whose canAddReport() is
     * false gets the verification dialog for every type except "LS101".
     */
    public static void startFunctionPageActivity(String msgData, Context context) {
        if (!StringUtil.isEmpty(msgData) && msgData.contains("$")) {
            String title = msgData.substring(0, msgData.indexOf("$"));
            String joinType = msgData.substring(msgData.indexOf("$") + 1);
            startFunctionPageActivity(title, joinType, null, "", "", context, rootView);
        }
    }



    /**
     * Sets the "LOAD" preference flag notRead to false before opening the page. onCreditClick
     * reads the same flag, so visiting this page first makes the credit entry skip its
     * introduction.
     */
    private static void onInsuranceClick() {//车险
            Intent intent = new Intent(context, PelreRenH5Activity.class);
            intent.putExtra("url", InsuranceConfig.INSURANCE_INTRODUCE_DETAIL);
            intent.putExtra("title", "车险");
            intent.putExtra("insurance", true);
            context.getSharedPreferences("LOAD", Context.MODE_PRIVATE).edit().putBoolean("notRead", false).apply();
            context.startActivity(intent);
    }

    /**
     * Opens ReportAddActivity in housekeeping mode with a fixed title when canAddReport() is true;
     * otherwise shows the verification prompt.
     */
    private static void onHouseKepeingClick() {//邻家特工
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            Intent intent = new Intent(context, ReportAddActivity.class);
            intent.putExtra("Title", "邻家特工");
            intent.putExtra("isHouseKeeping", true);
            context.startActivity(intent);
        } else {
            showVerifyInfoDialog();
        }
    }

    /**
     * Shows the introduction page once. notRead defaults to true when absent, so the first
     * verified call opens the H5 introduction and writes false, and later calls go straight to
     * ProductListActivity. apply() writes to disk asynchronously, but the in-memory value changes
     * at once, so an immediate second call already sees false.
     */
    public static void onCreditClick() {
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            if (context.getSharedPreferences("LOAD", Context.MODE_PRIVATE).getBoolean("notRead",true)) {
                Intent intent = new Intent(context, PelreRenH5Activity.class);
                intent.putExtra("url", LoanConfig.LOAN_COMPANY_INTRODUCE_URL);
                intent.putExtra("Title","公司简介");
                intent.putExtra("introduce", true);
                context.getSharedPreferences("LOAD", Context.MODE_PRIVATE).edit().putBoolean("notRead", false).apply();
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context,ProductListActivity.class);
                context.startActivity(intent);
            }
        } else {
            showVerifyInfoDialog();
        }
    }

    /**
     * Dispatches by msg.what: 0 passes the CheckVersionResult in msg.obj to
     * initCheckVersionResult, 2 passes an OnLineWorkListResult to initGoodsListResult, and any
     * other value is ignored. The no-argument constructor binds it to the looper of the thread
     * that first initializes this class.
     */
    private static final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0://版本更新

                    initCheckVersionResult((CheckVersionResult) msg.obj);
                    break;

                case 2:
                    initGoodsListResult((OnLineWorkListResult) msg.obj);
                    break;
            }
        }
    };

    /**
     * A screen opens only when getCode() equals 10000: an empty result list opens
     * ArticleReleaseHomeActivity with "First" true, and a non-empty one passes the list as
     * "GoodsListInfo". Any other code goes to showToast, which for -10001 or -6 also logs out or
     * restarts.
     */
    private static void initGoodsListResult(OnLineWorkListResult result) {

        if (result.getCode() == 10000) {

            Intent intent;
            if (result.getResult().size() == 0) {
                intent = new Intent(context,ArticleReleaseHomeActivity.class);
                intent.putExtra("First", true);
            } else {
                intent = new Intent(context,ArticleReleaseHomeActivity.class);
                intent.putExtra("GoodsListInfo", result.getResult());
            }
            context.startActivity(intent);

        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Posts id "0", userType "01", the main project code, an empty keyWord and pageSize 20. The
     * success and failure callbacks call initGoodsListResult and showToast directly, not through
     * handler.
     */
    private static void getGoodsListData() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", "0");
        map.put("userType", "01");
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("keyWord", "");
        map.put("pageSize", 20);
        HttpClient.post(ArticleConfig.ONLINE_WORK_LIST_URL, map, new SimpleHttpListener<OnLineWorkListResult>() {
            @Override
            public void onSucceed(OnLineWorkListResult result) {

                initGoodsListResult(result);
            }

            @Override
            public void onFailed(OnLineWorkListResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Confirming closes the dialog, then posts a version check for the main project with mobileOs
     * "01". The response goes to initCheckVersionResult, or to showToast on failure. Cancelling
     * only closes the dialog.
     */
    public static void showAlertDialog() {
        new SweetAlertDialog(context).setContentText("为了提供更好的体验,该功能已经优化升级,请更新至最新版本,谢谢!")
                .setConfirmText("确认更新").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                // 查询版本更新
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
                map.put("mobileOs", "01");
                HttpClient.post(UserConfig.CHECK_VERSION_URL, map, new SimpleHttpListener<CheckVersionResult>() {
                    @Override
                    public void onSucceed(CheckVersionResult result) {
                        initCheckVersionResult(result);
                    }

                    @Override
                    public void onFailed(CheckVersionResult result) {
                        showToast(result.getDesc(), result.getCode());
                    }
                });
            }
        }).setCancelText("下次再说").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Acts only on code 10003 with a non-null result whose updateType is "01", which starts the
     * download service. Code 10000 and every other combination return without telling the user
     * anything.
     */
    public static void initCheckVersionResult(CheckVersionResult result) {
        if (result.getCode() == 10000) {
            return;
        }
        if (result.getCode() == 10003) {
            if (result.getResult() != null) {
                if (result.getResult().getUpdateType().equals("01")) {
                    updateVersion(result.getResult().getVersionUrl());
                }
            }
        }
    }

    /**
     * Hands the download URL and the app name from resources to UpdateService as the extras
     * "apkURL" and "app_name", using the static context.
     */
    private static void updateVersion(String url) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("app_name", context.getResources().getString(R.string.main_app_name));
        intent.putExtra("apkURL", url);
        context.startService(intent);
    }

    /**
     * Creates one UserVerifyUtil on first use and reuses it, showing the dialog on the current
     * static context.
     */
    private static void showVerifyInfoDialog() {
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(context);
    }

    // -10001 未登录时提示后退出登录, -6 时重启应用
    public static void showToast(String msg, int code) {
        // Code -6 restarts without showing msg; every code other than -10001 and -6 only shows the
        // toast.
        if (code == -10001) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            MyApplication.Instance().logOut();
        } else if (code == -6) {
            MyApplication.Instance().restart();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
