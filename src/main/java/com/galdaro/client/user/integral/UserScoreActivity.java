/*
 * Hosts the point log screen as a ViewPager holding a single UserScoreFragment created with
 * TAG_ALL, with its tab indicator configured and then hidden. setTotalScore stores a score string
 * in the application's user info and ignores null or empty input.
 */
package com.galdaro.client.user.integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.indicator.ViewPagerIndicator;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragmentActivity;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;
import com.galdaro.client.user.model.GetUserScoreLogResult;

import java.util.ArrayList;
import java.util.List;

public class UserScoreActivity extends BaseFragmentActivity{
    private ViewPager pager;
    private ViewPagerIndicator vp_score_indicator;
	private ArrayList<Fragment> fragmentList;
	protected List<GetUserScoreLogResult.ScoleList> payList;
	protected List<GetUserScoreLogResult.ScoleList> getList;
	protected List<GetUserScoreLogResult.ScoleList> allList;


    @Override
    protected void onCreate(Bundle arg0) {
        // The layout is set before super.onCreate, so it is in place before any view lookup the
        // base class runs during creation.
        setContentView(R.layout.activity_userscore);
        super.onCreate(arg0);
    }

    @Override
    public void initView() {
    	vp_score_indicator = ((ViewPagerIndicator)findViewById(R.id.vp_score_indicator));
    	pager= (ViewPager) findViewById(R.id.vp_pager);
		setRightButtonGone();
		initRightTextView();
		initFragments();
		pager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp_score_indicator.setTabItemTitles(new String[]{"收入","支出"});
		//只有一个页面，隐藏指示器
		vp_score_indicator.setVisibility(View.GONE);
		
		// Binds the indicator to the pager, starting at page 0, even though the indicator is
		// hidden.
		vp_score_indicator.setViewPager(pager, 0);
    }
    
    
    /***初始化fragment***/
    private void initFragments() {
    	fragmentList = new ArrayList<>();
        UserScoreFragment scoreFragment= new  UserScoreFragment();
		Bundle bundle3 = new Bundle();
		// The tag argument tells the fragment which log entries to show; TAG_ALL is the only value
		// used here.
		bundle3.putInt("tag", UserScoreFragment.TAG_ALL);
        scoreFragment.setArguments(bundle3);
        fragmentList.add(scoreFragment);
    }

	private void initRightTextView() {
		findViewById(R.id.btn_right_1).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    	setTitle("积分获取明细");
    }
	
	/**保存个人积分**/
	public void  setTotalScore(String score) {
		// A null or empty string returns early and leaves the stored integral unchanged.
		if (score==null || StringUtil.isEmpty(score)) {
			return;
		}
		MyApplication.Instance().getUserInfo().getInfo().setIntegral(score);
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
