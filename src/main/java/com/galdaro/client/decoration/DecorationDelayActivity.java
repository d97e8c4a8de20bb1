/*
 * Lets the resident ask to extend a decoration's end date and give a reason. The current end date
 * arrives in the intent and is shown through TimeUtil.getSimpleDate; a date wheel (up to 90
 * entries from that date) supplies the new date, and the submit button is re-evaluated whenever
 * either the reason text or the chosen date changes. onSumbitClick posts the record id, status
 * "09", the reason and the new date, and on success broadcasts a DecorationEvent and closes.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationDelayResult;
import com.galdaro.client.decoration.mode.DecorationEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DecorationDelayActivity extends BaseActivity {

    private TextView tv_house_name, tv_apply_name, tv_apply_phone, tv_decoration_time, tv_decoration_delay_time;
    private EditText et_preson;

    /**
     * 开启当前的页面
     *
     * @param context
     */
    public static void startActivity(Context context, String endTime, String decorateId) {
        Intent it = new Intent(context, DecorationDelayActivity.class);
        it.putExtra("endTime", endTime);
        it.putExtra("decorateId", decorateId);
        context.startActivity(it);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_delay);
        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        tv_apply_phone = (TextView) findViewById(R.id.tv_apply_phone);
        tv_decoration_time = (TextView) findViewById(R.id.tv_decoration_time);
        tv_decoration_delay_time = (TextView) findViewById(R.id.tv_decoration_delay_time);
        et_preson = (EditText) findViewById(R.id.et_preson);

        et_preson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only when the reason is at least 3 characters ("abc" passes,
                // "ab" does not), a delay date has been set rather than the prompt text, and
                // DateTimeUtil.compareLengthTime returns false for the delay date against the
                // current end date; any other combination disables it.
                if (s.length()>2 && !TextUtils.isEmpty(tv_decoration_delay_time.getText()) && !"请选择延期时间".equals(tv_decoration_delay_time.getText()) && !DateTimeUtil.compareLengthTime(tv_decoration_delay_time.getText().toString(),tv_decoration_time.getText().toString())) {
                    findViewById(R.id.btn_submit).setEnabled(true);
                } else {
                    findViewById(R.id.btn_submit).setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void initData() {
        setTitle("装修延期");
        tv_house_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName() + MyApplication.Instance().getUserInfo().getMainBuildingName() + MyApplication.Instance().getUserInfo().getMainHouseName());
        tv_apply_name.setText(MyApplication.Instance().getUserInfo().getUserName());
        tv_apply_phone.setText(MyApplication.Instance().getUserInfo().getMobile());
        // The displayed end date is also passed to the date picker as its starting point, so
        // whatever format getSimpleDate produces is what the picker and compareLengthTime receive.
        tv_decoration_time.setText(TimeUtil.getSimpleDate(getIntent().getStringExtra("endTime")));
    }


    public void onTimeClick(View view) {
        Intent intent = new Intent(DecorationDelayActivity.this, WheelSelectDateActivity.class);
        // dateNumber 90 and the current end date set the picker's range; the chosen value comes
        // back under the "Date" key with request code 1.
        intent.putExtra("dateNumber",90);
        intent.putExtra("date",tv_decoration_time.getText().toString());
        intent.putExtra("title","选择延期时间");
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (data == null)
            return;
        if (requestCode == 1) {
            // A cancelled picker returns null data and is ignored above, so an earlier choice and
            // button state survive it.
            tv_decoration_delay_time.setText(data.getStringExtra("Date"));
            tv_decoration_delay_time.setTextColor(Color.parseColor("#FF222222"));
            // Repeats the text watcher's rule because either path may run last; a change to the
            // enabling conditions has to be made in both places or the button can be left in the
            // wrong state. The prompt check is omitted here because the label has just been set
            // from the picker.
            if (!TextUtils.isEmpty(et_preson.getText()) && et_preson.getText().length() > 2 && !DateTimeUtil.compareLengthTime(tv_decoration_delay_time.getText().toString(), tv_decoration_time.getText().toString())) {
                findViewById(R.id.btn_submit).setEnabled(true);
            } else {
                findViewById(R.id.btn_submit).setEnabled(false);
            }
        }
    }

    public void onSumbitClick(View view) {
        // No user means no request and no feedback; the loading dialog is shown only after this
        // check passes.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("decorateId", getIntent().getStringExtra("decorateId"));
        // Status "09" is the fixed code for a delay request; the reason and new end date are sent
        // as the label and field text exactly as shown.
        params.put("status", "09");
        params.put("reason", et_preson.getText().toString());
        params.put("endDate", tv_decoration_delay_time.getText().toString());
        HttpClient.post(DecorationConfig.GET_DECORTATION_DELAY_URL, params, new SimpleHttpListener<DecorationDelayResult>() {
            @Override
            public void onSucceed(DecorationDelayResult result) {
                loadingDialog.closeDialog();
                if (result.getCode() == 10000) {
                    // Same completion path as the inspection screen: an empty-message
                    // DecorationEvent for subscribers to refresh, then this screen closes.
                    EventBus.getDefault().post(new DecorationEvent(""));
                    finish();
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(DecorationDelayResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
