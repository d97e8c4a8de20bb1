/*
 * Screen shown after an invoice request succeeds. Its back action builds the URL of the electronic
 * invoice web page, wraps the main house code in a small JSON-like string and encodes it as the p
 * parameter. It then opens that URL in PelreRenH5Activity with the electronictype flag set.
 */
package com.galdaro.client.property.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.property.model.PropertyConfig;

/**
  *@class :发票申请成功页面
 */
public class InvoidesSuccessActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoides_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("申请成功");
    }

    @Override
    public void initData() {

    }

    public void onInvoidesBackClick(View view){
        // If encoding throws, the H5 page is not opened.
        String[]  deviceInfo= initDeviceInfo();
        Intent intent=new Intent();
        intent.setClass(this, PelreRenH5Activity.class);
        String url=null;
        try {
            //房屋编号加密后作为参数传给电子发票页面
            url=PropertyConfig.ELECTRONIC_INVOICES+"?p="+Des3_g.encode("{houseCode:\""+MyApplication.Instance().getUserInfo().getMainHouseCode()+"\"}", HttpUtil.DES_KEY)+"&v=enjoy_link|ghome|"+deviceInfo[0]+"&shareType=pelreren_share";
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        intent.putExtra("url", url);
        intent.putExtra("electronictype",true);
        startActivity(intent);
    }
}
