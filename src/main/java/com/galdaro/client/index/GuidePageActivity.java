/*
 * Shows a three-image swipeable guide with a dot indicator and an entry image on the last page;
 * tapping that image marks the guide as seen and tries to resume the saved login. initView
 * inflates the layout and binds the views, then initData fills the pager. onPageSelected swaps
 * between the dots and the entry image. goNext writes the APP_INFO flag and calls checkLogin,
 * which posts the stored session to the login endpoint, and initLoginResult picks the next screen
 * from the reply. isGoingNext is shared by the tap handler and the failure callback, so only one
 * login runs at a time.
 */
package com.galdaro.client.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.main.model.BaseGuideActivity;
import com.galdaro.client.main.view.IndexPageView.DotsView;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.model.LoginResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuidePageActivity extends BaseGuideActivity implements ViewPager.OnPageChangeListener{
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_entry)
    ImageView iv_entry;
    @BindView(R.id.dotsview_main)
    DotsView dotsview_main;
    /**
     * Holds the page fragments. Its size decides which index counts as the last page in
     * onPageSelected.
     */
    private List<Fragment> fragments;
    // Set by the first tap on the entry image so a second tap sends no second login.
    private boolean isGoingNext;

    @Override
    protected boolean setStatusBarColorViaTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        // ButterKnife.bind needs the layout in place, so it must follow setContentView.
        setContentView(R.layout.activity_guide_page);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Works on the bound views, so it depends on initView having run first. The dot count of 3
        // is set apart from the list size and has to match it when pages are added or removed.
        fragments = new ArrayList<>();
        fragments.add(GuidePageFragment.newInstance(R.drawable.guide_1));
        fragments.add(GuidePageFragment.newInstance(R.drawable.guide_2));
        fragments.add(GuidePageFragment.newInstance(R.drawable.guide_3));
        viewPager.setAdapter(new GuidePageAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        dotsview_main.setDotRessource(R.drawable.selected_img,
                R.drawable.unselected_img);
        dotsview_main.setNumberOfPage(3);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With three fragments the last index is 2: there the dots hide and the entry image
        // appears. Each time that page is selected, a new click listener replaces the previous
        // one, so the image never holds more than one.
        if (position == fragments.size() - 1){
            dotsview_main.setVisibility(View.GONE);
            iv_entry.setVisibility(View.VISIBLE);
            iv_entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goNext();
                }
            });
        } else {
            dotsview_main.setVisibility(View.VISIBLE);
            iv_entry.setVisibility(View.GONE);
        }
        dotsview_main.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void goNext() {
        // Repeat taps return here until onFailed clears the flag. The success and missing-session
        // paths finish the activity, so they never clear it.
        if (isGoingNext) return;
        isGoingNext = true;
        SharedPreferences sp = getSharedPreferences("APP_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        ed.putBoolean("ISGUIDE_2", true);

        // commit stores the flag synchronously, before checkLogin can move to another screen.
        ed.commit();
        checkLogin();
    }

    // 自动登录监测
    private void checkLogin() {

        SharedPreferences sp = getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);

        String sessionId = sp.getString("SessionID", null);
        String userId = sp.getString("UserID", null);
        String mobile = sp.getString("Mobile", null);

        // Without a stored SessionID or UserID there is nothing to resume, so the user goes
        // straight to code login. Mobile can be null and is still sent.
        if (sessionId == null || userId == null) {
            this.startActivity(new Intent(GuidePageActivity.this,
                    LoginByVerificationCodeActivity.class));
            finish();
            return;
        }

        // initDeviceInfo comes from the base class and must return at least three entries, read at
        // indexes 0 to 2.
        String[] strs = initDeviceInfo();

        HashMap<String, Object> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("mobile", mobile);
        map.put("appVersion", strs[0]);
        map.put("channel", strs[1]);
        map.put("mobileOs", "01");
        map.put("mobileVersion", strs[2]);
        map.put("userId", userId);

        // On failure the listener clears isGoingNext before closing the dialog, so the entry image
        // works again for a retry.
        HttpClient.post(UserConfig.LOGIN_URL, map,
                new SimpleHttpListener<LoginResult>() {

                    @Override
                    public void onSucceed(LoginResult result) {

                        initLoginResult(result);
                    }

                    @Override
                    public void onFailed(LoginResult result) {
                        isGoingNext = false;
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(), result.getCode());
                    }
                });
    }

    private void initLoginResult(LoginResult result) {
        loadingDialog.closeDialog();
        // Only code 10000 counts as success. Otherwise the server's description is shown and the
        // user is sent to code login.
        if (result.getCode() == 10000) {
            MyApplication.Instance().setUserInfo(result.getResult());
            HttpUtil.USER_ID = result.getResult().getUserId() + "";
            HttpUtil.SESSION_ID = result.getResult().getSessionId();
            SharedPreferences sp = getSharedPreferences("USER_INFO",
                    Context.MODE_PRIVATE);
            // Only SessionID is replaced, with the server's value. commit finishes the write
            // before the next screen starts.
            sp.edit().putString("SessionID", HttpUtil.SESSION_ID).commit();
            // 没有主项目时先选择社区，否则进入首页
            if (result.getResult().getMainProjectCode() == null
                    || result.getResult().getMainProjectCode().equals("")) {
                this.startActivity(new Intent(GuidePageActivity.this,
                        WelcomeSelectCommunityActivity.class));
            } else {
                this.startActivity(new Intent(GuidePageActivity.this,
                        MainActivity.class));
            }
        } else {
            showToast(result.getDesc());
            this.startActivity(new Intent(GuidePageActivity.this,
                    LoginByVerificationCodeActivity.class));
        }
        // Reached after both branches, so this screen is finished whichever screen was started.
        finish();
    }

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
        super.onDestroy();
    }


}
