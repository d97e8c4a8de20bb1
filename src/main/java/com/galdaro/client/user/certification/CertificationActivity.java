/*
 * Shows the signed-in user's identity verification details: a round avatar, the user name and a
 * formatted ID number, all read from the user info held by MyApplication.
 */
package com.galdaro.client.user.certification;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class CertificationActivity extends BaseActivity{

    
    private CircleImageView iv_user_logo;
    private TextView tv_certification_status, tv_username, tv_certification_id, tv_certification_time;

    /**
     * Starts the screen with no extras, since every value it shows comes from the application-wide
     * user info rather than the intent.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public void initView() {
        setContentView(R.layout.activity_certification);
        setTitle("实名认证");
        
        iv_user_logo = (CircleImageView)findViewById(R.id.iv_user_logo);
        tv_certification_status = (TextView)findViewById(R.id.tv_certification_status);
        tv_username = (TextView)findViewById(R.id.tv_username);
        tv_certification_id = (TextView)findViewById(R.id.tv_certification_id);
        tv_certification_time = (TextView)findViewById(R.id.tv_certification_time);
        
    }

    @Override
    public void initData() {
        
        // The avatar URL passes through StringUtil.checkUrlProfix before loading, and the same
        // portrait drawable serves as placeholder and error image, so a missing or failed avatar
        // still shows a round default.
        ImageLoader.with(this).url(StringUtil.checkUrlProfix(MyApplication.Instance().getUserInfo().getHeadImgUrl())).placeholder(R.drawable.img_p_portrait_o).error(R.drawable.img_p_portrait_o).asCircle().into(iv_user_logo);
        tv_username.setText(MyApplication.Instance().getUserInfo().getUserName());
        // The certificate ID is shown only after StringUtil.formatCadrID reformats it, behind a
        // fixed label prefix.
        tv_certification_id.setText("身份证：" + StringUtil.formatCadrID(MyApplication.Instance().getUserInfo().getCertificateId()));
        
        // The verification time row is always hidden; nothing in this screen fills it.
        tv_certification_time.setVisibility(View.GONE);
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
