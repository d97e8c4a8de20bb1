/*
 * Lets the logged-in resident request a completion inspection for one decoration record. The
 * house, name and phone labels come from the application's user info, the time is picked in a
 * wheel screen whose result fills the time label and enables submit, and onSumbitClick turns that
 * label into a "yyyy-MM-dd HH:mm" string and posts it with fixed status and type codes. On success
 * it broadcasts a DecorationEvent so other listeners can refresh, then closes.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.report_date.WheelActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.decoration.mode.DecorationUpdateStatusResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DecorationCheckActivity extends BaseActivity {

    private TextView tv_house_name, tv_apply_name, tv_apply_phone, tv_decoration_time;
    /**
     * Filled only inside onSumbitClick, just before it is sent as the request's content field.
     */
    private String endTime;

    /**
     * 开启当前的页面
     *
     * @param context
     */
    public static void startActivity(Context context, String decorateId) {
        Intent it = new Intent(context, DecorationCheckActivity.class);
        it.putExtra("decorateId", decorateId);
        context.startActivity(it);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_cheak);
        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        tv_apply_phone = (TextView) findViewById(R.id.tv_apply_phone);
        tv_decoration_time = (TextView) findViewById(R.id.tv_decoration_time);
    }

    @Override
    public void initData() {
        setTitle("装修验收");
        tv_house_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        tv_apply_name.setText(MyApplication.Instance().getUserInfo().getUserName());
        tv_apply_phone.setText(MyApplication.Instance().getUserInfo().getMobile());
    }

    /**
     * The index argument is unused; the picker is always started with request code 2, which is the
     * only code onActivityResult handles.
     */
    public void onChoseTimeClick(int index) {
        Intent it = new Intent(DecorationCheckActivity.this, WheelActivity.class);
        startActivityForResult(it, 2);
        overridePendingTransition(R.anim.picselect_slide_in,
                R.anim.picselect_slide_out);
    }


    public void onTimeClick(View view) {
        onChoseTimeClick(2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled picker returns no data, so the label and the submit button keep their
        // previous state.
        if (data == null)
            return;
        if (requestCode == 2 && data != null) {
            // The picker either reports "now", shown as the literal 立即, or an explicit appointTime
            // string, which is displayed as returned.
            if (data.getBooleanExtra("isNow", false)) {
                tv_decoration_time.setText("立即");
            } else {
                tv_decoration_time.setText(data.getStringExtra("appointTime"));
            }
            tv_decoration_time.setTextColor(Color.parseColor("#FF222222"));
            // Submit is enabled only after a time has been picked, so the empty check in
            // onSumbitClick guards a case the button state should already prevent.
            findViewById(R.id.btn_submit).setEnabled(true);
        }
    }

    public void onSumbitClick(View view) {
        if (TextUtils.isEmpty(tv_decoration_time.getText()))
            return;

        // The "now" label is replaced by the current clock time, so a pick made at 9:05 is sent as
        // "… 09:05" in the yyyy-MM-dd HH:mm pattern, not as the label text.
        if (tv_decoration_time.getText().toString().equals("立即")) {
            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        } else {
            endTime = tv_decoration_time.getText().toString();
        }

        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("decorateId", getIntent().getStringExtra("decorateId"));
        // Status "06" and type "01" are fixed codes sent with every inspection request; only the
        // record id and time vary.
        params.put("status", "06");
        params.put("type", "01");
        params.put("content", endTime);
        HttpClient.post(DecorationConfig.GET_DECORTATION_UPDATE_STATUS_URL, params, new SimpleHttpListener<DecorationUpdateStatusResult>() {
            @Override
            public void onSucceed(DecorationUpdateStatusResult result) {
                loadingDialog.closeDialog();
                if (result.getCode() == 10000) {
                    // The empty-message event tells subscribers the record changed; this screen
                    // then closes rather than showing a result page.
                    EventBus.getDefault().post(new DecorationEvent(""));
                    finish();
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(DecorationUpdateStatusResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
