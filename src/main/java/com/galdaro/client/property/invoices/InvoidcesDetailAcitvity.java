/*
 * Confirmation screen for an invoice request. initData reads the InvoicesInfo passed by the list
 * screen and shows its total and title. onCommentClick posts the house code and the chosen item
 * ids to open.do. On code 10000, onSubmitResult sets result 100, opens the success screen and
 * closes this one; any other code leaves the screen open and shows a toast.
 */
package com.galdaro.client.property.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.model.invoices.InvoicesInfo;
import com.galdaro.client.property.model.invoices.InvoidceDetailResult;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 *@class:发票详情页面
 */
public class InvoidcesDetailAcitvity  extends BaseActivity {
    private TextView tv_money,tv_hint_other,tv_invoideces_title;
    private SpannableString msp;
    private  double totalMoney;
    private InvoicesInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the views exist before the base class's
        // creation code runs.
        setContentView(R.layout.activity_invoidces_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tv_money=(TextView)findViewById(R.id.tv_money);
        tv_hint_other=(TextView)findViewById(R.id.tv_hint_other);
        tv_invoideces_title=(TextView)findViewById(R.id.tv_invoideces_title);
         msp=new SpannableString(getString(R.string.string_hint));
        tv_hint_other.setText(msp);

    }

    @Override
    public void initData() {
        setTitle("开票信息");
        info=(InvoicesInfo) getIntent().getSerializableExtra("InvoicesInfo");
        // Without the extra, the amount and title labels keep their layout defaults.
        if (info!=null){
            totalMoney=info.getTotalMoney();
        // The #0.00 pattern always gives two decimals and at least one integer digit; for example,
        // 12.5 shows as 12.50 and 0 as 0.00.
        tv_money.setText(String.valueOf(new DecimalFormat("#0.00").format(totalMoney)));
        tv_invoideces_title.setText(info.getTitle());
        }
    }

    public void onCommentClick(View view){
        loadingDialog.showDialog();
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        // The item ids come from the selection made on the list screen.
        map.put("items",info.getItemIds());
        HttpClient.post("ghome/invoice/open.do", map, new SimpleHttpListener<InvoidceDetailResult>() {
            @Override
            public void onSucceed(InvoidceDetailResult invoidceDetailResult) {
                onSubmitResult(invoidceDetailResult);
            }

            @Override
            public void onFailed(InvoidceDetailResult invoidceDetailResult) {
                loadingDialog.closeDialog();
                showToast(invoidceDetailResult.getDesc(),invoidceDetailResult.getCode());
            }
        });
    }

    private  void onSubmitResult(InvoidceDetailResult result){
        loadingDialog.closeDialog();
        if (result.getCode()==10000){
            Intent intent=new Intent();
            intent.setClass(this,InvoidesSuccessActivity.class);
            // Result 100 must be set before finish so that the list screen, waiting on request 1,
            // closes as well.
            setResult(100);
            startActivity(intent);
            InvoidcesDetailAcitvity.this.finish();
        }else {
           showToast(result.getDesc(),result.getCode());
        }
    }
}
