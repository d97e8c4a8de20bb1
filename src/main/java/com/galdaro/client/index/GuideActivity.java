/*
 * Shows a three-page full-screen intro whose views are given per-page position, scale and alpha
 * animations, then records that the intro was seen and tries to resume the saved login. onCreate
 * builds the pages through initGuidePages. A tap on the last-page button posts a delayed message,
 * and myHandler turns it into goNext, which writes the APP_INFO flag and calls checkLogin.
 * checkLogin either sends the user straight to code login or posts the saved session to the login
 * endpoint, and initLoginResult picks the next screen from the reply. Each path that starts
 * another screen also calls finish.
 */
package com.galdaro.client.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.view.ExplosionView.ExplosionField;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.main.model.BaseGuideActivity;
import com.galdaro.client.main.view.IndexPageView.DotsView;
import com.galdaro.client.main.view.IndexPageView.SCAlphaAnimation;
import com.galdaro.client.main.view.IndexPageView.SCPositionAnimation;
import com.galdaro.client.main.view.IndexPageView.SCScaleAnimation;
import com.galdaro.client.main.view.IndexPageView.SCViewAnimation;
import com.galdaro.client.main.view.IndexPageView.SCViewAnimationUtil;
import com.galdaro.client.main.view.IndexPageView.SCViewPager;
import com.galdaro.client.main.view.IndexPageView.SCViewPagerAdapter;
import com.galdaro.client.user.certification.WelcomeSelectCommunityActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.model.LoginResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

public class GuideActivity extends BaseGuideActivity {

	// View
	private DotsView mDotsView;
	private ExplosionField mExplosionField;

	private SCViewPagerAdapter mPageAdapter;
	private SCViewPager mViewPager;

	/**
	 * NUM_PAGES sizes both the adapter and the dot row. onPageSelected separately treats index 2,
	 * the last of these three, as the final page.
	 */
	private static final int NUM_PAGES = 3;

	/**
	 * Used as the what of the delayed message that the handler tests for.
	 */
	private static final int TO_THE_END = 0;
	private static final int LEAVE_FROM_END = 1;
	private int offset;
	private int curPos = 0;

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initGuidePages calls requestFeature, which Android accepts only before content is set.
		// It has to stay ahead of any setContentView in this activity.
		initGuidePages();
	}

	// 自动登录监测
	private void checkLogin() {

		// Reads the session saved in USER_INFO. A missing SessionID or UserID means there is
		// nothing to resume, while Mobile may be null and is still sent as is.
		SharedPreferences sp = getSharedPreferences("USER_INFO",
				Context.MODE_PRIVATE);

		String sessionId = sp.getString("SessionID", null);
		String userId = sp.getString("UserID", null);
		String mobile = sp.getString("Mobile", null);

		if (sessionId == null || userId == null) {
			this.startActivity(new Intent(GuideActivity.this,
					LoginByVerificationCodeActivity.class));
			finish();

			return;
		}

		// initDeviceInfo comes from the base class and is read at indexes 0 to 2, so it must
		// return at least three entries.
		String[] strs = initDeviceInfo();

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("sessionId", sessionId);
		map.put("mobile", mobile);
		map.put("appVersion", strs[0]);
		map.put("channel", strs[1]);
		map.put("mobileOs", "01");
		map.put("mobileVersion", strs[2]);
		map.put("userId", userId);



		// The outcome arrives through the listener. Success continues into initLoginResult.
		// Failure closes the dialog, shows the server's description and code, and leaves the user
		// on this screen.
		HttpClient.post(UserConfig.LOGIN_URL, map,
				new SimpleHttpListener<LoginResult>() {

					@Override
					public void onSucceed(LoginResult result) {

						initLoginResult(result);


					}

					@Override
					public void onFailed(LoginResult result) {

						loadingDialog.closeDialog();
						showToast(result.getDesc(), result.getCode());
					}

				});

	}

	private void initLoginResult(LoginResult result) {

		// The dialog is closed before either branch, so neither outcome leaves it open.
		loadingDialog.closeDialog();

		// Only code 10000 takes the success path. Any other code shows its description and falls
		// back to code login.
		if (result.getCode() == 10000) {

			MyApplication.Instance().setUserInfo(result.getResult());

			// These are static fields, so the id and session set here are visible process-wide to
			// any code that reads them; the `+ ""` turns the id into a string.
			HttpUtil.USER_ID = result.getResult().getUserId() + "";
			HttpUtil.SESSION_ID = result.getResult().getSessionId();

			SharedPreferences sp = getSharedPreferences("USER_INFO",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();

			// Only SessionID is rewritten, with the server's value, while UserID and Mobile keep
			// what was stored. commit writes synchronously, before the next screen starts.
			ed.putString("SessionID", HttpUtil.SESSION_ID).commit();


			// 没有主项目时先选择社区，否则进入首页
			if (result.getResult().getMainProjectCode() == null
					|| result.getResult().getMainProjectCode().equals("")) {
				this.startActivity(new Intent(GuideActivity.this,
						WelcomeSelectCommunityActivity.class));
			} else {
				this.startActivity(new Intent(GuideActivity.this,
						MainActivity.class));
			}

		} else {

			showToast(result.getDesc());

			this.startActivity(new Intent(GuideActivity.this,
								LoginByVerificationCodeActivity.class));

		}


		// Runs after both branches, so this screen ends whichever screen was started, and back
		// from there does not return here.
		finish();

	}

	/**
	 * The handler is bound to the looper of the thread that builds the activity and reacts only to
	 * TO_THE_END. Posting through it with a delay means goNext runs a moment after the tap rather
	 * than inside the click.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// TO_THE_END is posted by the guide button.
			if (msg.what == TO_THE_END) {
				goNext();
			}
		}
	};

	private void initGuidePages() {

		// Both window calls come before setContentView, because requestFeature throws once content
		// has been set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.activity_boot_page_layout);

		mViewPager = (SCViewPager) findViewById(R.id.viewpager_main_activity);
		mDotsView = (DotsView) findViewById(R.id.dotsview_main);

		mDotsView.setDotRessource(R.drawable.selected_img,
				R.drawable.unselected_img);
		mDotsView.setNumberOfPage(NUM_PAGES);
		mPageAdapter = new SCViewPagerAdapter(getSupportFragmentManager());
		mPageAdapter.setNumberOfPage(NUM_PAGES);
		mPageAdapter.setFragmentBackgroundColor(R.color.white);
		mViewPager.setAdapter(mPageAdapter);
		// On index 2, the last page where the button takes over, the dots are hidden; on other
		// pages they are shown. selectDot runs in both cases, so the row is in step when it
		// reappears.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 2) {
					mDotsView.setVisibility(View.GONE);
				} else {
					mDotsView.setVisibility(View.VISIBLE);
				}
				mDotsView.selectDot(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Each view below gets an SCViewAnimation holding per-page steps and is registered with
		// the pager through addAnimation. Offsets are integer maths evaluated left to right. On a
		// 1080 by 1920 display, -displaySize.x * 3 / 2 is -1620 and displaySize.y / 2 is 960. A
		// width of 1081 gives -3243 / 2 = -1621, since Java division truncates toward zero.
		Point displaySize = SCViewAnimationUtil.getDisplaySize(this);

		View bg0 = findViewById(R.id.iv_bg0);
		SCViewAnimation animation = new SCViewAnimation(bg0);
		animation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x,
				0));
		animation.addPageAnimation(new SCScaleAnimation(0));
		mViewPager.addAnimation(animation);

		View content0 = findViewById(R.id.iv_content0);
		SCViewAnimationUtil.prepareViewToGetSize(content0);
		animation = new SCViewAnimation(content0);
		animation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x
				* 3 / 2, displaySize.y / 2));
		animation.addPageAnimation(new SCAlphaAnimation(0));
		mViewPager.addAnimation(animation);

		View llContent0 = findViewById(R.id.ll_content0);
		animation = new SCViewAnimation(llContent0);
		// -displaySize.x * 4 / 5 is -864 on a display 1080 pixels wide.
		animation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x
				* 4 / 5, 0));
		animation.addPageAnimation(new SCAlphaAnimation(0));
		mViewPager.addAnimation(animation);

		View bg1 = findViewById(R.id.iv_bg1);
		animation = new SCViewAnimation(bg1);
		// From here, the views for pages 1 and 2 call startToPosition with the display width or
		// height and a null for the other axis, before their page steps are added.
		animation.startToPosition(displaySize.x, null);
		animation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x,
				0));
		animation.addPageAnimation(new SCScaleAnimation(0, true));
		animation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x,
				0));
		animation.addPageAnimation(new SCScaleAnimation(1));
		mViewPager.addAnimation(animation);

		View content1 = findViewById(R.id.iv_content1);
		animation = new SCViewAnimation(content1);
		animation.startToPosition(null, displaySize.y);
		animation.addPageAnimation(new SCPositionAnimation(this, 0, 0,
				-displaySize.y));
		animation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x
				* 3 / 2, displaySize.y / 2));
		animation.addPageAnimation(new SCAlphaAnimation(1));
		mViewPager.addAnimation(animation);

		View llContent1 = findViewById(R.id.ll_content1);
		animation = new SCViewAnimation(llContent1);
		animation.startToPosition(displaySize.x, null);
		animation.addPageAnimation(new SCPositionAnimation(this, 0, -displaySize.x,
				0));
		animation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x,
				0));
		animation.addPageAnimation(new SCAlphaAnimation(1));
		mViewPager.addAnimation(animation);

		View bg2 = findViewById(R.id.iv_bg2);
		animation = new SCViewAnimation(bg2);
		animation.startToPosition(displaySize.x, null);
		animation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x,
				0));
		animation.addPageAnimation(new SCScaleAnimation(1, true));
		animation.addPageAnimation(new SCPositionAnimation(this, 2, -displaySize.x,
				0));
		animation.addPageAnimation(new SCScaleAnimation(2));
		mViewPager.addAnimation(animation);

		View content2 = findViewById(R.id.iv_content2);
		animation = new SCViewAnimation(content2);
		animation.startToPosition(null, displaySize.y);
		animation.addPageAnimation(new SCPositionAnimation(this, 1, 0,
				-displaySize.y));
		animation.addPageAnimation(new SCPositionAnimation(this, 2, -displaySize.x
				* 3 / 2, displaySize.y / 2));
		animation.addPageAnimation(new SCAlphaAnimation(2));
		mViewPager.addAnimation(animation);

		View llContent2 = findViewById(R.id.ll_content2);
		animation = new SCViewAnimation(llContent2);
		animation.startToPosition(displaySize.x, null);
		animation.addPageAnimation(new SCPositionAnimation(this, 1, -displaySize.x,
				0));
		animation.addPageAnimation(new SCPositionAnimation(this, 2, -displaySize.x
				* 4 / 5, 0));
		animation.addPageAnimation(new SCAlphaAnimation(2));
		mViewPager.addAnimation(animation);

		final ImageView buttonView = (ImageView)findViewById(R.id.bt_button_view);
		animation = new SCViewAnimation(buttonView);
		animation.startToPosition(null, displaySize.y);
		animation.addPageAnimation(new SCPositionAnimation(this, 1, 0,
				-displaySize.y));
		animation.addPageAnimation(new SCPositionAnimation(this, 2, -displaySize.x
				* 3 / 2, displaySize.y / 2));
		animation.addPageAnimation(new SCAlphaAnimation(2));
		mViewPager.addAnimation(animation);


		 buttonView.setOnClickListener(new View.OnClickListener() {

		 @Override
		 public void onClick(View v) {

			 // hasMessages stops repeated taps from queueing more than one TO_THE_END while one is
			 // pending. Once the 300 ms message has been handled, a later tap can post again.
			 if (!myHandler.hasMessages(TO_THE_END)) {
				 myHandler.sendEmptyMessageDelayed(TO_THE_END, 300);
			 }

		 }
		 });
	}

	private void goNext() {
		// Marks the guide as seen with ISGUIDE_2 in APP_INFO. commit stores it synchronously, so
		// the flag is written before checkLogin can start and finish another screen.
		SharedPreferences sp = getSharedPreferences("APP_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();

		ed.putBoolean("ISGUIDE_2", true);

		ed.commit();
		checkLogin();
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
