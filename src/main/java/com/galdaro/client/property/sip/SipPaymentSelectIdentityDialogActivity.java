/*
 * A dialog-style picker for the payer's relation type. Each type handler passes a label and a code
 * to setResultString, which returns them to the caller and closes. onFinshClick closes without
 * setting a result. The "全部" choice returns an empty code, which the bill screens treat as "no
 * relationType filter".
 */
package com.galdaro.client.property.sip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galdaro.client.R;

/**
 * function: 选择身份
 */
public class SipPaymentSelectIdentityDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_payment_select_identity_dialog);
    }

    public void onFinshClick(View view) {
        finish();
    }

    public void onTypeOneClick(View view) {
        setResultString("业主", "01");
    }

    public void onTypeTowClick(View view) {
        setResultString("租户", "02");
    }


    public void onTypeFourClick(View view) {
        setResultString("全部", "");
    }

    public void onTypeThreeClick(View view) {
        setResultString("业主亲属", "03");
    }

    /**
     * The result is returned under code 100, not RESULT_OK, so callers must compare against 100.
     * The label goes under "data" and the code under "type".
     */
    public void setResultString(String str, String type){
        Intent intent = new Intent();
        intent.putExtra("data",str);
        intent.putExtra("type", type);
        //requestCode标示请求的标示   resultCode表示有数据
        setResult(100,intent);
        finish();
    }
}
