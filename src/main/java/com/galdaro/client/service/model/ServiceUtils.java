/*
 * Routes a tapped service entry to the screen or action it stands for, keyed either by a type code
 * or by an http URL, and also holds the update prompt, a device picker popup and a cache of the
 * service list. The seven-argument startFunctionPageActivity is the hub: it stores the context and
 * root view in fields that the dialogs, toasts, intents and popup read later. Those instance
 * helpers need an earlier hub call to have set context. The two string-splitting entry points feed
 * the hub, and HTTP replies for the version check and the goods list come back through
 * SimpleHttpListener callbacks into initCheckVersionResult and initGoodsListResult. Request
 * failures go to showToast, which turns two special codes into a logout or a restart, while the
 * two static methods store and read the project service list as a JSON string in
 * SharedPreferences.
 */
package com.galdaro.client.service.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.pelreren.lib.util.GsonUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.AirConditioningOvertimeActivity;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.articlerelease.ArticleReleaseHomeActivity;
import com.galdaro.client.articlerelease.ArticleReleaseInPutActivity;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.OnLineWorkListResult;
import com.galdaro.client.decoration.DecorationHomeActivity;
import com.galdaro.client.door.NewVisiteHomeActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.insurance.model.InsuranceConfig;
import com.galdaro.client.loan.ProductListActivity;
import com.galdaro.client.loan.model.LoanConfig;
import com.galdaro.client.parking.WantParkingActivity;
import com.galdaro.client.praise.PropertyPraisedActivity;
import com.galdaro.client.property.online.OnlinePaymentListActivity;
import com.galdaro.client.property.sip.SipRechargePaymentHomePageActivity;
import com.galdaro.client.property.syswin.LifePropertyListActivity;
import com.galdaro.client.property.syswin.PropertyPaymentListActivity;
import com.galdaro.client.report.ReportAddActivity;
import com.galdaro.client.telephone.MyCommunityActivity;
import com.galdaro.client.user.certification.SelectCommunityActivity;
import com.galdaro.client.user.certification.VerifyResultActivity;
import com.galdaro.client.user.integral.UserIntegralActivity;
import com.galdaro.client.user.model.CheckVersionResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.UserVerifyUtil;
import com.galdaro.client.user.update.UpdateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds per-call UI state (context, root view, popup), so one instance serves one screen at a
 * time; each hub call overwrites the state left by the previous one.
 */
public class ServiceUtils {
    /**
     * Rebuilt on every showPopwindow call from the user's device list and handed to the list
     * adapter.
     */
    private List<String> deviceName;//所有设备名称
    /**
     * Created on the first showPopwindow call and reused afterwards, with only its content view
     * replaced.
     */
    private PopupWindow window;
    /**
     * Set only by the seven-argument startFunctionPageActivity; dialogs, toasts, intents, the
     * popup and the HTTP callbacks all read it from here.
     */
    private Context context;
    /**
     * Set by the hub and passed back into it by the two string entry points, so it holds whatever
     * the last hub call stored, or null if there was none.
     */
    private View rootView;

    /**
     * Shared by the cancel text and the full-screen background layout, so tapping either one
     * closes the popup.
     */
    View.OnClickListener popupwdClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            window.dismiss();
        }
    };

    /**
     * 分发版本检测(0)和商品列表(2)的结果
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message what 0 carries a CheckVersionResult and 2 an OnLineWorkListResult; any other
            // value is ignored.
            switch (msg.what) {
                case 0:
                    initCheckVersionResult((CheckVersionResult) msg.obj);
                    break;
                case 2:
                    initGoodsListResult((OnLineWorkListResult) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功能模块跳转
     *
     * @param Title   表达标题
     * @param type    表达类型
     * @param docType 表达document对应type
     */
    public void startFunctionPageActivity(String Title, String type, String docType, String status, String Appvesion, Context context, View rootView) {
        // Kept in fields because the dialog clicks and HTTP callbacks that run later cannot
        // receive them as parameters.
        this.context = context;
        this.rootView = rootView;

        // An empty type only shows a toast; nothing else runs and the fields set above stay
        // updated.
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(context, "当前社区暂不支持此功能", Toast.LENGTH_SHORT).show();
            return;
        }

        // Verification gate: a user who cannot add reports and whose status is "00" or empty gets
        // the verify dialog. For example, status "" with type "ET02" stops here, while "LS101"
        // passes and does its own tourist check further down.
        if (!MyApplication.Instance().getUserInfo().canAddReport()
                && ("00".equals(status) || TextUtils.isEmpty(status))
                && !type.equals("LS101")) {
            showVerifyInfoDialog();
            return;
        }

        // When StringUtil.isServerComparisonSize(Appvesion, "2.4.0") returns 1, the update prompt
        // is shown instead of opening anything. An empty Appvesion skips this check, which is
        // always the case when the two string entry points call in.
        if (!TextUtils.isEmpty(Appvesion)) {
            if (StringUtil.isServerComparisonSize(Appvesion, "2.4.0") ==1){
                showAlertDialog();
                return;
            }
        }

        // URLs are tested before any code, so an http string never reaches the code branches.
        // Inside the H5 activity the URL is loaded into the existing page; anywhere else a new H5
        // activity opens.
        if (type.startsWith("http")) {
            if (this.context instanceof PelreRenH5Activity) {
                ((PelreRenH5Activity) this.context).loadNewUrl(type);
            } else {
                // The charge page is blocked for tourists, but only on this path; loading it
                // inside an H5 activity skips the check.
                if (type.endsWith("/gshop/charge/index.html") && MyApplication.Instance().getUserInfo().isTourist()) {
                    showVerifyInfoDialog();
                    return;
                }
                Intent intent = new Intent(this.context, PelreRenH5Activity.class);
                intent.putExtra("url", type);
                intent.putExtra("Title", Title);
                intent.putExtra("insurance", true);
                this.context.startActivity(intent);
            }
        } else if (type.startsWith("ET0101")) {
            Intent intent;

            if (type.equals("ET010106")) {
                intent = new Intent(this.context, PropertyPraisedActivity.class);
                intent.putExtra("Title", Title);
                intent.putExtra("type", type);
                intent.putExtra("typeName", Title);
                this.context.startActivity(intent);
            } else if (type.equals("ET0101017")) {
                intent = new Intent(this.context, AirConditioningOvertimeActivity.class);
                intent.putExtra("type", type);
                this.context.startActivity(intent);
            } else if (type.equals("ET0101018")) {
                //停车申请
                if (MyApplication.Instance().getUserInfo().getStatus().equals("01")) {
                    intent = new Intent(this.context, VerifyResultActivity.class);
                    intent.putExtra("verifyResult", 10002);
                } else {
                    intent = new Intent(this.context, SelectCommunityActivity.class);
                }
                intent.putExtra("intent_flag", 1);
                this.context.startActivity(intent);
            } else {
                intent = new Intent(this.context, ReportAddActivity.class);
                intent.putExtra("Title", Title);
                intent.putExtra("type", type);
                intent.putExtra("typeName", Title);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.context.startActivity(intent);
            }
        } else if (type.equals("ET02")) {
            Intent intent = new Intent(this.context, ReportAddActivity.class);
            intent.putExtra("Title", Title);
            intent.putExtra("type", type);
            this.context.startActivity(intent);
        } else if (type.equals("ET0103")) {
            onHouseKepeingClick();
        } else if (type.equals("ET9901")) {
            // These actionStart calls cast context to Activity, so this path needs the hub to have
            // been given an Activity context.
            MyCommunityActivity.actionStart((Activity) this.context);
        } else if (type.equals("ET9902")) {
            Intent intent = new Intent(this.context, AnnoListActivity.class);
            this.context.startActivity(intent);
        } else if (type.equals("ET9903")) {
            Intent intent = new Intent(this.context, NewVisiteHomeActivity.class);
            this.context.startActivity(intent);
        } else if (type.equals("ET9904")) {
            LifePropertyListActivity.actionStart((Activity) this.context);
        } else if (type.equals("ET9998")) {
            OnlinePaymentListActivity.actionStart((Activity) this.context, Title);
        } else if (type.equals("ET9999")) {
            PropertyPaymentListActivity.actionStart((Activity) this.context);
        } else if (type.equals("ET10000")) {
            Intent intent = new Intent(this.context, SipRechargePaymentHomePageActivity.class);
            this.context.startActivity(intent);
        } else if (type.equals("ET9905")) {
            // Only starts the request; the screen that opens is chosen in initGoodsListResult once
            // the reply arrives.
            getGoodsListData();
        } else if (type.equals("ET9906")) {
            // Launches another installed app by its package name; when the package manager has no
            // launch intent, meaning the app is not installed, a toast is shown through the
            // application context.
            String mPName = "com.sdu.didi.psnger";
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(mPName);
            if (launchIntentForPackage == null) {
                Toast.makeText(this.context.getApplicationContext(), "赶紧下载安装滴滴出行吧", Toast.LENGTH_SHORT).show();
            } else {
                this.context.startActivity(launchIntentForPackage);
            }
        } else if (type.equals("ET9908")) {
            onCreditClick();
        } else if (type.equals("ET9909")) {
            onInsuranceClick();
        } else if (type.equals("ET9910")) {
            Intent intent = new Intent(this.context, WantParkingActivity.class);
            intent.putExtra("Title", Title);
            this.context.startActivity(intent);
        } else if (type.equals("ET9913")) {
            // Code 1 is not one of showToast's special codes, so ET9912, ET9913 and ET9914 each
            // show a plain toast.
            showToast("暂不支持该功能", 1);
        } else if (type.equals("ET9914")) {
            showToast("暂不支持该功能", 1);
        } else if (type.equals("ET020202")) {
            Intent intent = new Intent(this.context, DecorationHomeActivity.class);
            this.context.startActivity(intent);
        } else if (type.equals("LS101")) {
            if (MyApplication.Instance().getUserInfo().isTourist()) {
                showVerifyInfoDialog();
            } else {
                Intent intent = new Intent(this.context, UserIntegralActivity.class);
                this.context.startActivity(intent);
            }
        } else if (type.equals("ET9912")) {
            showToast("暂不支持该功能", 1);
        } else {
            // Any code not matched above falls through to the update prompt, so a code the server
            // sends but this switch does not know asks the user to update.
            showAlertDialog();
        }
    }

    /**
     * Reads the context field. Confirm dismisses the dialog and then sends the version check;
     * cancel only dismisses.
     */
    public void showAlertDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        dialog.setContentText("为了提供更好的体验,该功能已经优化升级,请更新至最新版本,谢谢!");
        dialog.setConfirmText("确认更新").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                checkVersionRequest();
            }
        }).setCancelText("下次再说").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends mobileOs "01" and the main project code. A reply goes to initCheckVersionResult, and a
     * failure goes to showToast with the reply's own code, so -10001 or -6 log out or restart.
     */
    private void checkVersionRequest() {
        Map<String, Object> args = new HashMap<>();
        args.put("mobileOs", "01");
        args.put("ProjectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(UserConfig.CHECK_VERSION_URL, args, new SimpleHttpListener<CheckVersionResult>() {
            @Override
            public void onSucceed(CheckVersionResult responseObj) {
                initCheckVersionResult(responseObj);
            }

            @Override
            public void onFailed(CheckVersionResult responseObj) {
                showToast(responseObj.getDesc(), responseObj.getCode());
            }
        });
    }

    /**
     * Only code 10003 with a non-null result whose updateType is "01" starts a download. Code
     * 10000, any other code and any other updateType do nothing.
     */
    public void initCheckVersionResult(CheckVersionResult result) {
        if (result.getCode() == 10000) {
        } else if (result.getCode() == 10003) {
            if (result.getResult() != null) {
                if (result.getResult().getUpdateType().equals("01")) {
                    //强制更新
                    updateVersion(result.getResult().getVersionUrl());
                }
            }
        }
    }


    /**
     * Hands the APK URL and the app name string to UpdateService; the download itself runs in that
     * service.
     */
    private void updateVersion(String versionUrl) {
        Intent i = new Intent(context, UpdateService.class);
        i.putExtra("app_name", context.getResources().getString(R.string.main_app_name));
        i.putExtra("apkURL", versionUrl);
        context.startService(i);
    }

    /**
     * Reads the context field, so it needs a prior hub call. A fresh layout is inflated on every
     * call and shown at the bottom of the given rootView.
     */
    public void showPopwindow(View rootView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.layout_select_devices, null);
        if (window == null) {
            //设置布局文件
            window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setContentView(popupView);
        }
        //为了避免弹窗后，点击弹窗外，弹窗不消失
        window.setFocusable(true);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is shown before the views inside it are wired up.
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        TextView cancelDignal = popupView.findViewById(R.id.tv_select_cancel);
        ListView listView = popupView.findViewById(R.id.device_listview);
        RelativeLayout rl_popupwd = popupView.findViewById(R.id.rl_popupwd);
        cancelDignal.setOnClickListener(popupwdClickListener);
        rl_popupwd.setOnClickListener(popupwdClickListener);
        // Filled with each device's intercom name in list order; an empty device list leaves the
        // popup with an empty list.
        deviceName = new ArrayList<>();
        for (int i = 0; i < MyApplication.Instance().getUserInfo().getDeviceInfos().size(); i++) {
            deviceName.add(MyApplication.Instance().getUserInfo().getDeviceInfos().get(i).getIntercomDeviceName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_devices, deviceName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any row only closes the popup.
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
     * H5页面跳转
     *
     * @param titleAndTarget   标题$网址
     */
    public void startH5PageActivity(String titleAndTarget, Context context) {
        // titleAndTarget has the form "name$target" and is split at the first "$". For example,
        // "Parking$ET9910" gives the title "Parking" and the target "ET9910". Any later "$" stays
        // in the target. An empty string or a string with no "$" does nothing.
        String title;
        if (StringUtil.isEmpty(titleAndTarget))
            return;

        if (!titleAndTarget.contains("$"))//判断字符串是否含$
            return;

        if(titleAndTarget.contains("$")){
            title = titleAndTarget.substring(0,titleAndTarget.indexOf("$"));
            String target = titleAndTarget.substring(titleAndTarget.indexOf("$")+1,titleAndTarget.length());
            // A URL target opens the H5 page directly and skips all of the hub's checks. Any other
            // target goes through the hub with an empty status, so the verification gate applies
            // to users who cannot add reports.
            if (target.startsWith("http")) {
                Intent intent = new Intent(context, PelreRenH5Activity.class);
                intent.putExtra("url", target);
                intent.putExtra("Title", title);
                intent.putExtra("insurance", true);
                context.startActivity(intent);
            } else {
                // Passes the rootView field, not a parameter, so it forwards whatever the last hub
                // call stored.
                startFunctionPageActivity(title, target, null,"","", context, rootView);
            }
        }
    }

    /**
     * 功能模块跳转
     *
     * @param titleAndType 包含标题+功能类型
     */
    public void startFunctionPageActivity(String titleAndType, Context context) {
        // Split at the first "$" in the same way; for example "Repair$ET02" gives the title
        // "Repair" and the type "ET02". Unlike startH5PageActivity, URL targets also go through
        // the hub and so face its checks.
        String title;
        if (StringUtil.isEmpty(titleAndType))
            return;

        if (!titleAndType.contains("$"))//判断字符串是否含$
            return;

        if (titleAndType.contains("$")) {
            title = titleAndType.substring(0, titleAndType.indexOf("$"));
            String type = titleAndType.substring(titleAndType.indexOf("$") + 1, titleAndType.length());
            // The hub stores the context passed in here, which then becomes the field the helpers
            // use.
            startFunctionPageActivity(title, type, null, "","", context, rootView);
        }
    }

    /**
     * 车险跳转点击
     */
    private void onInsuranceClick() {
        // Tourists get the verify dialog. Other users open the insurance H5 page, and "notRead" in
        // the "LOAD" preferences is cleared first, the same flag onCreditClick reads, so after
        // this the credit entry skips its introduction page.
        if (MyApplication.Instance().getUserInfo().isTourist()) {
            showVerifyInfoDialog();
        } else {
            Intent intent = new Intent(this.context, PelreRenH5Activity.class);
            intent.putExtra("url", InsuranceConfig.INSURANCE_INTRODUCE_DETAIL);
            intent.putExtra("title", "车险");
            intent.putExtra("insurance", true);
            SharedPreferences preferences = this.context.getSharedPreferences("LOAD", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("notRead", false).commit();
            this.context.startActivity(intent);
        }
    }

    /**
     * 家政服务
     */
    private void onHouseKepeingClick() {
        // Gated on canAddReport rather than the tourist flag; the report screen opens in
        // house-keeping mode with the fixed type "ET0103".
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            Intent intent = new Intent(this.context, ReportAddActivity.class);
            intent.putExtra("Title", "邻家特工");
            intent.putExtra("isHouseKeeping", true);
            intent.putExtra("type", "ET0103");
            this.context.startActivity(intent);
        } else {
            showVerifyInfoDialog();
        }
    }

    /**
     * 借款点击
     */
    public void onCreditClick() {
        // "notRead" defaults to true, so the first visit shows the company introduction and clears
        // the flag, and later visits go straight to the product list. commit writes synchronously
        // before the activity starts.
        if (MyApplication.Instance().getUserInfo().canAddReport()) {
            SharedPreferences preferences = context.getSharedPreferences("LOAD", Context.MODE_PRIVATE);
            boolean notRead = preferences.getBoolean("notRead", true);
            if (notRead) {
                Intent intent = new Intent(this.context, PelreRenH5Activity.class);
                intent.putExtra("url", LoanConfig.LOAN_COMPANY_INTRODUCE_URL);
                intent.putExtra("Title", "公司简介");
                intent.putExtra("introduce", true);
                preferences.edit().putBoolean("notRead", false).commit();
                this.context.startActivity(intent);
            } else {
                Intent intent = new Intent(this.context, ProductListActivity.class);
                this.context.startActivity(intent);
            }
        } else {
            showVerifyInfoDialog();
        }
    }


    /**
     * 初始化二手交易结果
     *
     * @param result 二手交易
     */
    private void initGoodsListResult(OnLineWorkListResult result) {
        // On code 10000 an empty list opens the input screen with First set to true; a non-empty
        // list opens the home screen with the list passed along. Any other code goes to showToast.
        if (result.getCode() == 10000) {
            Intent intent;
            if (result.getResult().size() == 0) {
                intent = new Intent(this.context, ArticleReleaseInPutActivity.class);
                intent.putExtra("First", true);
            } else {
                intent = new Intent(this.context, ArticleReleaseHomeActivity.class);
                intent.putExtra("GoodsListInfo", result.getResult());
            }
            this.context.startActivity(intent);
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }


    /**
     * 获取商品列表
     */
    private void getGoodsListData() {
        // Requests the first page, id "0", with 20 items, for user type "01" in the main project.
        Map<String, Object> args = new HashMap<>();
        args.put("id", "0");
        args.put("pageSize", 20);
        args.put("userType", "01");
        args.put("ProjectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(ArticleConfig.ONLINE_WORK_LIST_URL, args, new SimpleHttpListener<OnLineWorkListResult>() {
            @Override
            public void onSucceed(OnLineWorkListResult responseObj) {
                initGoodsListResult(responseObj);
            }

            @Override
            public void onFailed(OnLineWorkListResult responseObj) {
                showToast(responseObj.getDesc(), responseObj.getCode());
            }
        });
    }

    /**
     * 游客身份弹窗
     */
    private UserVerifyUtil userVerifyUtil;

    /**
     * The UserVerifyUtil is created on first use and reused; it shows its dialog on the current
     * context field.
     */
    private void showVerifyInfoDialog() {
        if (userVerifyUtil == null) {
            userVerifyUtil = new UserVerifyUtil();
        }
        userVerifyUtil.showVerifyInfoDialog(this.context);
    }

    /**
     * Code -10001 shows the message and then logs out; -6 restarts the app without a toast; any
     * other code only shows the message.
     */
    public void showToast(String str, int code) {
        if (code == -10001) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            MyApplication.Instance().logOut();
        } else if (code == -6) {
            MyApplication.Instance().restart();
        } else {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /************ 获取服务商品价目表缓存Begin *************/
    private static final String PROJECT_SERVICE_LIST = "ProjectServiceList";
    /**
     * PROJECT_SERVICE_LIST names the preferences file and PROJECT_SERVICE_LIST_DATA the key under
     * which the JSON is stored.
     */
    private static final String PROJECT_SERVICE_LIST_DATA = "ServiceListData";
    private static final String SERVICE_PRICE_LIST = "servicelist";
    private static final String SERVICE_PRICE_INFO = "ServiceListInfo";

    /**
     * Serializes the whole result to a JSON string with GsonUtil and commits it synchronously,
     * replacing any earlier cached value.
     */
    public static void cacheServiceData(Context context, ProjectServiceBySortResult projectServiceBySortResult) {
        String str = GsonUtil.objToString(projectServiceBySortResult);
        SharedPreferences shareddata = context.getSharedPreferences(PROJECT_SERVICE_LIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareddata.edit();
        editor.putString(PROJECT_SERVICE_LIST_DATA, str);
        editor.commit();
    }

    /**
     * Returns null when nothing usable comes back from parsing; an exception thrown while parsing
     * is printed and swallowed, so callers must handle null.
     */
    public static ProjectServiceBySortResult getCacheServiceData(Context context) {
        SharedPreferences shareddata = context.getSharedPreferences(PROJECT_SERVICE_LIST, Context.MODE_PRIVATE);
        String props = shareddata.getString(PROJECT_SERVICE_LIST_DATA, null);
        ProjectServiceBySortResult projectServiceBySortResult = null;
        try {
            projectServiceBySortResult = GsonUtil.jsonToObj(props, ProjectServiceBySortResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectServiceBySortResult;
    }

    /************ 获取服务商品价目表缓存End *************/
}
