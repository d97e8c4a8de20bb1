/*
 * Shows the confirmation screen after an air-conditioning request. initView inflates the layout
 * and binds views, which must come before initData because initData writes tvTitle. Tapping the
 * apply button opens AirConditioningRecordActivity and finishes this screen, so going back does
 * not return here.
 */
package com.galdaro.client.airconditioner;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

/**
 * 空调申请提交成功页面
 */
public class AirConditioningSubmitSuccessActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void initView() {
        setContentView(R.layout.activity_air_conditioning_success);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("空调加时");
    }

    @OnClick(R.id.air_select_apply)
    void airSelectApply(){
        startActivity(new Intent(AirConditioningSubmitSuccessActivity.this, AirConditioningRecordActivity.class));
        finish();
    }
}
