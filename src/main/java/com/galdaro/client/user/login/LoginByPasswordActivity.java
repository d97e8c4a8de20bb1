/*
 * Signs a user in with a mobile number and a password, and also offers a tourist entry, the
 * agreement page and links to the code-login and forgot-password screens. initView looks up the
 * views and attaches one TextWatcher to both fields, so checkInput runs on every edit and the
 * submit button stays enabled only while the input passes its checks. initData and onNewIntent
 * write the passed-in number into et_mobile, so they rely on initView having looked that field up
 * first. onSubmitClick posts the credentials, and initLoginResult stores the returned user and
 * then opens either community selection or the main screen.
 */
package com.galdaro.client.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.CacheUtil;
import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.push.GetuiIntentService;
import com.galdaro.client.user.base.BaseNotLoginActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.galdaro.client.user.model.LoginResult;
import com.galdaro.client.user.model.TouristPatternProjectCodeResult;
import com.galdaro.client.user.model.UserConfig;
import com.galdaro.client.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginByPasswordActivity extends BaseNotLoginActivity {
    private TextView tv_title;
    private TextView btn_right_1;
    private RelativeLayout btn_back;


    private EditText et_mobile;
    private EditText et_passcode;

    private Button btn_submit;

    private String smsMobile = "";

    /**
     * Opens this screen with the number carried in the "mobile" extra, which initData or
     * onNewIntent copies into the field. The zero transition makes the switch from the code-login
     * screen appear without animation.
     */
    public static void actionStart(Activity activity, String mobile) {
        Intent intent = new Intent(activity, LoginByPasswordActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void initView() {

        btn_back = (RelativeLayout) findViewById(R.id.btn_back);

        // The back arrow, title and right-hand text start hidden; onResume revisits them once the
        // current user is known.
        btn_back.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);

        btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        btn_right_1.setText("随便逛逛");
        btn_right_1.setTextColor(Color.parseColor("#A0A0A0"));
        btn_right_1.setPadding(0, DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 15), 0);


        btn_right_1.setVisibility(View.GONE);


        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_passcode = (EditText) findViewById(R.id.et_passcode);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Stays disabled until checkInput accepts both fields, so an untouched form cannot be
        // submitted.
        btn_submit.setEnabled(false);

        et_mobile.addTextChangedListener(myTextWatcher);
        et_passcode.addTextChangedListener(myTextWatcher);


        // When buildType is 0 the number field accepts free text up to 50 characters; any other
        // build takes digits only, capped at 11. Either way, submit still depends on
        // StringUtil.checkIsPhoneNum.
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
     * Passes the typed number to the code-login screen so the user does not have to type it again.
     */
    public void onSwitchLoginMethodClick(View view) {
        LoginByVerificationCodeActivity.actionStart(this, et_mobile.getText().toString());
    }

    /**
     * Runs when an existing instance receives a new start intent, so a number sent by actionStart
     * still reaches the field. A missing or empty extra leaves the current text alone, and the
     * cursor is placed after the last digit.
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

    private TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText calls also pass through here, so prefilling or clearing a field updates the
            // submit button as well.
            checkInput();
        }
    };

    private void checkInput() {
        String mobile = et_mobile.getText().toString();
        String password = et_passcode.getText().toString();
        // Example: a valid number with the five-character password abcde keeps the button
        // disabled; typing a sixth character enables it.
        if (!StringUtil.checkIsPhoneNum(mobile) || password.length() < 6) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    /**
     * 忘记密码
     */
    public void onGetPasscodeClick(View v) {
        ForgetPasswordActivity.actionStart(this, et_mobile.getText().toString(), true);
    }

    public void onSubmitClick(View v) {
        String mobile = et_mobile.getText().toString();
        String password = et_passcode.getText().toString();

        // The dialog stays up until initLoginResult or onFailed closes it.
        loadingDialog.showDialog();
// 	BASE_URL:接口根地址
// 	ACTION：请求接口名称
// 	请求方式：POST
// 	输入参数(JSON)：
// 	   {
// 	   "type":登陆方式  字符,
// 	    "mobile":用户名　字符串,
// 	    "content":密码  字符串,
// 	    "mobileVersion":手机版本号  字符串,
// 	    "channel":渠道号 字符串,
// 	    "appVersion":app版本号 字符串,
// 	   "mobileOs":移动操作系统 字符串
// 	   }
        String[] deviceInfo = initDeviceInfo();
        Map<String, Object> params = new HashMap<String, Object>();
        // The password is sent under both content and password. Indexes 0, 1 and 2 of
        // initDeviceInfo are read as appVersion, channel and mobileVersion, and mobileOs and type
        // are sent as fixed strings.
        params.put("content", password);
        params.put("mobile", mobile);
        params.put("appVersion", deviceInfo[0]);
        params.put("channel", deviceInfo[1]);
        params.put("mobileOs", "01");
        params.put("mobileVersion", deviceInfo[2]);
        params.put("type", "01");
        params.put("password", password);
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
     * Enters tourist mode. The session id, project code and user id from the server are put into a
     * new UserInfo marked as a tourist, copied into HttpUtil's static fields and set on the
     * application; then MainActivity opens and this screen finishes. A failure only shows a toast,
     * since no loading dialog is open on this path.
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
                        userInfo.setStatus("01");
                        userInfo.setTourist(true);
                        userInfo.setUserId(t.getResult().getUserId());
                        HttpUtil.SESSION_ID = t.getResult().getSessionId();
                        HttpUtil.USER_ID = String.valueOf(userInfo.getUserId());
                        MyApplication.Instance().setUserInfo(userInfo);
                        Intent intent = new Intent(LoginByPasswordActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(TouristPatternProjectCodeResult t) {
                        showToast(t.getDesc(), t.getCode());
                    }
                });

    }

    /**
     * Only code 10000 counts as success. The user is then written to the application, to the cache
     * under USER_INFO_CACHE_KEY, to HttpUtil's static fields and to the USER_INFO preferences, all
     * before any navigation starts.
     */
    private void initLoginResult(LoginResult loginResult) {
        loadingDialog.closeDialog();

        if (loginResult.getCode() == 10000) {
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

            // A null or empty main project code opens community selection and leaves other
            // activities open. Otherwise every activity is closed before MainActivity starts. This
            // screen finishes in both cases.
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
            // Clearing the password fires the TextWatcher, which disables submit until six
            // characters are typed again.
            et_passcode.setText("");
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
     * Back finishes this screen and then kills the whole app process, instead of returning to an
     * earlier screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //退出登录后的返回
        if (MyApplication.Instance().getUserInfo() != null) {
            // A tourist gets the back arrow and the title, while a signed-in non-tourist gets the
            // title hidden and the right-hand text shown. When there is no user, nothing changes
            // here.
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
        // Whatever the branch above chose, the right-hand text ends up hidden, so the tourist
        // entry is not offered from this screen.
        btn_right_1.setVisibility(View.GONE);


        GetuiIntentService.checkBindClientID();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
