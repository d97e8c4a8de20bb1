/*
 * Collects a new contact's name and phone number and hands them back to the screen that started
 * it. initView and initData set up the title and a visible save button. Tapping save runs sava,
 * which validates the input. When every check passes, it returns the values as a RESULT_OK result
 * and closes the screen.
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

import com.pelreren.lib.util.StringUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

public class AirNewContactsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right_1)
    TextView btnRight1;
    @BindView(R.id.new_name)
    EditText newName;
    @BindView(R.id.new_phone)
    EditText newPhone;

    /**
     * Extra keys under which sava returns the phone and name; the receiving screen reads them from
     * the result intent.
     */
    public static final String NEW_PHONE = "new_phone";
    public static final String NEW_NAME = "new_name" ;
    @Override
    public void initView() {
        setContentView(R.layout.activity_air_new_contacts);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        tvTitle.setText("添加新的联系人");
        btnRight1.setText("保存");
        btnRight1.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_right_1)
    void sava(){

        // Checks run in order and stop at the first failure, showing that check's toast. An empty
        // phone therefore never reaches the StringUtil format check.
        if (TextUtils.isEmpty(newName.getText().toString())) {
            showToast("联系人姓名不能为空!");
            return;
        }
        if (TextUtils.isEmpty(newPhone.getText().toString())) {
            showToast("联系人手机号码不能为空!");
            return;
        }
        if (!StringUtil.checkIsPhoneNum(newPhone.getText().toString())) {
            showToast("请输入正确的手机号!");
            return;
        }

        Intent mIntent = new Intent();
        mIntent.putExtra(NEW_NAME, newName.getText().toString());
        mIntent.putExtra(NEW_PHONE, newPhone.getText().toString());
        // 设置结果，并进行传送
        this.setResult(RESULT_OK, mIntent);
        finish();
    }
}
