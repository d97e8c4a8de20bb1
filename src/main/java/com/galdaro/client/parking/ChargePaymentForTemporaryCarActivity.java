/*
 * Shows a temporary car's parking order and sends its payable amount to payment. initData takes
 * the order from the Intent extra temporaryCarOrderInfo when it is present. Otherwise it posts the
 * project code, plate and park id, and keeps the result on code 10000. Either way, setData fills
 * the screen from info, and when the order has a delay time it works out a leave-by time with
 * addMinuteData and keeps it in leaveTime. The pay button starts PayActivity for a result; a
 * returned Intent opens the success page, passing leaveTime, and finishes this screen.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelreren.lib.CommonImageAdapter;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CountDownView2;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.GetTemporaryOrderInfo;
import com.galdaro.client.parking.model.GetTemporaryOrderInfoResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.pay.PayActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 充值缴费临时车
 */
public class ChargePaymentForTemporaryCarActivity extends BaseActivity {

    private View layoutTopbar;
    private TextView btnRight;

    private TextView tvCarNum;//车牌号
    private TextView tvPark;//停车场name
    private TextView tvEnterDate;//入场时间
    private TextView tvChargeDate;//缴费时间
    private TextView tvMoney1;//需缴金额1
    private GridView gvCarImg;
    private TextView tvLeaveTime;//出场时间
    private TextView tvMoney2;//需缴金额2

    private TextView tvToPay;//去支付

    private CardView showTime;
    private CountDownView2 cdvResetTime;
    /**
     * The leave-by time in MM-dd HH:mm:ss form. It stays empty when the order has no delay time,
     * and it is sent to the success page as it is.
     */
    private String leaveTime = "";

    //停车场id
    private String parkId = "";
    //车牌号
    private String plateNo = "";
    private String parkName = "";
    /**
     * Starts as an empty order, but initData replaces it with the Intent extra, which may be null.
     * The pay button and setData both check for null.
     */
    private GetTemporaryOrderInfo info = new GetTemporaryOrderInfo();

    private static final int PAY_REQUEST_CODE = 1001;//支付

    //消息 1：临时车订单信息结果
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj must then be a GetTemporaryOrderInfoResult or
            // the cast throws. The rest follows the same path as the HTTP success callback in
            // initData.
            if (msg.what == 1) {
                loadingDialog.dismiss();
                GetTemporaryOrderInfoResult response = (GetTemporaryOrderInfoResult) msg.obj;
                if (response.getCode() == 10000) {
                    info = response.getResult();
                    setData();
                } else {
                    showToast(response.getDesc(), response.getCode());
                }
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for any view lookup
        // that the base class's onCreate starts.
        setContentView(R.layout.activity_charge_payment_for_temporary_car);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("充值缴费");
        findViews();
    }

    private void findViews() {
        layoutTopbar = findViewById(R.id.layout_topbar);
        btnRight = (TextView) layoutTopbar.findViewById(R.id.btn_right_1);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("历史记录");

        tvCarNum = (TextView) findViewById(R.id.tv_car_num);
        tvPark = (TextView) findViewById(R.id.tv_park);
        showTime = (CardView) findViewById(R.id.show_time);
        cdvResetTime = (CountDownView2) findViewById(R.id.cdv_reset_time);
        tvEnterDate = (TextView) findViewById(R.id.tv_enter_date);
        tvChargeDate = (TextView) findViewById(R.id.tv_charge_date);
        tvMoney1 = (TextView) findViewById(R.id.tv_money1);
        gvCarImg = (GridView) findViewById(R.id.gv_car_img);
        tvLeaveTime = (TextView) findViewById(R.id.tv_leave_time);
        tvMoney2 = (TextView) findViewById(R.id.tv_money2);
        tvToPay = (TextView) findViewById(R.id.tv_to_pay);
        setListener();
    }

    private void setListener() {

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargePaymentForTemporaryCarActivity.this, PayHistoryActivity.class);
                startActivity(intent);
            }
        });


        tvToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null order leaves nothing to pay, so the tap is ignored.
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(ChargePaymentForTemporaryCarActivity.this, PayActivity.class);
                intent.putExtra("tradeType", 5);
                intent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
                intent.putExtra("serviceCode", "PF002");
                //订单类型：01月固车订单，02临时车订单
                intent.putExtra("orderType", "02");
                //停车场id
                intent.putExtra("parkId", parkId);
                //车牌号
                intent.putExtra("plateNo", plateNo);
                // Unlike the fixed-car screen, this one also sends the park name and the order
                // number as tpOrderNo.
                intent.putExtra("parkName", parkName);
                //支付金额(单位:元)
                intent.putExtra("payCount", new DecimalFormat("#0.00").format(info.getPayable()  / 100.0f) + "");
                intent.putExtra("tpOrderNo", info.getOrderNo());
                startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        });





    }



    @Override
    public void initData() {

        parkId = getIntent().getStringExtra("parkId");  //停车场Id
        plateNo = getIntent().getStringExtra("plateNo"); //车牌号
        parkName = getIntent().getStringExtra("parkName"); //停车场名称
        // An order passed in by the caller is shown at once, with no network request.
        info = (GetTemporaryOrderInfo) getIntent().getSerializableExtra("temporaryCarOrderInfo");
        if (info != null){
            setData();
        }else {
            loadingDialog.showDialog();
            if (MyApplication.Instance().getUserInfo() == null) {
                return;
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
            params.put("plateNo", TextUtils.isEmpty(plateNo) ? "" : plateNo);
            // An empty plate or park id is sent as an empty string.
            params.put("parkId", TextUtils.isEmpty(parkId) ? "" : parkId);
            HttpClient.post(ParkConfig.PARKING_TEMPORARY_ORDER_INFO, params, new SimpleHttpListener<GetTemporaryOrderInfoResult>() {
                @Override
                public void onSucceed(GetTemporaryOrderInfoResult response) {
                    loadingDialog.closeDialog();
                    // Code 10000 means success and its result replaces info. A null result makes
                    // setData do nothing.
                    if (response.getCode() == 10000) {
                        info = response.getResult();
                        setData();
                    }else {
                        showToast(response.getDesc(), response.getCode());
                    }
                }

                @Override
                public void onFailed(GetTemporaryOrderInfoResult response) {
                    loadingDialog.closeDialog();
                    showToast(response.getDesc(), response.getCode());
                }
            });
        }
    }


    private void setData() {

        if(info != null){

            tvCarNum.setText(TextUtils.isEmpty(plateNo) ? "" : plateNo);
            tvPark.setText(TextUtils.isEmpty(parkName) ? "" : parkName);
            // Entry and pay times are shown exactly as they arrive in the order.
            tvEnterDate.setText(info.getEntryTime());
            tvChargeDate.setText(info.getPayTime());
            // payable is in cents and is shown in yuan with two decimals; for example, 350 gives
            // 3.50. The pay button sends the same string as payCount.
            tvMoney1.setText(String.valueOf(new DecimalFormat("#0.00").format(info.getPayable() / 100.0f)));
            tvMoney2.setText(String.valueOf(new DecimalFormat("#0.00").format(info.getPayable() / 100.0f)));
            // A delay time of zero hides the leave-by notice and leaves leaveTime as it was.
            if (info.getDelayTime() == 0){
                tvLeaveTime.setVisibility(View.GONE);
            }else {

                // delayTime is added to payTime in minutes. For example, a pay time of 10:50:00
                // with delayTime 15 gives 11:05:00, after the month and day.
                leaveTime = addMinuteData(info.getPayTime(),info.getDelayTime());
                tvLeaveTime.setVisibility(View.VISIBLE);
                // The leave-by time is wrapped in a font tag, so Html.fromHtml shows it in orange
                // inside the sentence.
                tvLeaveTime.setText(Html.fromHtml("缴费后请在 <font color=\""+ "#FF7200" + "\"> " + leaveTime + "</font> 前离场，超时将重新计费。"));
            }

            // The order's elapsed time is handed to the countdown view shown in the showTime card.
            cdvResetTime.setTimeElapsedTime(info.getElapsedTime());

            final String entrImg = info.getEntryImg();
            // When entryImg is empty, the grid keeps whatever visibility the layout gave it.
            if (!TextUtils.isEmpty(entrImg)) {
                gvCarImg.setVisibility(View.VISIBLE);
                // StringUtil turns the image string into a list of image addresses. A null or
                // empty list hides the grid.
                final ArrayList imgList = StringUtil.stringToHttpImgsArrayList(entrImg, null);
                if (imgList != null && imgList.size() > 0) {
                    CommonImageAdapter commonImageAdapter = new CommonImageAdapter(this, imgList);
                    gvCarImg.setAdapter(commonImageAdapter);
                    gvCarImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ChargePaymentForTemporaryCarActivity.this, PicShowActivity.class);
                            // The full list and the tapped position let the viewer open on the
                            // chosen image.
                            intent.putExtra("picList", imgList);
                            intent.putExtra("index", position);
                            startActivity(intent);
                        }

                    });

                } else {
                    gvCarImg.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 日期加分钟
     * @param date 日期
     * @param minuteTime 分钟数
     */
    public String addMinuteData(String date, int minuteTime){

        // The date must match yyyy-MM-dd HH:mm:ss. If parsing fails for any reason, including a
        // null string, time stays at the current moment, so the result is now plus minuteTime.
        SimpleDateFormat format=new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time= new Date();
        try {
            time=format.parse(date);
        }
        catch (Exception e)
        {
           e.getStackTrace();
        }
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(time);
        //日期+ minuteTime分钟
        calendar.add(calendar.MINUTE,minuteTime);
        Date date1=calendar.getTime();
        // The returned text leaves out the year, so only month, day and time reach the notice and
        // the success page.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return simpleDateFormat.format(date1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null)
            return;
        switch (requestCode) {
            case PAY_REQUEST_CODE://支付结果页面回调
                Intent intent = new Intent(this, PaymentSuccessActivity.class);
                // false marks the temporary-car case. leaveTime is forwarded even when it is
                // empty.
                intent.putExtra("EXTRA_DATA_IS_FIXED", false);
                intent.putExtra("EXTRA_DATA_LEAVE_TIEM", leaveTime);
                startActivity(intent);
                finish();
                break;
        }
    }


}
