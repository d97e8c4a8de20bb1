/*
 * Builds the user center tab. It inflates the layout, connects each tappable row and image to one
 * click handler, and fills in the nickname and round avatar from the shared user info. Each click
 * builds an intent for the matching screen, most of them only after checkTourist passes, and
 * starts it through the host activity with request code 1. initData and onResume both refresh the
 * nickname and avatar, so edits made on other screens show when this tab comes back.
 */
package com.galdaro.client.main;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.community.MyActivityListActivity;
import com.galdaro.client.community.MyPublishActivity;
import com.galdaro.client.community.MyReplyActivity;
import com.galdaro.client.main.view.MainBaseFragment;
import com.galdaro.client.report.ReportOrderActivity;
import com.galdaro.client.user.SetAboutHomeActivity;
import com.galdaro.client.user.help.FeedBackActivity;
import com.galdaro.client.user.profile.UserDetailActivity;
import com.galdaro.client.user.profile.UserQRCodeActivity;
import com.galdaro.client.user.setting.SetToolActivity;

public class MineFragment extends MainBaseFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private RelativeLayout mBtnBack;
    private ImageButton mBtnRight;
    private ImageView mIvPortrait;
    private TextView mTvNickName;
    private RelativeLayout mRlReportWaitOrders;
    private RelativeLayout mRlReportWaitPay;
    private RelativeLayout mRlReportWaitEvaluate;
    private TextView mMineUserCode;
    private TextView mMineHelpFeedBack;
    private TextView mMineAboutEnjoyHome;
    /**
     * Rows for posts, replies, activities and orders in handling, each opening its own screen.
     */
    private RelativeLayout mRlMyTweeting, mRlCommunityReply, mRlCommunityActivity, mRlOrderWaitHandle;
    private ConstraintLayout mainTop;

    @Override
    public View initView() {
        // The layout is inflated with no parent, so its root layout parameters are not applied.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_user_center,null);
        mTvTitle = (TextView)rootView.findViewById(R.id.tv_title);
        mBtnBack = (RelativeLayout)rootView.findViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.GONE);
        mBtnRight = (ImageButton)rootView.findViewById(R.id.btn_right);
        mBtnRight.setImageResource(R.drawable.icon_setting);
        mBtnRight.setOnClickListener(this);
        mIvPortrait = (ImageView)rootView.findViewById(R.id.iv_portrait);
        mIvPortrait.setOnClickListener(this);
        mTvNickName = (TextView)rootView.findViewById(R.id.tv_nick_name);
        mTvNickName.setOnClickListener(this);
        // Caps the name width at the screen width divided by 1.4, rounded down. For example, a
        // 1080 px wide screen gives 1080 / 1.4 = 771.4, so 771 px.
        mTvNickName.setMaxWidth((int)(DeviceUtils.getScreenWidth(mContext)/1.4));

        mRlReportWaitOrders = (RelativeLayout) rootView.findViewById(R.id.rl_report_wait_orders);
        mRlReportWaitOrders.setOnClickListener(this);
        mRlOrderWaitHandle = (RelativeLayout) rootView.findViewById(R.id.rl_order_handling);
        mRlOrderWaitHandle.setOnClickListener(this);
        mRlReportWaitPay = (RelativeLayout) rootView.findViewById(R.id.rl_report_wait_pay);
        mRlReportWaitPay.setOnClickListener(this);
        mRlReportWaitEvaluate = (RelativeLayout) rootView.findViewById(R.id.rl_report_wait_evaluate);
        mRlReportWaitEvaluate.setOnClickListener(this);
        mRlMyTweeting = (RelativeLayout) rootView.findViewById(R.id.rl_my_tweeting);
        mRlMyTweeting.setOnClickListener(this);
        mRlCommunityReply = (RelativeLayout) rootView.findViewById(R.id.rl_community_reply);
        mRlCommunityReply.setOnClickListener(this);
        mRlCommunityActivity = (RelativeLayout) rootView.findViewById(R.id.rl_community_activity);
        mRlCommunityActivity.setOnClickListener(this);
        mMineUserCode = (TextView) rootView.findViewById(R.id.mine_user_code);
        mMineUserCode.setOnClickListener(this);
        mMineHelpFeedBack = (TextView) rootView.findViewById(R.id.mine_help_feed_back);
        mMineHelpFeedBack.setOnClickListener(this);
        mMineAboutEnjoyHome = (TextView) rootView.findViewById(R.id.mine_about_enjoy_home);
        mMineAboutEnjoyHome.setOnClickListener(this);
        mainTop = (ConstraintLayout) rootView.findViewById(R.id.mine_top);
        mainTop.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // One intent is filled in by the matching case and started at the end. A case that fails
        // checkTourist returns before anything starts.
        Intent intent = new Intent();

        switch (v.getId()){
            case R.id.btn_right:
                // checkTourist guards every target except the about page, which opens for anyone.
                if (!checkTourist()){
                    return;
                }
                intent.setClass(mContext, SetToolActivity.class);
                break;
            // The portrait and the nickname share one target, the same one as the top area further
            // down.
            case R.id.iv_portrait:
            case R.id.tv_nick_name:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(mContext, UserDetailActivity.class);
                break;
            case R.id.rl_report_wait_orders:
                if (!checkTourist()){
                    return;
                }
                // position is the value passed to ReportOrderActivity for this row: 1 here, then
                // 2, 3 and 4 for the handling, pay and evaluate rows.
                intent.putExtra("position",1);
                intent.setClass(mContext, ReportOrderActivity.class);
                break;
            case R.id.rl_order_handling:    //订单处理中
                if (!checkTourist()){
                    return;
                }
                intent.putExtra("position",2);
                intent.setClass(mContext, ReportOrderActivity.class);
                break;
            case R.id.rl_report_wait_pay:
                if (!checkTourist()){
                    return;
                }
                intent.putExtra("position",3);
                intent.setClass(mContext, ReportOrderActivity.class);
                break;
            case R.id.rl_report_wait_evaluate:
                if (!checkTourist()){
                    return;
                }
                intent.putExtra("position",4);
                intent.setClass(mContext, ReportOrderActivity.class);
                break;
            case R.id.mine_help_feed_back:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getActivity().getBaseContext(), FeedBackActivity.class);
                break;
            case R.id.mine_about_enjoy_home:
                intent.setClass(getActivity().getBaseContext(), SetAboutHomeActivity.class);
                break;
            case R.id.rl_my_tweeting:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getActivity().getBaseContext(), MyPublishActivity.class);
                break;
            case R.id.rl_community_reply:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getActivity().getBaseContext(), MyReplyActivity.class);
                break;
            case R.id.rl_community_activity:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getActivity().getBaseContext(), MyActivityListActivity.class);
                break;
            case R.id.mine_user_code:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getActivity().getBaseContext(), UserQRCodeActivity.class);
                break;
            case R.id.mine_top:
                if (!checkTourist()){
                    return;
                }
                intent.setClass(getContext(), UserDetailActivity.class);
                break;
            default:
                break;
        }
        if (intent.getClass() != null) {
            // Started through the host activity, so the result with request code 1 goes to the
            // host's onActivityResult.
            getActivity().startActivityForResult(intent, 1);
        }
    }
    @Override
    public void initData() {
        // An empty or null name shows the placeholder text. A real name also gets the main text
        // color, which onResume does not set.
        if(TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
            mTvNickName.setText(getResources().getString(R.string.not_input_name));
        } else {
            mTvNickName.setText(MyApplication.Instance().getUserInfo().getNickName());
            mTvNickName.setTextColor(getResources().getColor(R.color.text_main_color));
        }
        // The tourist check runs last, so a tourist's own nickname replaces whatever was set
        // above, the placeholder included.
        initUserImg();
        showTouristNickName();
    }

    private void initUserImg() {
        // Only an exact "f" selects the woman avatar. Null or any other value falls back to the
        // man avatar, for both the placeholder and the error image.
        String sex = MyApplication.Instance().getUserInfo().getSex();
        LogUtil.i("我的"+MyApplication.Instance().getUserInfo().toString());
        // The stored head image URL goes through checkUrlProfix before loading, and asCircle shows
        // the image cropped to a circle.
        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(MyApplication.Instance().getUserInfo().getHeadImgUrl()))
                .placeholder(sex == null
                        ? R.drawable.person_img_avatar_man
                        : (sex.equals("f")
                        ? R.drawable.person_img_avatar_woman
                        : R.drawable.person_img_avatar_man))
                .error(sex == null
                        ? R.drawable.person_img_avatar_man
                        : (sex.equals("f")
                        ? R.drawable.person_img_avatar_woman
                        : R.drawable.person_img_avatar_man))
                .asCircle()
                .into(mIvPortrait);
    }

    /**
     * 游客时显示游客昵称
     */
    private void showTouristNickName(){
        // Applies only to tourists, and can set an empty name because no empty check is done here.
        if (MyApplication.Instance().getUserInfo().isTourist()){
            mTvNickName.setText(MyApplication.Instance().getUserInfo().getNickName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initData refresh on every resume, so changes made in the screens opened
        // above show on return.
        if(TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
            mTvNickName.setText(getResources().getString(R.string.not_input_name));
        } else {
            mTvNickName.setText(MyApplication.Instance().getUserInfo().getNickName());
        }
        initUserImg();
        showTouristNickName();
    }
}
