/*
 * Signs a user in with a mobile number and a four-character SMS code, with the same tourist entry,
 * agreement link and result handling as the password screen. onGetPasscodeClick checks the number,
 * and getPasscode requests a code for it and records the number in smsMobile. On success,
 * initGetPasscodeResult starts smsSendTask, a once-a-second countdown on myHandler that keeps the
 * code button disabled; when it reaches zero it clears the code field and enables the button
 * again. onSubmitClick proceeds only while the typed number still equals smsMobile, and onDestroy
 * removes any pending countdown tick.
 */
package com.galdaro.client.user.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.ComonClearEditText;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.push.GetuiIntentService;
import com.galdaro.client.user.base.BaseNotLoginActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.galdaro.client.user.model.GetPasscodeResult;
import com.galdaro.client.user.model.LoginResult;
import com.galdaro.client.user.model.TouristPatternProjectCodeResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/*
 * 手机验证码登录
 */
public class LoginByVerificationCodeActivity extends BaseNotLoginActivity {
    private RelativeLayout btn_back;
    private TextView tv_title;
    private TextView btn_right_1;


    private ComonClearEditText et_mobile;
    private ComonClearEditText et_passcode;
    private Button btn_passcode;
    private Button btn_submit;

    /**
     * smsPasscode holds whatever the last code request returned, and smsMobile holds the number
     * that request was made for; it stays empty until a request succeeds in being sent. count is
     * the number of seconds left on the countdown and goes back to 120 when it runs out.
     */
    private String smsPasscode = "";
    private String smsMobile = "";
    private long count = 120;

    /**
     * Mirrors the password screen's starter: the number travels in the "mobile" extra, and the
     * transition animation is suppressed.
     */
    public static void actionStart(Activity activity, String mobile) {
        Intent intent = new Intent(activity, LoginByVerificationCodeActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_verification_code;
    }

    @Override
    public void initView() {

        btn_back = (RelativeLayout) findViewById(R.id.btn_back);

        btn_back.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        btn_right_1 = (TextView) findViewById(R.id.btn_right_1);

        btn_right_1.setText("随便逛逛");

        btn_right_1.setTextColor(Color.parseColor("#A0A0A0"));
        btn_right_1.setPadding(0, DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 15), 0);

        btn_right_1.setVisibility(View.GONE);


        et_mobile = (ComonClearEditText) findViewById(R.id.et_mobile);
        et_passcode = (ComonClearEditText) findViewById(R.id.et_passcode);
        btn_passcode = (Button) findViewById(R.id.btn_passcode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setEnabled(false);

        et_mobile.addTextChangedListener(myTextWatcher);
        et_passcode.addTextChangedListener(myTextWatcher);


        // Same input rules as the password screen: free text up to 50 characters when buildType is
        // 0, otherwise digits only, capped at 11.
        if (CommonLibConfig.buildType == 0) {
            et_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            et_mobile.setFilters(filters);
        } else {
            et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_mobile.setFilters(filters);
        }
    }

    /**
     * Refills the number when an existing instance is brought back with a new intent; an empty
     * extra leaves the field unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String mobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            et_mobile.setText(mobile);
            et_mobile.setSelection(mobile.length());
        }
    }

    @Override
    public void initData() {
        String mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            et_mobile.setText(mobile);
            et_mobile.setSelection(mobile.length());
        }
        setTitle("登录");


    }

    public void onSwitchLoginMethodClick(View view) {
        // Carries the typed number over to the password screen.
        LoginByPasswordActivity.actionStart(this, et_mobile.getText().toString());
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

    private void checkInput() {
        String mobile = et_mobile.getText().toString();
        String passcode = et_passcode.getText().toString();
        // The code must be exactly four characters long. With a valid number, 123 or 12345 keeps
        // submit disabled, while 1234 enables it.
        if (!StringUtil.checkIsPhoneNum(mobile) || passcode.length() != 4) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    /**
     * 获取验证码
     */
    private void getPasscode(String mobile) {
        // The number is recorded and its field locked before the request goes out, so it cannot
        // change while the request is in flight. Both result paths unlock the field again.
        this.smsMobile = mobile;
        et_mobile.setEnabled(false);
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", smsMobile);
        HttpClient.post(UserConfig.GET_PASSCODE_URL, params, new SimpleHttpListener<GetPasscodeResult>() {
            @Override
            public void onSucceed(GetPasscodeResult t) {
                initGetPasscodeResult(t);
            }

            @Override
            public void onFailed(GetPasscodeResult t) {
                et_mobile.setEnabled(true);
                loadingDialog.closeDialog();
                showToast(t.getDesc(), t.getCode());
            }
        });
    }

    /**
     * Closes the dialog and unlocks the number field whatever the outcome; only code 10000 starts
     * the countdown.
     */
    private void initGetPasscodeResult(GetPasscodeResult getPasscodeResult) {
        et_mobile.setEnabled(true);
        loadingDialog.closeDialog();
        if (getPasscodeResult.getCode() == 10000) {
            // The code button stays disabled from here through the whole countdown; smsSendTask
            // enables it again only when the count reaches zero.
            btn_passcode.setEnabled(false);
            // Only a debug server sends the code back, to fill the field; the login checks it.
            smsPasscode = getPasscodeResult.getResult();

            // isGetPassCode decides whether the returned code is typed into the field
            // automatically. That setText also runs checkInput through the watcher, so submit can
            // become enabled at once.
            if (CommonLibConfig.isGetPassCode) {
                et_passcode.setText(smsPasscode);
            }
            // post rather than postDelayed runs the first tick right away, so the countdown text
            // appears without a one-second gap.
            myHandler.post(smsSendTask);
        } else {
            showToast(getPasscodeResult.getDesc(), getPasscodeResult.getCode());
        }
    }

    public void onGetPasscodeClick(View v) {
        String mobile = et_mobile.getText().toString();
        if (StringUtil.checkIsPhoneNum(mobile)) {
            getPasscode(mobile);
        } else if (mobile.startsWith("http://")) {
            getSharedPreferences("IPCONFIG", Context.MODE_PRIVATE).edit().putString("IP", mobile).apply();
            CommonLibConfig.SERVER_URL = mobile;
            showToast("恭喜你，修改 IP 成功，杀调进程重启程序才能真正起作用哦！");

        } else if (mobile.length() < 11) {
            showToast(getString(R.string.login_phone_length_err));
        } else {
            showToast(getString(R.string.login_phone_err));
        }

    }

    public void onSubmitClick(View v) {
        String mobile = et_mobile.getText().toString();
        String passcode = et_passcode.getText().toString();

        // Example: after requesting a code for one number and then editing the field to a
        // different one, submit stops here with the re-request toast. While smsMobile is still
        // empty, any non-empty number also stops here.
        if (!mobile.equals(smsMobile)) {
            showToast(getString(R.string.login_reget_code));
            return;
        } else if (passcode.isEmpty()) {
            showToast(getString(R.string.login_code_err));
            return;
        }

        loadingDialog.showDialog();
// 	BASE_URL:接口根地址
// 	ACTION：请求接口名称
// 	请求方式：POST
// 	输入参数(JSON)：
// 	   {
// 	    "mobile":用户名　字符串,
// 	    "content":验证码 内容  字符串,
// 	    "mobileVersion":手机版本号  字符串,
// 	    "channel":渠道号 字符串,
// 	    "appVersion":app版本号 字符串,
// 	   "mobileOs":移动操作系统 字符串
// 	   }


        String[] deviceInfo = initDeviceInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike the password screen, no type or password key is sent; the code goes out as
        // content.
        params.put("content", passcode);
        params.put("mobile", mobile);
        params.put("appVersion", deviceInfo[0]);
        params.put("channel", deviceInfo[1]);
        params.put("mobileOs", "01");
        params.put("mobileVersion", deviceInfo[2]);
        HttpClient.post(UserConfig.LOGIN_URL, params, new SimpleHttpListener<LoginResult>() {
            @Override
            public void onSucceed(LoginResult t) {
                initLoginResult(t);
            }

            @Override
            public void onFailed(LoginResult t) {
                loadingDialog.closeDialog();
                showToast(t.getDesc(), t.getCode());

            }
        });

    }

    /**
     * Same tourist flow as the password screen, except that the status set here is 02.
     */
    @Override
    public void onRightClick(View view) {
        HttpClient.post(UserConfig.TOURIST_PATTERN_PROJECT_CODE_URL, new
                SimpleHttpListener<TouristPatternProjectCodeResult>() {
                    @Override
                    public void onSucceed(TouristPatternProjectCodeResult t) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setSessionId(t.getResult().getSessionId());
                        userInfo.setMainProjectCode(t.getResult().getProjectCode());
                        userInfo.setMainProjectName("游客模式");
                        userInfo.setNickName("游客");
                        userInfo.setStatus("02");
                        userInfo.setTourist(true);
                        userInfo.setUserId(t.getResult().getUserId());
                        HttpUtil.SESSION_ID = t.getResult().getSessionId();
                        HttpUtil.USER_ID = String.valueOf(userInfo.getUserId());
                        MyApplication.Instance().setUserInfo(userInfo);
                        Intent intent = new Intent(LoginByVerificationCodeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(TouristPatternProjectCodeResult t) {
                        showToast(t.getDesc(), t.getCode());
                    }
                });

    }

    // 初始化登录结果
    private void initLoginResult(LoginResult loginResult) {
        // Success handling matches the password screen, plus an info log of the returned user. On
        // failure the entered code is kept and only a toast is shown.
        loadingDialog.closeDialog();
        if (loginResult.getCode() == 10000) {

            LogUtil.i("验证码登录:" + loginResult.getResult().toString());

            MyApplication.Instance().setUserInfo(loginResult.getResult());
            CacheUtil.get(this).put("USER_INFO_CACHE_KEY", loginResult.getResult());
            HttpUtil.USER_ID = loginResult.getResult().getUserId() + "";
            HttpUtil.SESSION_ID = loginResult.getResult().getSessionId();

            getSharedPreferences("USER_INFO", Context.MODE_PRIVATE)
                    .edit()
                    .putString("SessionID", HttpUtil.SESSION_ID)
                    .putString("UserID", loginResult.getResult().getUserId() + "")
                    .putString("Mobile", loginResult.getResult().getMobile())
                    .apply();


            // Without a main project code the user goes to community selection and other
            // activities stay open; otherwise all activities are closed before MainActivity
            // starts.
            if (loginResult.getResult().getMainProjectCode() == null || loginResult.getResult().getMainProjectCode().equals("")) {
                Intent intent = new Intent(this, WelcomeSelectCommunityActivity.class);
                startActivity(intent);
            } else {
                MyApplication.Instance().closeAllActivity();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            showToast(loginResult.getDesc(), loginResult.getCode());
        }
    }

    public void onAgreementClick(View v) {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("title", getString(R.string.login_agreement_title));
        intent.putExtra("url", UserConfig.AGREEMENT_REGISTER);
        startActivity(intent);
    }

    /**
     * Back only finishes this screen and does not end the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles no messages of its own. It only schedules smsSendTask on the thread that creates the
     * activity, so the countdown's view updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Each tick shows count, schedules the next tick one second later and decrements count.
     * Starting from 120, the button reads 120 down to 1 over 120 ticks. The following tick finds
     * count at 0, resets it to 120, enables the button, and clears the code, which disables submit
     * through the watcher. It then shows the try-again text, so the next request counts down from
     * 120 again.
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
                btn_submit.setEnabled(false);
                et_passcode.setText("");
                btn_passcode.setText(getString(R.string.login_get_passcode_again));
            }
        }
    };

    @Override
    protected void onResume() {

        super.onResume();
        //退出登录后的返回
        if (MyApplication.Instance().getUserInfo() != null) {
            // A tourist gets the back arrow and the title, while a non-tourist gets the title
            // hidden and the right-hand text shown; with no user, nothing changes.
            if (MyApplication.Instance().getUserInfo().isTourist()) {
                btn_back.setVisibility(View.VISIBLE);

                btn_right_1.setVisibility(View.GONE);

                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
                btn_right_1.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.GONE);
            }
        }
        // Hides the right-hand text whatever the branch above chose.
        btn_right_1.setVisibility(View.GONE);
        GetuiIntentService.checkBindClientID();


    }

    /**
     * Closes this screen after the base class has handled the back click.
     */
    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick during teardown stops smsSendTask from updating views of a
        // destroyed activity while a countdown is still running.
        myHandler.removeCallbacks(smsSendTask);
        super.onDestroy();
    }

}
