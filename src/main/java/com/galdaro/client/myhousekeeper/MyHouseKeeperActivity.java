/*
 * Shows one housekeeper's profile and a paged list of evaluations in a pull-to-refresh list whose
 * header holds the profile views. initView inflates that header and wires its views. initData
 * reads the grid code and employee id from the intent, registers for EventBus events and starts
 * getDetail. A successful detail request fills the header through setDetailData and then requests
 * evaluations for the current pageNo, which setHouseKeeperEvaluationData either appends or
 * installs as a fresh list. Refresh, load-more and any Boolean bus event go back through this
 * chain, while the header arrow animates the tag area between zero and the height measured on
 * first layout.
 */
package com.galdaro.client.myhousekeeper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.flowlayout.FlowLayout;
import com.pelreren.lib.view.flowlayout.TagAdapter;
import com.pelreren.lib.view.flowlayout.TagFlowLayout;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.myhousekeeper.adapter.HouseKeeperEvaluationAdapter;
import com.galdaro.client.myhousekeeper.adapter.HouseKeeperServiceAreaAdapter;
import com.galdaro.client.myhousekeeper.model.HouseKeeperEvaluationResult;
import com.galdaro.client.myhousekeeper.model.MyHouseKeeperDetailResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHouseKeeperActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, XListView.IXListViewListener {
    private String mGridCode = "";
    private String mEmployeeId = "";

    /**
     * 我的管家信息
     */
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.btn_right)
    ImageButton btn_right;

    private CircleImageView iv_user_img;
    private TextView tv_name;
    private TextView tv_age_desc;
    private TextView tv_entry_date;
    private RecyclerView rv_list;
    private TextView tv_phone_number;
    private ImageView iv_wx_copy;
    private TextView tv_wx_number;
    private TagFlowLayout tag_flowlayout;
    private ImageView iv_quotation_begin;
    private TextView tv_introduce;
    private LinearLayout ll_tag;
    private int mTagHeight;
    private LinearLayout ll_arrow;
    private ImageView iv_arrow;

    private List<String> mServiceAreaData;
    private List<String> mTags;
    private TextView tv_no_data;

    /**
     * 我的管家详情
     */
    private MyHouseKeeperDetailResult.MyHouseKeeperDetail mHouseKeeperDetail;

    /**
     * 管家评价
     */
    private HouseKeeperEvaluationAdapter mAdapter;

    private int pageNo = 1;

    // 默认展开
    private boolean isSpread = true;

    private List<HouseKeeperEvaluationResult.HouseKeeperEvaluation> mDatas = new ArrayList<>();

    /**
     * Passes the two extras that initData reads back, and both are sent unchanged as request
     * parameters.
     */
    public static void actionStart(Activity context, String gridCode, String employeeId) {
        Intent intent = new Intent(context, MyHouseKeeperActivity.class);
        intent.putExtra("gridCode", gridCode);
        intent.putExtra("employeeId", employeeId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_house_keeper);
        ButterKnife.bind(this);
        setTitle("我的管家");
        xl_list = (XListView) findViewById(R.id.xl_list);
        xl_list.setXListViewListener(this);
        xl_list.setPullLoadEnable(false);

        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageResource(R.drawable.ic_hoursekeeper_help);

        View view = LayoutInflater.from(this).inflate(R.layout.header_my_housekeeper, null);
        // The header's views are looked up on the inflated view rather than the activity, because
        // they live inside the list header.
        xl_list.addHeaderView(view);

        iv_user_img = (CircleImageView) view.findViewById(R.id.iv_user_img);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_age_desc = (TextView) view.findViewById(R.id.tv_age_desc);
        tv_entry_date = (TextView) view.findViewById(R.id.tv_entry_date);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        iv_wx_copy = (ImageView) view.findViewById(R.id.iv_wx_copy);
        iv_wx_copy.setOnClickListener(this);
        tv_wx_number = (TextView) view.findViewById(R.id.tv_wx_number);
        tag_flowlayout = (TagFlowLayout) view.findViewById(R.id.tag_flowlayout);
        iv_quotation_begin = (ImageView) view.findViewById(R.id.iv_quotation_begin);
        tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        ll_arrow = (LinearLayout) view.findViewById(R.id.ll_arrow);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

        // This listener fires after layout, when ll_tag has its real height, which openOrCloseTag
        // needs to animate the area back open.
        ll_tag.getViewTreeObserver().addOnGlobalLayoutListener(this);
        ll_arrow.setOnClickListener(this);

        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself after the first call so that mTagHeight keeps the full
        // expanded height instead of the shrinking heights of later layouts during a collapse.
        // Before the first layout mTagHeight is 0, so a toggle at that point animates from 0 to 0.
        mTagHeight = ll_tag.getHeight();
        ll_tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void initData() {
        // The dialog is closed by whichever step ends the chain: setDetailData, a failed detail
        // request or the evaluation response.
        loadingDialog.showDialog();
        mGridCode = getIntent().getStringExtra("gridCode");
        mEmployeeId = getIntent().getStringExtra("employeeId");
        getDetail();
        // The isRegistered check prevents a second registration, because EventBus throws when the
        // same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 查看管家详细信息
     */
    private void getDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("gridCode", mGridCode);
        map.put("employeeId", mEmployeeId);
        HttpClient.post("api/ghome/butler/getDetail.do", map, new SimpleHttpListener<MyHouseKeeperDetailResult>() {
            @Override
            public void onSucceed(MyHouseKeeperDetailResult result) {
                // The profile is shown only when the body is non-null and the code is 10000.
                // Otherwise the list indicators are stopped here, since setDetailData, which
                // normally stops them, is skipped. In both cases the evaluations are requested
                // next.
                if (result.getResult() != null && result.getCode() == 10000) {
                    mHouseKeeperDetail = result.getResult();
                    setDetailData();
                } else {
                    xl_list.stopRefresh();
                    xl_list.stopLoadMore();
                }
                getHouseKeeperEvaluation();
            }

            @Override
            public void onFailed(MyHouseKeeperDetailResult result) {
                showToast(result.getDesc(), result.getCode());
                loadingDialog.closeDialog();
                xl_list.stopRefresh();
                xl_list.stopLoadMore();
                // A failed load-more undoes the page it advanced, so the next attempt asks for the
                // same page. The check keeps pageNo from dropping below 1.
                if (pageNo > 1) pageNo--;
            }
        });
    }

    private void setDetailData() {
        // The dialog and list indicators are stopped before the null check, so they end even when
        // there is no detail.
        loadingDialog.closeDialog();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();

        if (mHouseKeeperDetail == null) return;

        // 用户头像
        ImageLoader.with(this).url(StringUtil.checkUrlProfix(mHouseKeeperDetail.getEmployeeAvatar()))
                .placeholder(R.drawable.img_h_portrait_o).error(R.drawable.img_h_portrait_o)
                .dontAnimate().into(iv_user_img);
        // 用户名字
        tv_name.setText(mHouseKeeperDetail.getEmployeeName());
        // 年代
        tv_age_desc.setText(StringUtil.getNetAgeFromCardId(mHouseKeeperDetail.getCertificateId()) + "0后");
        // 入职时间
        tv_entry_date.setText("入职时间:" + DateTimeUtil.getEmployeeAgeFromHiredate(mHouseKeeperDetail.getHiredate()));
        // 手机号码
        tv_phone_number.setText(mHouseKeeperDetail.getMobile());
        // 微信号
        tv_wx_number.setText(mHouseKeeperDetail.getWechat());

        // 服务小区
        mServiceAreaData = new ArrayList<>();
        // A null or empty value leaves an empty list, so the adapter still gets a non-null list.
        // Otherwise "A,B" becomes two items in a fixed-size list.
        if (!TextUtils.isEmpty(mHouseKeeperDetail.getBuildingNames())) {
            mServiceAreaData = Arrays.asList(mHouseKeeperDetail.getBuildingNames().split(","));
        }
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(new HouseKeeperServiceAreaAdapter(R.layout.adapter_housekeeper_service_area_item, mServiceAreaData));

        // 标签
        mTags = new ArrayList<>();
        if (!TextUtils.isEmpty(mHouseKeeperDetail.getSpecialty())) {
            // The pattern splits on either the full-width "；" or the ASCII ";", so "a；b;c" gives
            // three tags.
            mTags = Arrays.asList(mHouseKeeperDetail.getSpecialty().split("；|;"));
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        tag_flowlayout.setAdapter(new TagAdapter<String>(mTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating against tag_flowlayout with attachToRoot false keeps the item's layout
                // params without attaching the view.
                TextView tv = (TextView) mInflater.inflate(R.layout.adapter_tag_flowlayout_item,
                        tag_flowlayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // 个人签名
        tv_introduce.setText(mHouseKeeperDetail.getIndividualSign());
    }

    /**
     * 查看管家的评价
     */
    private void getHouseKeeperEvaluation() {
        Map<String, Object> map = new HashMap<>();
        map.put("employeeId", mEmployeeId);
        map.put("pageNo", pageNo);
        // pageNo counts from 1. PAGE_SIZE also drives the load-more check in
        // setHouseKeeperEvaluationData.
        map.put("pageSize", PAGE_SIZE);
        HttpClient.post("api/ghome/butler/getEvaluation.do", map, new SimpleHttpListener<HouseKeeperEvaluationResult>() {
            @Override
            public void onSucceed(HouseKeeperEvaluationResult result) {
                loadingDialog.closeDialog();
                setHouseKeeperEvaluationData(result);
            }

            @Override
            public void onFailed(HouseKeeperEvaluationResult result) {
                loadingDialog.closeDialog();
                // On failure the current rows stay as they are, and pageNo is not rolled back
                // here.
                showToast(result.getDesc(), result.getCode());
            }
        });

        // Runs right away, before the response arrives: with null it only binds an adapter if there
        // is none yet (the list shows its header only once it has one); the rows and the
        // empty-state text are left alone.
        setHouseKeeperEvaluationData(null);
    }

    private void setHouseKeeperEvaluationData(HouseKeeperEvaluationResult result) {
        // A null result means the request has not answered yet, as with the call placed right
        // after HttpClient.post.
        if (result == null) {
            if (mAdapter == null) {
                mAdapter = new HouseKeeperEvaluationAdapter(this, mDatas);
                xl_list.setAdapter(mAdapter);
            }
            return;
        }
        tv_no_data.setVisibility(View.GONE);

        // Later pages append to the existing list and adapter. Page 1, or the case with no adapter
        // yet, replaces mDatas with the response's list and binds a new adapter, which is how a
        // refresh drops the old rows.
        if (mAdapter != null && pageNo != 1) {
            mDatas.addAll(result.getResult());
            mAdapter.notifyDataSetChanged();
        } else {
            mDatas = result.getResult();
            mAdapter = new HouseKeeperEvaluationAdapter(this, mDatas);
            xl_list.setAdapter(mAdapter);
        }

        // Loading more is allowed only while the row count is a non-zero multiple of PAGE_SIZE.
        // With a page size of 10, 20 rows enable it, while 23 rows or 0 rows disable it.
        xl_list.setPullLoadEnable(mDatas != null && mDatas.size() % PAGE_SIZE == 0 && !mDatas.isEmpty());

        // mDatas becomes null when the response carries no list, and in that case the empty-state
        // text is shown just as for an empty list.
        if (mDatas == null || mDatas.isEmpty()) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // The detail request's success path requests evaluations for this page, once.
        pageNo++;
        getDetail();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next evaluation response replace the rows instead of
        // appending to them.
        pageNo = 1;
        getDetail();
        getHouseKeeperEvaluation();
    }

    @OnClick(R.id.btn_right)
    public void onBtnRightClick() {
        HouseKeeperHelpDialogFragment.newInstance()
                .show(getSupportFragmentManager(), "HouseKeeperHelpDialogFragment");
    }

    /**
     * 为我的管家评价
     */
    @OnClick(R.id.btn_evaluation)
    public void onEvaluationClick() {
        // The click does nothing until a detail response has set the profile.
        if (mHouseKeeperDetail == null) return;
        HouseKeeperEvaluationActivity.actionStart(this, mHouseKeeperDetail);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusClick(Boolean event) {
        onRefresh();
    }

    /**
     * 拨打管家电话
     */
    @OnClick(R.id.btn_call_housekeeper)
    public void onCallHouseKeeperClick() {
        if (mHouseKeeperDetail == null) return;
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        if (!TextUtils.isEmpty(mHouseKeeperDetail.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri uri = Uri.parse("tel:" + mHouseKeeperDetail.getMobile());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown, which setDetailData fills with the WeChat id;
                // the clip label is null.
                cmb.setPrimaryClip(ClipData.newPlainText(null, tv_wx_number.getText()));
                showToast("复制成功");
                break;
            case R.id.ll_arrow:
                openOrCloseTag();
                break;
        }
    }


    private void openOrCloseTag() {
        ValueAnimator animator;
        // isSpread being true means the tags are showing, so the area collapses from mTagHeight to
        // 0 and the arrow points down. Otherwise it expands from 0 and the arrow points up.
        if (isSpread) {
            animator = ValueAnimator.ofInt(mTagHeight, 0);
            iv_arrow.setImageResource(R.drawable.ic_housekeeper_arrow_down);
        } else {
            animator = ValueAnimator.ofInt(0, mTagHeight);
            iv_arrow.setImageResource(R.drawable.ic_housekeeper_arrow_up);
        }
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
        animator.setDuration(200).start();
        // The flag flips as the animation starts, so a second tap during an animation starts the
        // opposite one from its own start value, not from the current height.
        isSpread = !isSpread;
    }

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated value into ll_tag's height and requests a new layout.
            // For example, halfway through collapsing a 120-pixel area the height is 60.
            ll_tag.getLayoutParams().height = (int) animation.getAnimatedValue();
            ll_tag.requestLayout();
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registration in initData, so the bus stops delivering events once the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
