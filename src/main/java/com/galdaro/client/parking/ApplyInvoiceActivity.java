/*
 * Collects the bill IDs, type, total amount and invoice title passed in by the launching screen,
 * and shows the amount and title. When the user taps apply, it posts an invoice request. On a
 * 10000 response it opens ApplyInvoiceSuccess, posts a FirstEvent on the default EventBus and
 * closes itself; any other response shows the server's description as a toast.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.model.GetCarTempOrParkingSpaceBillResult;
import com.galdaro.client.parking.view.FirstEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ApplyInvoiceActivity extends BaseActivity {


    private TextView tv_invoideces_title;
    private TextView tv_money;
    /**
     * Raw extra strings kept by initData so that onInvoiceClick can send them unchanged; they stay
     * null until initData has run.
     */
    private String allMoney;
    private String type;
    private String billIDs;
    private String name;
    private TextView tv_hint_other;
    private SpannableString msp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_invoice);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tv_invoideces_title = (TextView) findViewById(R.id.tv_invoideces_title);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_hint_other = (TextView) findViewById(R.id.tv_hint_other);


        // Only the first character of the hint text (span 0 to 1) is drawn in the orange colour;
        // the rest keeps the view's default colour.
        msp = new SpannableString(getString(R.string.string_hint));
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_orange)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_hint_other.setText(msp);


    }

    @Override
    public void initData() {

        setTitle("开票信息");

        Intent intent = getIntent();
        billIDs = intent.getStringExtra("billIDs");
        type = intent.getStringExtra("type");
        allMoney = intent.getStringExtra("allMoney");
        name = intent.getStringExtra("name");

        // The amount string is shown as received with the yuan suffix appended, so an extra of
        // "25.00" displays as "25.00元".
        tv_money.setText(allMoney + "元");
        tv_invoideces_title.setText(name);

    }


    /**
     * Builds the request from the current user's project code and mobile plus the four saved
     * extras.
     */
    public void onInvoiceClick(View view) {

        Map<String, Object> invoiceMap = new HashMap<String, Object>();

        // If reading the user info throws, the keys after the failing put are missing, but the
        // request below is still sent.
        try {
            invoiceMap.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
            invoiceMap.put("mobile", MyApplication.Instance().getUserInfo().getMobile());
            invoiceMap.put("type", type);
            invoiceMap.put("billIDs", billIDs);
            invoiceMap.put("name", name);
            invoiceMap.put("amount", allMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.post("ghome/parking/applyInvoice.do", invoiceMap, new SimpleHttpListener<GetCarTempOrParkingSpaceBillResult>() {
            @Override
            public void onSucceed(GetCarTempOrParkingSpaceBillResult result) {
                // 10000 is the success code, the same one the other request handlers here check;
                // any other code is reported through getDesc.
                if (result.getCode() == 10000) {
                    Intent intent = new Intent(ApplyInvoiceActivity.this, ApplyInvoiceSuccess.class);
                    startActivity(intent);
                    // Subscribers on the default bus receive a FirstEvent carrying an empty string
                    // once the application succeeds, before this screen finishes.
                    EventBus.getDefault().post(new FirstEvent(""));
                    finish();
                } else {
                    showToast(result.getDesc());
                }
            }

            @Override
            public void onFailed(GetCarTempOrParkingSpaceBillResult result) {
                // A failed request closes the loading dialog and shows the description together
                // with the code.
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
