/*
 * Shows the details of one visitor's parking reservation and offers an action that depends on the
 * reservation status. initData reads the reservation passed in the intent, fills the text fields,
 * builds the share text and calls initType, which sets the button label, hides rows and shows or
 * hides the share icon. The same status decides what onNoAppointmentCar does: start a fee lookup,
 * confirm a cancellation, or open the rebooking screen. The fee lookup sets lockState and feeState
 * from the server reply, and intoActivity then picks the next screen.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.CancelReserveSpaceResult;
import com.galdaro.client.parking.model.FindReserveResult;
import com.galdaro.client.parking.model.GetOrderInfoResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.share.ShareToolsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆详情是（status=4）显示的是取消预约
 * （status=3）代缴停车费
 * 其他状态显示再次预约停车
 */
public class CarVisitorsDetailActivity extends BaseActivity {

    /**
     * Reservation read from the "ParkingCarInfo" extra in initData; the click handlers and network
     * requests read its status, plate, park and reserve id.
     */
    FindReserveResult.FindReserveInfo info;
    /**
     * Share icon in the top bar, set by setRigthDrawable; the initType branches change its
     * visibility, so initView must have run before initData calls initType.
     */
    private View view;
    /**
     * 0 until a fee lookup returns, then 1 when the order's lock flag is "0" and 2 otherwise.
     */
    private int lockState = 0;
    /**
     * 0 until a fee lookup returns, then 1 when nothing is payable and 2 when the payable amount
     * is above zero.
     */
    private int feeState = 0;
    /**
     * Invitation text built in initData and sent to the share screen as its "content" extra.
     */
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_visitors_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setRigthDrawable();
    }

    @Override
    public void initData() {
        setTitle("详情");
        // The caller must supply this extra; every later line in this method dereferences info.
        info = (FindReserveResult.FindReserveInfo) getIntent().getSerializableExtra("ParkingCarInfo");
        ((TextView) this.findViewById(R.id.tv_car_number)).setText(info.getPlateNo());
        ((TextView) findViewById(R.id.tv_visitors_park_name)).setText(info.getParkName());
        ((TextView) findViewById(R.id.tv_in_date)).setText(TimeUtil.getSimpleDate(info.getVisitDate()));
        ((TextView) findViewById(R.id.tv_visitors_names)).setText(info
                .getVisitName());
        ((TextView) findViewById(R.id.tv_visitors_phone_number))
                .setText(StringUtil.getPhoneEncryption(info.getVisitMobile()));
        //未入场没有进场时间
        if (!StringUtil.isEmpty(info.getEntryTime())) {
            ((TextView) findViewById(R.id.tv_in_park_time)).setText(info.getEntryTime());
        }
        //未离场没有离场时间
        if (!StringUtil.isEmpty(info.getLeaveTime())) {
            ((TextView) findViewById(R.id.tv_out_park_time)).setText(info.getLeaveTime());
        }
        String name = MyApplication.Instance().getUserInfo().getUserName();
        String userMobile = MyApplication.Instance().getUserInfo().getMobile();
        // Takes the characters at indices 7 to 10, the last four of an 11-digit number; the stored
        // mobile needs at least 11 characters or substring throws.
        String mobileTail = userMobile.substring(7, 11);
        String projectName = MyApplication.Instance().getUserInfo().getMainProjectName();
        shareContent = "尊敬的" + info.getVisitName() + "，您的好友" + name + "(手机尾号" + mobileTail +
                ")邀请您在" + TimeUtil.toChinestTime(info.getVisitDate()) + "前往【" + projectName + "】做客，" +
                "届时您可驾车进入【" + info.getParkName() + "】";
        initType(info.getStatus());
    }

    private void setRigthDrawable() {
        view = findViewById(R.id.btn_right);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Converts 17 dp to pixels and rounds to nearest by adding 0.5 before truncating: density
        // 1.5 gives 25.5 + 0.5 = 26 px, density 2.0 gives 34.5, truncated to 34.
        params.width = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
        params.height = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
        params.rightMargin = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
        view.setLayoutParams(params);
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_img));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is read at click time, so it must already have been built by
                // initData.
                onVisitorShareClick();
            }
        });
    }

    //visitor分享
    public void onVisitorShareClick() {
        Intent intent = new Intent(this, ShareToolsActivity.class);
        // Both the type and shareType extras are 6 for visitor sharing; the share content itself
        // comes from shareContent.
        intent.putExtra("type", 6);
        intent.putExtra("shareType", 6);
        intent.putExtra("title", "");
        intent.putExtra("content", shareContent);
        intent.putExtra("phoneNum", MyApplication.Instance().getUserInfo().getMobile());
        startActivity(intent);
        overridePendingTransition(R.anim.picselect_slide_in,
                R.anim.picselect_slide_out);
    }

    /**
     * Status "3" gives the pay-fee layout, "4" the cancel layout (the only one that shows the
     * share icon), "2" and "5" rebooking with the entry and exit rows hidden, and any other status
     * rebooking with every row kept.
     */
    public void initType(String status) {
        //payCarCost
        if (status.equals("3")) {
            payCarCost();
            //取消预约
        } else if (status.equals("4")) {
            cancelLation();
        } else if (status.equals("5") || status.equals("2")) {
            parkAgainAdd();
        } else {
            parkAgain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks only the result code: when the rebooking screen started by initAppointmentAgain
        // returns 5, this screen passes 5 on to its own caller and closes; other results leave it
        // open.
        if (resultCode == 5) {
            setResult(5);
            finish();
        }
    }

    public void cancelLation() {
        findViewById(R.id.line_one).setVisibility(View.GONE);
        findViewById(R.id.gone_in_time).setVisibility(View.GONE);
        findViewById(R.id.line_tow).setVisibility(View.GONE);
        findViewById(R.id.gone_out_time).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_last_button)).setText("取消预约");
        view.setVisibility(View.VISIBLE);
    }

    public void payCarCost() {
        // A car waiting to pay has entered but not left, so only the exit-time row is hidden.
        findViewById(R.id.line_tow).setVisibility(View.GONE);
        findViewById(R.id.gone_out_time).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_last_button)).setText("代缴停车费");
        view.setVisibility(View.GONE);
    }

    public void parkAgain() {
        ((TextView) findViewById(R.id.tv_last_button)).setText("再次预约停车");
        view.setVisibility(View.GONE);
    }

    public void parkAgainAdd() {
        findViewById(R.id.line_one).setVisibility(View.GONE);
        findViewById(R.id.gone_in_time).setVisibility(View.GONE);
        findViewById(R.id.line_tow).setVisibility(View.GONE);
        findViewById(R.id.gone_out_time).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_last_button)).setText("再次预约停车");
        view.setVisibility(View.GONE);
    }

    /**
     * Branches on the same status values as initType, so the action matches the button label;
     * statuses 2, 5 and any other all lead to rebooking.
     */
    public void onNoAppointmentCar(View view) {
        if (info.getStatus().equals("3")) {
            initCarCost();
        } else if (info.getStatus().equals("4")) {
            confirmCancelAppointment();
        } else {
            initAppointmentAgain();
        }
    }

    public void initCarCost() {
        loadingDialog.showDialog();
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        // The fee lookup is keyed by park, plate and the user's main project code; the reply goes
        // to onOrderInfoResult.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("parkId", info.getParkId());
        paramMap.put("plateNo", info.getPlateNo());
        paramMap.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(ParkConfig.PARKING_GET_CAR_CAST_PAY, paramMap,
                new SimpleHttpListener<GetOrderInfoResult>() {

                    @Override
                    public void onSucceed(GetOrderInfoResult t) {
                        onOrderInfoResult(t);
                    }

                    @Override
                    public void onFailed(GetOrderInfoResult t) {
                        loadingDialog.closeDialog();
                        showToast(t.getDesc(), t.getCode());
                    }
                });
    }

    public void confirmCancelAppointment() {
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        // Built before the dialog and final so the confirm listener can capture it; nothing is
        // sent unless the user confirms.
        final Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("parkId", info.getParkId());
        paramMap.put("plateNo", info.getPlateNo());
        paramMap.put("reserveId", info.getReserveId());
        paramMap.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        new SweetAlertDialog(this)
                .setContentText(getString(R.string.cancel_appointoment_msg))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        loadingDialog.showDialog();
                        // Network failure only closes the loader and shows a toast; a reply,
                        // successful or not, goes to cancelAppointment.
                        HttpClient.post(ParkConfig.PARKING_GET_CAR_CANCEL_APPOINTMENT, paramMap,
                                new SimpleHttpListener<CancelReserveSpaceResult>() {

                                    @Override
                                    public void onSucceed(CancelReserveSpaceResult t) {
                                        cancelAppointment(t);
                                    }

                                    @Override
                                    public void onFailed(CancelReserveSpaceResult t) {
                                        loadingDialog.closeDialog();
                                        showToast(t.getDesc(), t.getCode());

                                    }

                                });

                    }
                }).setCancelText(getString(R.string.usersetting_cancel))
                .setConfirmText(getString(R.string.usersetting_ok)).show();

    }

    private void initAppointmentAgain() {
        Intent intent = new Intent();
        intent.setClass(this, AddCarVisitorsActivity.class);
        intent.putExtra("number", info.getPlateNo());
        intent.putExtra("visitorName", info.getVisitName());
        intent.putExtra("visitorPhone", info.getVisitMobile());
        intent.putExtra("parkId", info.getParkId());
        // Request code 5; onActivityResult reacts to a result code of 5 from this screen.
        startActivityForResult(intent, 5);

    }

    private void cancelAppointment(CancelReserveSpaceResult t) {
        loadingDialog.closeDialog();
        // Code 10000 marks success: the caller gets result code 3 and this screen closes, while
        // any other code leaves it open with the server's message.
        if (t.getCode() == 10000) {
            showToast(t.getDesc(), t.getCode());
            setResult(3);
            finish();
        } else {
            showToast(t.getDesc(), t.getCode());
        }
    }

    private void onOrderInfoResult(GetOrderInfoResult result) {
        loadingDialog.closeDialog();
        // Only code 10000 moves on to choosing the next screen; any other code shows the server's
        // message and leaves both states unchanged.
        if (result.getCode() == 10000) {
            initCostIntent(result.getResult());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initCostIntent(GetOrderInfoResult.GetOrderInfo result) {
        if (result == null) return;
        // payable must be an integer string, because Integer.parseInt throws NumberFormatException
        // on anything else, such as "5.00".
        int payable = Integer.parseInt(result.getPayable());
        if (result.getLockFlag().equals("0")) {
            lockState = 1;
        } else {
            lockState = 2;
        }

        // For example payable "0" with lock flag "0" gives lockState 1 and feeState 1, and payable
        // "5" with the same flag gives feeState 2.
        if (payable > 0) {
            feeState = 2;
        } else {
            feeState = 1;
        }
        intoActivity();
    }

    public void intoActivity() {
        // Locked with nothing to pay opens the payment-success screen with isLeavePark "false";
        // locked with a fee due opens the temporary-car payment screen.
        if (lockState == 1 && feeState == 1) {
            Intent intent = new Intent();
            intent.setClass(CarVisitorsDetailActivity.this,
                    PaymentSuccessForLeaveActivity.class);
            intent.putExtra("isLeavePark", "false");
            startActivity(intent);
            finish();
        } else if (feeState == 2 && lockState == 1) {
            Intent intent = new Intent();
            intent.setClass(CarVisitorsDetailActivity.this,
                    ChargePaymentForTemporaryCarActivity.class);
            intent.putExtra("parkId", info.getParkId());
            intent.putExtra("plateNo", info.getPlateNo());
            intent.putExtra("parkName", info.getParkName());
            startActivity(intent);
            finish();
        } else if (lockState == 2) {
            new SweetAlertDialog(this)
                    .setContentText(getString(R.string.not_lock_msg))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).setConfirmText(getString(R.string.sure_ok)).show();
        }
    }

}
