/*
 * Changes the signed-in user's password. A text watcher enables submit once the new password has
 * at least 6 characters and the confirmation is non-empty. onSubmitClick then applies stricter
 * checks before posting the old and new passwords to RESET_PASSWORD_URL. handlerResult finishes
 * the screen on success, clears the old-password field on code -10004, and otherwise shows the
 * server message. A forgot-password entry opens ForgetPasswordActivity with the current mobile.
 */
package com.galdaro.client.user.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.login.ForgetPasswordActivity;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

/**
 * 修改密码
 */
public class SetPasswordActivity extends BaseActivity {
	
	private EditText et_old_password, et_password, et_repassword;
    private Button btn_submit;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
    	setContentView(R.layout.activity_set_password);
    	setTitle("修改密码");
    	et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
        // Space input is blocked only in the two new-password fields; the old-password field
        // accepts anything.
        DeviceUtils.setEditTextInhibitInputSpace(et_password);
        DeviceUtils.setEditTextInhibitInputSpace(et_repassword);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setEnabled(false);
        // Only the new and confirmation fields are watched, so the old-password field never
        // affects whether submit is enabled.
        et_password.addTextChangedListener(myTextWatcher);
        et_repassword.addTextChangedListener(myTextWatcher);

        // Both hints go through setSpannableString, which needs each hint string to be at least 6
        // characters long.
        setSpannableString(getString(R.string.input_old_password_hint), et_old_password);
        setSpannableString(getString(R.string.login_new_password_hint), et_password);
    }

    @Override
    public void initData() {
    }

    /**
     * The first 6 characters keep the default hint style; from index 6 to the end the text gets a
     * 12dp size and the hint colour. For a 10-character hint, characters 6 to 9 are restyled; a
     * hint shorter than 6 makes setSpan throw.
     */
    private void setSpannableString(String str, EditText editText){
        SpannableString ss = new SpannableString(str);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DisplayUtil.dip2px(this, 12));
        ss.setSpan(ass, 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.hint_text_color));
        ss.setSpan(fcs, 6, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ss);
    }

    private void checkInput(){
        String pwd = et_password.getText().toString();
        String confirmPwd = et_repassword.getText().toString();
        // This gate is looser than onSubmitClick: a 25-character password enables the button but
        // is then rejected by the maximum-length check.
        if(pwd.length() >= 6 && !TextUtils.isEmpty(confirmPwd)){
            btn_submit.setEnabled(true);
        }else{
            btn_submit.setEnabled(false);
        }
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

    public void onForgotPasswordClick(View view) {
        // Passes the stored mobile and false to ForgetPasswordActivity.
        ForgetPasswordActivity.actionStart(this, MyApplication.Instance().getUserInfo().getMobile(), false);
    }

    public void onSubmitClick(View view) {
        final String oldPwd = et_old_password.getText().toString();
        final String password = et_password.getText().toString();
        final String repassword = et_repassword.getText().toString();
        // The format check runs first, so its message takes precedence over the length messages;
        // lengths outside 6 to 20 are rejected next, then a mismatch with the confirmation.
        if (!StringUtil.checkPassword(password)) {
        	showToast(getString(R.string.login_password_err));
            return;
        }
        if (password.length() < 6) {
            showToast(getString(R.string.login_password_err_minlength));
            return;
        }
        if (password.length() > 20) {
            showToast(getString(R.string.login_password_err_maxlength));
            return;
        }
        if (!password.equals(repassword)) {
            showToast(getString(R.string.login_repassword_err));
            return;
        }
        // The dialog is closed in both callbacks: directly in onFailed, and through handlerResult
        // on success.
        loadingDialog.showDialog();
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("oldPassword", oldPwd);
        requestMap.put("password", password);
        requestMap.put("repeatPassword", password);
        HttpClient.post(UserConfig.RESET_PASSWORD_URL, requestMap, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                handlerResult(result);
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * Only 10000 closes the screen; -10004 empties the old-password field and shows the server
     * description without the code; any other code shows the description with the code.
     */
    private void handlerResult(BaseResultModel result) {
        loadingDialog.closeDialog();
        if (result.getCode() == 10000) {
            showToast(result.getDesc());
            finish();
        } else if (result.getCode() == -10004) {
            et_old_password.setText("");
            showToast(result.getDesc());
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
