/*
 * Shows the About screen: it fills in the app label and version, and each public click handler
 * opens another screen. The service description and the user agreement open in a web view, the
 * share action opens the share tool screen, and the rating action opens the app store page for
 * this package. The handlers take a View, which fits being bound from the layout's onClick
 * attributes. They share no state, so they can fire in any order.
 */
package com.galdaro.client.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.share.ShareToolsActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.galdaro.client.user.model.UserConfig;

/**
 * 设置-关于我们 页面
 */
public class SetAboutHomeActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_about_house);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("关于我们");
    }

    @Override
    public void initData() {
        TextView tv_version_name = ((TextView) findViewById(R.id.tv_version_name)) ;
        // Takes the first element returned by initDeviceInfo() as the version; with label text L
        // and version 1.2 the view shows "L V1.2".
        String version = initDeviceInfo()[0];
        tv_version_name.setText(getResources().getString(R.string.user_app_lable) + " V" + version );
    }

    /**
     * 服务说明 点击事件
     * @param v
     */
    public void OnServiceDescription(View v){
        Intent intent= new Intent();
        intent.setClass(this, CommonWebViewActivity.class);
        // The title and url extras are the only difference between this handler and
        // onAgreementClick.
        intent.putExtra("title",getString(R.string.about_sevice_msg));
        intent.putExtra("url",UserConfig.AGREEMENT_REMARK);
        startActivity(intent);
    }

    /**
     * 用户协议 点击事件
     * @param v
     */
    public void onAgreementClick(View v){
        Intent intent= new Intent();
        intent.setClass(this, CommonWebViewActivity.class);
        intent.putExtra("title",getString(R.string.login_agreement_title));
        intent.putExtra("url",UserConfig.AGREEMENT_REGISTER);
        startActivity(intent);
    }

    /**
     * 分享点击事件
     * @param v
     */
    public void onShareClick(View v){
        Intent intent = new Intent(this,ShareToolsActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("shareType",0);
        intent.putExtra("title",getString(R.string.about_share_title));
        intent.putExtra("content",getString(R.string.about_share_content));
        startActivity(intent);
        // This call follows startActivity so the slide animations apply to the share screen
        // transition that was just started.
        overridePendingTransition(R.anim.picselect_slide_in, R.anim.picselect_slide_out);
    }

    /**
     * 点击评价
     * @param v
     */
    public void onEvaluateClick(View v){
        try {
            // The market URI asks an installed app store to show this package's own page; if no
            // app can handle it, startActivity throws and the catch turns that into a toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());    //id为自己的包名
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e){
            Toast.makeText(getBaseContext(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
