/*
 * Confirms a successful invoice application and, when the button is tapped, opens the
 * electronic-invoice page in PelreRenH5Activity. The page URL carries the user's mobile number,
 * encoded with Des3_g under HttpUtil.DES_KEY. It also carries a version tag built from the first
 * entry that initDeviceInfo returns.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.parking.model.ParkConfig;

public class ApplyInvoiceSuccess extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_invoice_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("申请成功");
    }

    @Override
    public void initData() {

    }

    public void onInvoidesBackClick(View view) {
        // Only index 0, the app's versionName, is used; it becomes the last part of the v
        // parameter, as in enjoy_link|ghome|<versionName>.
        String[] dInfos = initDeviceInfo();
        Intent intent = new Intent();
        intent.setClass(ApplyInvoiceSuccess.this, PelreRenH5Activity.class);
        String url = null;
        // If encoding or user lookup throws, the H5 screen is not opened.
        try {
            url = ParkConfig.ELECTRONIC_INVOICES + "?p=" + Des3_g.encode("{mobile:\"" + MyApplication.Instance().getUserInfo().getMobile() + "\"}", HttpUtil.DES_KEY) + "&v=" + "enjoy_link" + "|" + "ghome" + "|" + dInfos[0] + "&shareType=pelreren_share";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The H5 activity receives the assembled URL under "url" and the electronictype flag set
        // to true.
        intent.putExtra("url", url);
        intent.putExtra("electronictype", true);
        startActivity(intent);
    }

    /**
     * 初始化设备信息
     */
    @Override
    protected String[] initDeviceInfo() {
        // Index 0 holds versionName, index 1 the UMENG_CHANNEL meta-data value, and index 2 the
        // device model and OS release joined by "|".
        String[] deviceInfo = new String[3];
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            deviceInfo[0] = pi.versionName;
            ApplicationInfo info = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            deviceInfo[1] = info.metaData.getString("UMENG_CHANNEL");
            deviceInfo[2] = Build.MODEL + "|" + Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return deviceInfo;
    }
}
