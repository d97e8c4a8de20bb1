/*
 * Rebinds the account to a new mobile number. The user types the middle four digits of the current
 * number and requests an SMS code for the new one (onGetCodeClick), then submits (onSubmitClick).
 * smsMobile records which number the code went to, so submit is refused if the field no longer
 * matches. smsSendTask, run on myHandler, drives a 120-second countdown that keeps the code button
 * disabled. On success the new number is stored in preferences and in the in-memory user info, and
 * the activity returns RESULT_OK to its caller.
 */
package com.galdaro.client.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.ComonClearEditText;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.GetPasscodeResult;
import com.galdaro.client.user.model.ModifyUserInfoResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

/**
 * 修改手机
 */
public class ChangePhoneActivity extends BaseActivity {

    private TextView btn_passcode,tv_phonenumber;
    private Button btn_submit;
    private ComonClearEditText et_phone, et_passcode,et_new_phone_number;
    /**
     * Seconds left in the SMS countdown; smsSendTask decrements it and resets it to 120 when it
     * reaches zero.
     */
    private long count = 120;
    /**
     * Empty until a code is requested, so submitting before any request fails the smsMobile check.
     */
    private String smsMobile = "";
    /**
     * Current bound number, loaded in initData; onSubmitClick reads its middle digits.
     */
    private String phoneNumber;

    /**
     * Started for result with request code 1001; on success the caller receives
     * IS_UPDATE_PHONE_NUMBER = true.
     */
    public static void atcionStart(Activity context) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        context.startActivityForResult(intent,1001);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_change_phone);
        btn_passcode = (TextView) findViewById(R.id.btn_passcode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        et_phone = (ComonClearEditText) findViewById(R.id.et_phone);
        et_passcode = (ComonClearEditText) findViewById(R.id.et_passcode);
        et_new_phone_number = (ComonClearEditText)findViewById(R.id.et_new_phone_number);

        // Submit stays disabled until checkInput passes.
        btn_submit.setEnabled(false);

        // One watcher on all three fields, so any edit re-evaluates the submit button.
        et_phone.addTextChangedListener(myTextWatcher);
        et_new_phone_number.addTextChangedListener(myTextWatcher);
        et_passcode.addTextChangedListener(myTextWatcher);
    }

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    private void checkInput(){
        String phone = et_phone.getText().toString();
        String new_phone = et_new_phone_number.getText().toString();
        String code = et_passcode.getText().toString();
        // All three must hold: exactly 4 middle digits, a new number accepted by checkIsPhoneNum,
        // and a 4-character code. For example, a code of "567" keeps the button off until a fourth
        // digit is typed.
        if(phone.length() == 4 && StringUtil.checkIsPhoneNum(new_phone) && code.length() == 4){
            btn_submit.setEnabled(true);
        }else{
            btn_submit.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        setTitle("修改绑定手机");
        setRightButtonGone();
        phoneNumber = MyApplication.Instance().getUserInfo().getMobile();
        tv_phonenumber.setText(StringUtil.getPhoneEncryption(phoneNumber));
    }

    public void onGetCodeClick(View v) {
        String newPhone = et_new_phone_number.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            showToast("请填写手机号码");
            return;
        }
        // Checks run in order: empty, same as the current number, then length 11; this method
        // checks only the length, not the digit format.
        if(newPhone.equals(phoneNumber)){
            showToast("请填写新的手机号码");
            return;
        }
        if (newPhone.length()!= 11) {
            showToast("请填写正确的手机号码");
            return;
        }
        // The field is locked while the request is in flight so the number cannot change after
        // smsMobile is recorded; both outcomes unlock it.
        smsMobile = newPhone;
        et_new_phone_number.setEnabled(false);
        loadingDialog.showDialog();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", newPhone);
        HttpClient.post(UserConfig.GET_PASSCODE_URL, requestMap, new SimpleHttpListener<GetPasscodeResult>() {
            @Override
            public void onSucceed(GetPasscodeResult result) {
                initGetPasscodeResult(result);
            }

            @Override
            public void onFailed(GetPasscodeResult result) {
                loadingDialog.closeDialog();
                et_new_phone_number.setEnabled(true);
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initGetPasscodeResult(GetPasscodeResult result) {
    	loadingDialog.closeDialog();
    	et_new_phone_number.setEnabled(true);
    	loadingDialog.closeDialog();
        // 10000 is the success code; the countdown starts by posting smsSendTask at once, and it
        // then reposts itself each second.
        if (result.getCode() == 10000) {
            btn_passcode.setEnabled(false);
            myHandler.post(smsSendTask);
        } else {
        	showToast(result.getDesc(), result.getCode());
        }
    }

    public void onSubmitClick(View v) {
        final String oldPhone = et_phone.getText().toString();
        if(TextUtils.isEmpty(oldPhone) || oldPhone.length() < 4){
            showToast("请补全当前绑定手机号的中间四位");
            return;
        }
        // Expects the characters at index 3 to 6 of the bound number, which requires phoneNumber
        // to have at least 7 characters. For 13812345678 the user must enter "1234".
        if(!oldPhone.equalsIgnoreCase(phoneNumber.substring(3, 7))){
            showToast("手机号中间4位不正确,请重新输入");
            return;
        }
        final String newPhone = et_new_phone_number.getText().toString();
        if(TextUtils.isEmpty(newPhone)){
            showToast("请填写手机号码");
            return;
        }
        // Rejects the submit if the number was edited after the code was requested, or if no code
        // was ever requested.
        if(!newPhone.equals(smsMobile)){
            showToast("请重新获取验证码");
            return;
        }
        String code = et_passcode.getText().toString();
        if(code.isEmpty()){
            showToast("请输入正确的验证码");
            return;
        }
        loadingDialog.showDialog();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile",et_new_phone_number.getText().toString());
        requestMap.put("content", code);
        HttpClient.post(UserConfig.MODIFY_USER_INFO_URL, requestMap, new SimpleHttpListener<ModifyUserInfoResult>() {
            @Override
            public void onSucceed(ModifyUserInfoResult result) {
                initModifyUserInfoResult(result);
            }

            @Override
            public void onFailed(ModifyUserInfoResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initModifyUserInfoResult(ModifyUserInfoResult result) {
    	loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            showToast("修改成功!");
        	// Stores the session id and the mobile returned by the server, then mirrors that
        	// mobile into the in-memory user info so both stay consistent.
        	getSharedPreferences("USER_INFO", Activity.MODE_PRIVATE).edit().putString("SessionID", HttpUtil.SESSION_ID).putString("Mobile", result.getResult().getMobile()).apply();
            MyApplication.Instance().getUserInfo().setMobile(result.getResult().getMobile());
            Intent intent = new Intent();
            intent.putExtra("IS_UPDATE_PHONE_NUMBER",true);
            setResult(RESULT_OK,intent);
            finish();
        } else {
        	showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     * Has no message handling of its own; it only queues smsSendTask on the main thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Trace: the first run shows 120, sets count to 119 and reposts after one second. The run that
     * shows 1 leaves count at 0, and the next run resets it to 120 and re-enables the button.
     */
    private Runnable smsSendTask = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                btn_passcode.setEnabled(false);
                btn_passcode.setText(count + getString(R.string.login_get_passcode_countdown));
                myHandler.postDelayed(this, 1000);
                count--;
            } else {
                count = 120;
                btn_passcode.setEnabled(true);
                btn_passcode.setText(getString(R.string.login_get_passcode_again));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown so the runnable cannot touch views after the activity is
        // destroyed.
        myHandler.removeCallbacks(smsSendTask);
        super.onDestroy();
    }
}
