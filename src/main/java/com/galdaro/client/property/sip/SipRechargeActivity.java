/*
 * Shows the SIP recharge screen for the user's main house and drives a top-up from account choice
 * to payment. initData posts the house code to houseAccounts.do, and initResultData shows the
 * first returned account's balances or an empty view. The user then picks an account (request 100)
 * and a recharge usage (request 101) in SipRechargeSelectUsageListActivity, and enters or presets
 * an amount. onPayClick asks bookStatus.do whether the chosen book may be paid, then opens
 * PayActivity (request 10001). On success onActivityResult adds the amount to the shown balances
 * locally. The EventBus subscription lets another screen close this one by posting a "finsh"
 * event.
 */
package com.galdaro.client.property.sip;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.model.sip.SipRechargeEvent;
import com.galdaro.client.property.model.sip.SipRechargeIsPayResult;
import com.galdaro.client.property.model.sip.SipRechargePageResult;
import com.galdaro.client.property.model.sip.SipRechargeUsedResult;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SipRechargeActivity extends BaseActivity {
    /**
     * Full account list from the last successful houseAccounts.do call, handed to the account
     * chooser; it stays null until a load returns at least one account.
     */
    private List<SipRechargePageResult.HomeInfo> accounts;
    private TextView btn_right_1;
    private TextView tv_top_adress;
    private EditText et_number_money;
    private TextView tv_name_recharge;
    // 充值金额
    private TextView tv_rechager_number;
    // 可用余额
    private TextView tv_can_use_number;
    // 冻结余额
    private TextView tv_used_number;
    @Override
    public void initView() {
        setContentView(R.layout.activity_recharge);
        btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        et_number_money = (EditText) findViewById(R.id.et_number_money);
        tv_name_recharge = (TextView) findViewById(R.id.tv_name_recharge);
        tv_rechager_number = (TextView) findViewById(R.id.tv_rechager_number);
        tv_can_use_number = (TextView) findViewById(R.id.tv_can_use_number);
        tv_used_number = (TextView) findViewById(R.id.tv_used_number);
        tv_top_adress = (TextView) findViewById(R.id.tv_top_address);
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setText("当前没有可充值账户哦\n如需添加充值账户请咨询物业服务中心");
        tv_recharge_for_use_data = (TextView) findViewById(R.id.tv_recharge_for_use_data);
        btn_right_1.setText("历史记录");
        btn_right_1.setTextColor(getResources().getColor(R.color.text_color_recharg));
        // The history button needs an account code, so it does nothing until initResultData or an
        // account choice has set accountCode.
        btn_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(accountCode != null){
                    SipRechargeHistoryRecordActivity.actionStart(SipRechargeActivity.this,accountCode);
                }

            }
        });
        // Registering here pairs with the unregister in onDestroy, and the isRegistered check
        // stops a second registration from throwing.
        registerEventBus();
    }

    @Override
    public void initData() {
        setTitle("充值");
        // The dialog is closed by the failure callback or by initResultData, whichever runs.
        loadingDialog.showDialog();
        // Project, building and house names are joined with no separator.
        tv_top_adress.setText(MyApplication.Instance().getUserInfo().getMainProjectName() +
                MyApplication.Instance().getUserInfo().getMainBuildingName()+MyApplication.Instance().getUserInfo().getMainHouseName());
        Map<String, Object> param = new HashMap<>();
        param.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post("house/sip/houseAccounts.do", param, new SimpleHttpListener<SipRechargePageResult>() {
            @Override
            public void onSucceed(SipRechargePageResult result) {
                initResultData(result);
            }

            @Override
            public void onFailed(SipRechargePageResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 设置数据
     * @param result
     */
    private void initResultData(SipRechargePageResult result) {
        loadingDialog.closeDialog();
        // 10000 is the success code, and every other code only raises a toast and leaves the views
        // unchanged.
        if (result.getCode() == 10000) {
            if(result.getResult() != null && result.getResult().size() > 0){
                DecimalFormat df = new DecimalFormat("0.00");
                // The first account is the default. With "0.00", 12.5 is shown as "12.50元", and
                // onActivityResult relies on that trailing "元" when it parses the text back.
                tv_rechager_number.setText(df.format(result.getResult().get(0).getTotal())+"元");
                tv_can_use_number.setText(df.format(result.getResult().get(0).getAvailable())+"元");
                tv_used_number.setText(df.format(result.getResult().get(0).getFreeze())+"元");
                tv_name_recharge.setText(result.getResult().get(0).getCustName());
                this.accounts = result.getResult();
                accountCode = result.getResult().get(0).getAccountCode();
                // A non-empty list shows the balance area and the history button. An empty or null
                // list shows the empty view and hides both the action button and the history
                // button.
                findViewById(R.id.sv_date).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_empty_view_my).setVisibility(View.GONE);
                tv_button.setVisibility(View.VISIBLE);
                btn_right_1.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.sv_date).setVisibility(View.GONE);
                findViewById(R.id.rl_empty_view_my).setVisibility(View.VISIBLE);
                tv_button.setVisibility(View.GONE);
                btn_right_1.setVisibility(View.GONE);
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }
    public void onChoseClick(View view){
        Intent intent = new Intent();
        intent.setClass(this,SipRechargeSelectUsageListActivity.class);
        // The cast lets the list travel as a Serializable extra, which only works if the list's
        // runtime type is serializable.
        intent.putExtra("result",(Serializable)accounts);
        intent.putExtra("name",tv_name_recharge.getText());
        // "01" asks the chooser for account selection and "02" for usage selection. The reply
        // arrives in onActivityResult under request 100 or 101.
        intent.putExtra("type","01");
        startActivityForResult(intent,100);
    }
    public void onChoseUsedClick(View view){
        Intent intent = new Intent();
        intent.setClass(this,SipRechargeSelectUsageListActivity.class);
        intent.putExtra("type","02");
        intent.putExtra("name",tv_recharge_for_use_data.getText());
        // Usages are listed per account, so the usage chooser is given the current accountCode
        // rather than the account list.
        intent.putExtra("accountCode",accountCode);
        startActivityForResult(intent,101);
    }

    /**
     * Routes the four preset buttons to choseNumber, and any other view id is ignored.
     */
    public void onClicks(View view){
        if(view.getId() == R.id.number_one){

            choseNumber(R.id.number_one);
        } else if(view.getId() == R.id.number_tow){
            choseNumber(R.id.number_tow);
        } else if(view.getId() == R.id.number_three){
            choseNumber(R.id.number_three);
        } else if(view.getId() == R.id.number_four){
            choseNumber(R.id.number_four);
        }
    }

    /**
     * Highlights only the pressed preset, greys the other three, and writes that preset's amount
     * (200, 500, 800 or 1000) into the amount field. An id matching no preset greys all four and
     * leaves the amount as it is.
     */
    public void choseNumber(int id){

        if(id ==R.id.number_one ){
            ((TextView) findViewById(R.id.number_one)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.number_one)).setBackgroundResource(R.drawable.selector_charge_orange_bg);
            et_number_money.setText("200");
        } else {
            ((TextView) findViewById(R.id.number_one)).setTextColor(getResources().getColor(R.color.text_color_recharg));
            ((TextView) findViewById(R.id.number_one)).setBackgroundResource(R.drawable.shape_rectanger_glay);
        }
        if(id ==R.id.number_tow){
            ((TextView) findViewById(R.id.number_tow)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.number_tow)).setBackgroundResource(R.drawable.selector_charge_orange_bg);
            et_number_money.setText("500");
        } else{
            ((TextView) findViewById(R.id.number_tow)).setTextColor(getResources().getColor(R.color.text_color_recharg));
            ((TextView) findViewById(R.id.number_tow)).setBackgroundResource(R.drawable.shape_rectanger_glay);
        }
        if(id ==R.id.number_three){
            ((TextView) findViewById(R.id.number_three)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.number_three)).setBackgroundResource(R.drawable.selector_charge_orange_bg);
            et_number_money.setText("800");
        } else{
            ((TextView) findViewById(R.id.number_three)).setTextColor(getResources().getColor(R.color.text_color_recharg));
            ((TextView) findViewById(R.id.number_three)).setBackgroundResource(R.drawable.shape_rectanger_glay);
        }
        if(id ==R.id.number_four){
            et_number_money.setText("1000");
            ((TextView) findViewById(R.id.number_four)).setTextColor(getResources().getColor(R.color.white));
            ((TextView) findViewById(R.id.number_four)).setBackgroundResource(R.drawable.selector_charge_orange_bg);
        } else{
            ((TextView) findViewById(R.id.number_four)).setTextColor(getResources().getColor(R.color.text_color_recharg));
            ((TextView) findViewById(R.id.number_four)).setBackgroundResource(R.drawable.shape_rectanger_glay);
        }
    }
    /**
     * Code of the account now on screen, sent to the usage chooser and the history screen.
     */
    private String accountCode;
    private TextView tv_recharge_for_use_data;
    private TextView tv_button;
    private TextView tv_tip;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both choosers answer with result code 100 and put the chosen item under the "data"
        // extra.
        if(requestCode == 100 && resultCode == 100){
            if(data != null){
                SipRechargePageResult.HomeInfo result = (SipRechargePageResult.HomeInfo)data.getSerializableExtra("data");
                tv_name_recharge.setText(result.getCustName());
                DecimalFormat df = new DecimalFormat("0.00");
                tv_rechager_number.setText(df.format(result.getTotal())+"元");
                tv_can_use_number.setText(df.format(result.getAvailable())+"元");
                tv_used_number.setText(df.format(result.getFreeze())+"元");
                accountCode = result.getAccountCode();
                // A usage belongs to one account, so switching accounts clears both the stored
                // usage and its label, and the user must pick a usage again before paying.
                payData = null;
                tv_recharge_for_use_data.setText("");
            }
        } else if(requestCode == 101 && resultCode == 100){
            if(data != null){
                SipRechargeUsedResult.RechargeUsed result = (SipRechargeUsedResult.RechargeUsed)data.getSerializableExtra("data");
                tv_recharge_for_use_data.setText(result.getAccBookName());
                // Label and payData are set together, which is why onPayClick can test the label
                // text to know that payData is present.
                payData = result;
            }
        } else if (requestCode == 10001 && resultCode == 1001) {
            //充值成功、
            DecimalFormat df = new DecimalFormat("0.00");
            // Balances are updated on screen without reloading. The last character "元" is cut
            // before parsing, while the amount field has no suffix and is parsed whole. For
            // example, "120.50元" plus "200" gives "320.50元".
            float oldTotal = Float.valueOf(tv_rechager_number.getText().toString().substring(0, tv_rechager_number.getText().toString().length() - 1));
            float rechargeAmount = Float.valueOf(et_number_money.getText().toString().substring(0, et_number_money.getText().toString().length()));
            float oldAvailable = Float.valueOf(tv_can_use_number.getText().toString().substring(0, tv_can_use_number.getText().toString().length() - 1));
            tv_rechager_number.setText(df.format(oldTotal + rechargeAmount) + "元");
            tv_can_use_number.setText(df.format(oldAvailable + rechargeAmount) + "元");
            // The result screen gets the amount text before the field is cleared on the next line.
            SipRechargePaymentResultActivity.actionStart(this, true, et_number_money.getText().toString());
            et_number_money.setText("");
        }
    }

    /**
     * Usage chosen under request 101, which supplies bookType and accBookCode for the status check
     * and for PayActivity.
     */
    private SipRechargeUsedResult.RechargeUsed payData;
    public void  registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(SipRechargeEvent event) {
        // Only the exact message "finsh" closes the screen, and other events are ignored.
        if("finsh".equals(event.getMessage())){
            finish();

        }
    }
    public void onPayClick(View view){
        // An empty label means no usage has been chosen, or the choice was cleared by an account
        // switch.
        if (tv_recharge_for_use_data.getText().equals("")) {
            showToast("选择充值用途");
            return;
        }
        // The || short-circuits, so an empty field never reaches Float.valueOf, and zero or
        // negative amounts are rejected.
        if (et_number_money.getText().toString().equals("") || Float.valueOf(et_number_money.getText().toString()) <= 0) {
            showToast("请输入充值金额");
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("bookType",payData.getBookType());
        param.put("accBookCode",payData.getAccBookCode());
        // Before payment, the server is asked whether this book may be recharged, and initIsPay
        // handles the answer.
        HttpClient.post("house/sip/bookStatus.do", param, new SimpleHttpListener<SipRechargeIsPayResult>() {
            @Override
            public void onSucceed(SipRechargeIsPayResult result) {
                initIsPay(result);
            }
            @Override
            public void onFailed(SipRechargeIsPayResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(),result.getCode());
            }
        });

    }
    private void initIsPay(SipRechargeIsPayResult result){
        loadingDialog.closeDialog();
        if(result.getCode() == 10000){
            // Flag "01" from bookStatus.do is the only answer that opens payment. The payData
            // check guards against a cleared usage.
            if (payData !=null && "01".equals(result.getResult().getFlag())) {
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                // tradeType, serviceCode and the other extras are passed to PayActivity as they
                // stand, with the amount as raw field text.
                intent.putExtra("tradeType", 8);
                intent.putExtra("accBookCode",payData.getAccBookCode());
                intent.putExtra("serviceCode","PF001");
                intent.putExtra("projectCode",MyApplication.Instance().getUserInfo().getMainProjectCode());
                intent.putExtra("bookType",payData.getBookType());
                intent.putExtra("payCount",et_number_money.getText().toString());
                startActivityForResult(intent, 10001);
            } else {
                // The server's own refusal text is preferred, and the fixed message is shown only
                // when that text is empty.
                if(result.getDesc().length()>0){
                    showToast(result.getDesc());
                }else {
                    showToast("该账单目前不允许充值");
                }

            }
        } else {
            showToast(result.getDesc(),result.getCode());
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
