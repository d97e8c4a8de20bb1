/*
 * Lets the user fill in and submit an air-conditioning overtime request. initData reads the
 * service type from the launching intent and pre-fills the contact from the logged-in user; the
 * contact can be replaced through AirNewContactsActivity, whose result arrives in
 * onActivityResult. The start and end fields open an hour picker, and its callback checks the pick
 * against the current time and then against the other field. isStart and calendars are shared
 * between the click handlers and that callback. airSubmit requires both times, posts the form, and
 * on code 10000 opens the success screen and finishes this one.
 */
package com.galdaro.client.airconditioner;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.citypicker.picker.DateHourPicker;
import com.pelreren.lib.view.citypicker.utils.ConvertUtils;
import com.pelreren.lib.view.dialog.SweetAlertDialog_air;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.model.AirConditionerBean;
import com.galdaro.client.base.BaseActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 空调加时
 */

public class AirConditioningOvertimeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right_1)
    TextView btnRight1;
    @BindView(R.id.air_start_time)
    TextView airStartTime;
    @BindView(R.id.air_end_time)
    TextView airEndTime;
    @BindView(R.id.air_area)
    EditText airArea;
    @BindView(R.id.air_remake)
    EditText airRemake;
    @BindView(R.id.air_name)
    TextView airName;
    @BindView(R.id.air_phone)
    TextView airPhone;
    /**
     * Service code taken from the launching intent's "type" extra and sent as serviceCode; it is
     * null when the extra is absent.
     */
    String type;

    /**
     * Contact name that is submitted: it starts as the user's name and is replaced by a contact
     * picked in AirNewContactsActivity. Submit reads the phone from the airPhone view, which
     * initData and onActivityResult keep in step with the name.
     */
    String newName;
    String newPhone;

    @OnClick(R.id.air_submit)
    void airSubmit() {
        // Only emptiness is checked here; the not-in-the-past check and start/end ordering are
        // applied when the picker writes these fields.
        if (TextUtils.isEmpty(airStartTime.getText().toString())) {
            showToast("申请开始时间不能为空!");
            return;
        }
        if (TextUtils.isEmpty(airEndTime.getText().toString())) {
            showToast("申请结束时间不能为空!");
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        map.put("contactName", newName);
        map.put("contactMobile", airPhone.getText().toString());
        // The fields hold text ending in an hour and ":00" minutes, so appending ":00" adds
        // seconds; a picked hour 15 becomes text ending in " 15:00:00".
        map.put("startDate", airStartTime.getText().toString() + ":00");
        map.put("endDate", airEndTime.getText().toString() + ":00");
        map.put("remark", airRemake.getText().toString());
        map.put("serviceCode", type);
        map.put("area", airArea.getText().toString());
        HttpClient.post(AirConditioningConfig.CHECKAIRCONDIYIONAPPLY, map, new SimpleHttpListener<AirConditionerBean>() {
            @Override
            public void onSucceed(AirConditionerBean data) {
                // Only code 10000 counts as accepted; any other code, like a transport failure,
                // closes the dialog and shows the returned description and code.
                if (data.getCode() == 10000) {
                    Intent intent = new Intent(AirConditioningOvertimeActivity.this, AirConditioningSubmitSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    loadingDialog.closeDialog();
                    showToast(data.getDesc(), data.getCode());
                }
            }

            @Override
            public void onFailed(AirConditionerBean data) {
                loadingDialog.closeDialog();
                showToast(data.getDesc(), data.getCode());
            }
        });
    }

    @OnClick(R.id.air_cancel)
    void airCancel() {
        // Asks for confirmation before discarding the form; only the confirm listener finishes the
        // activity.
        new SweetAlertDialog_air(this)
                .setContentText(getString(R.string.air_dialog_text))
                .setConfirmClickListener(new SweetAlertDialog_air.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog_air sweetAlertDialog_air) {
                        sweetAlertDialog_air.dismissWithAnimation();
                        finish();
                    }
                })
                .setCancelText(getString(R.string.usersetting_cancel))
                .setTitleText("取消申请")
                .setConfirmText(getString(R.string.usersetting_ok))
                .show();

    }

    @OnClick(R.id.air_start_time)
    void airStartTime() {
        // isStart tells the shared picker callback and setTimeIfOrdered which field the next pick
        // is for.
        isStart = true;
        showDatePicker();
    }

    @OnClick(R.id.air_end_time)
    void airEndTime() {
        isStart = false;
        showDatePicker();
    }

    @OnClick(R.id.btn_right_1)
    void btnRight() {
        startActivity(new Intent(this, AirConditioningRecordActivity.class));
    }

    @OnClick(R.id.air_select_new_contacts)
    void airSelectNewContacts() {
        Intent intent = new Intent(this, AirNewContactsActivity.class);
        // Request code 100 is the one matched in onActivityResult.
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 100 that carries data replaces the contact, whatever the
        // resultCode; a null intent leaves the current contact in place.
        if (requestCode == 100) {
            if (data != null) {
                newName = data.getStringExtra("new_name");
                newPhone = data.getStringExtra("new_phone");
                airName.setText(newName);
                airPhone.setText(newPhone);
            }

        }
    }

    @Override
    public void initView() {
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; initData uses these bound views, so it relies on this having run first.
        setContentView(R.layout.activity_air_conditioning_overtime);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        tvTitle.setText("空调加时");
        btnRight1.setVisibility(View.VISIBLE);
        btnRight1.setText("申请记录");
        btnRight1.setTextColor(getResources().getColor(R.color.color_636467));

        // The submitted name is the plain user name, while the displayed name has a suffix marking
        // it as the user.
        newName = MyApplication.Instance().getUserInfo().getUserName() + "";
        airName.setText(MyApplication.Instance().getUserInfo().getUserName() + "(您)");
        airPhone.setText(MyApplication.Instance().getUserInfo().getMobile());
    }

    /**
     * Shared with the picker callback: isStart selects the field to fill, and calendars holds the
     * moment the picker was opened, which each pick is checked against.
     */
    Boolean isStart = true;
    Calendar calendars;

    private void showDatePicker() {
        DateHourPicker picker = new DateHourPicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setPadding(10);
        picker.setTopPadding(ConvertUtils.toPx(this, 30));
        picker.setTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setTopLineColor(getResources().getColor(R.color.color_0084AB));
        picker.setDividerColor(getResources().getColor(R.color.color_0084AB));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setCancelTextColor(getResources().getColor(R.color.color_0084AB));
        picker.setDividerVisible(false);

        // Now is captured when the picker opens, so the past-time check compares against this
        // moment, not the moment the user confirms.
        calendars = Calendar.getInstance();
        // 获取当前年月日
        int year = calendars.get(Calendar.YEAR);
        // Calendar months are zero-based, hence +1 to match the picker's one-based months; the
        // callback does the same when comparing.
        int month = calendars.get(Calendar.MONTH) + 1;
        int day = calendars.get(Calendar.DATE);
        int hour = calendars.get(Calendar.HOUR_OF_DAY);

        // Selectable range runs from January 1 of this year to December 31 of next year; hours in
        // that range that are already past are refused by the callback.
        picker.setRangeEnd(year + 1, 12, 31);//结束时间
        picker.setRangeStart(year, 1, 1);//开始时间
        // Preselects the current date and hour.
        picker.setSelectedItem(year, month, day, hour, 0);//选中项

        picker.setOnDatePickListener(new DateHourPicker.OnHourDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day, String hour) {
                // Compares field by field: year, month, day, hour. Equal means check the next
                // field, earlier returns (compareToNow already showed the toast), later accepts.
                // An equal hour is rejected, so at 14:30 today's 14 is refused and 15 accepted.
                int cmpYear = compareToNow(calendars.get(Calendar.YEAR), year);
                if (cmpYear == 2) {
                    int cmpMonth = compareToNow(calendars.get(Calendar.MONTH) + 1, month);
                    if (cmpMonth == 2) {
                        int cmpDay = compareToNow(calendars.get(Calendar.DATE), day);
                        if (cmpDay == 2) {
                            int cmpHour = compareToNow(calendars.get(Calendar.HOUR_OF_DAY), hour);
                            if (cmpHour == 2) {
                                showToast("时间选择不能比当前时间早");
                                return;
                            } else {
                                if (cmpHour == 1) {
                                    return;
                                }
                            }
                        } else {
                            if (cmpDay == 1) {
                                return;
                            }
                        }
                    } else {
                        if (cmpMonth == 1) {
                            return;
                        }
                    }
                } else {
                    if (cmpYear == 1) {
                        return;
                    }
                }

                // Minutes are always written as 00, so each field holds year-month-day, a space,
                // then hour:00.
                String time = year + "-" + month + "-" + day + " " + hour + ":00";
                // The arguments are swapped so that targetView is always the field being set and
                // otherView the other one.
                if (isStart) {
                    setTimeIfOrdered(airStartTime, airEndTime, time);
                } else {
                    setTimeIfOrdered(airEndTime, airStartTime, time);
                }
            }
        });
        picker.show();

    }


    /**
     * Returns 1 when nowValue is greater than the parsed value, and also shows the toast. Returns 2
     * when equal and 3 when less. Integer.parseInt throws on a non-numeric pickedValue.
     */
    public int compareToNow(int nowValue, String pickedValue) {
        // Example with now at hour 14: a pick of "13" shows the toast and returns 1, "14" returns
        // 2, and "15" returns 3.
        if (nowValue > Integer.parseInt(pickedValue)) {
            showToast("时间选择不能比当前时间早");
            return 1;
        } else if (nowValue == Integer.parseInt(pickedValue)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Writes time into targetView unless the other field is filled and TimeUtil.setTimeComparison
     * returns true for the pair, in which case the ordering toast is shown and targetView keeps
     * its previous text. isStart is passed along with both times.
     */
    public void setTimeIfOrdered(TextView targetView, TextView otherView, String time) {
        String time2 = otherView.getText().toString();
        if (!TextUtils.isEmpty(time2)) {
            if (!TimeUtil.setTimeComparison(time, time2, isStart)) {
                targetView.setText(time);
            } else {
                showToast("结束时间不能比开始时间早");
            }
        } else {
            // With the other field still empty there is nothing to order against, so the pick is
            // accepted as it is.
            targetView.setText(time);
        }
    }


}
