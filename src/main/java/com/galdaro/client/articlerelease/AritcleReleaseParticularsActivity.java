/*
 * Shows one online work request, fetched by the "id" intent extra, and lets the viewer act on it.
 * initData starts loadData, and a successful reply goes through initDetailResult into
 * fillDataToViews. That method picks which panels and buttons show from the request's status code
 * and from whether the current user submitted it. Approve, refuse and cancel all end in dealWrok,
 * which posts the new status with the current user's details, then notifies EventBus subscribers
 * and reloads the detail. dealWrok reads resultData, so the detail must have loaded before any
 * action runs.
 */
package com.galdaro.client.articlerelease;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoSlideListView;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.adapter.AritcleReleasepartcularsAdapter;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.FirstEvent;
import com.galdaro.client.articlerelease.model.OnLineWorkDetailResult;
import com.galdaro.client.articlerelease.model.OnlineWorkDealResult;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.main.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AritcleReleaseParticularsActivity extends BaseActivity{

    private NoSlideListView lv_goods_detail_list;
    /**
     * Kept across reloads so the spacing decoration is added to rv_imgs only once.
     */
    private SpaceItemDecoration mItemDecoration;
    private LinearLayout buttong_on_float;

    private OnLineWorkDetailResult.OnLineWorkDetailModel result;
    /**
     * Detail from the last successful load. dealWrok takes the work id and number from it.
     */
    private OnLineWorkDetailResult.OnLineWorkDetailModel resultData;
    private TextView tv_show_stutas;

    private RecyclerView rv_imgs;

    @Override
    public void initView() {
        setContentView(R.layout.activity_aritcle_release_particulars);
        lv_goods_detail_list = (NoSlideListView) findViewById(R.id.lv_goods_detail_list);
        buttong_on_float = (LinearLayout) findViewById(R.id.buttong_on_float);
        tv_show_stutas = (TextView) findViewById(R.id.tv_show_stutas);
        rv_imgs = (RecyclerView) findViewById(R.id.rv_imgs);
    }

    @Override
    public void initData() {
        // This also runs again after every status change to reload the detail, so it reopens the
        // loading dialog and sets a new layout manager each time.
        setTitle("详情");
        loadingDialog.showDialog();
        loadData(getIntent().getStringExtra("id"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        rv_imgs.setLayoutManager(linearLayoutManager);
    }

    public void loadData(String onlineWorkId) {

        // No request is made without loaded user info.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("onlineWorkId", onlineWorkId);
        HttpClient.post(ArticleConfig.ONLINE_WORK_DETAIL_URL, map , new SimpleHttpListener<OnLineWorkDetailResult>() {
            @Override
            public void onSucceed(OnLineWorkDetailResult result) {
                initDetailResult(result);
            }

            @Override
            public void onFailed(OnLineWorkDetailResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initDetailResult(OnLineWorkDetailResult result){
        loadingDialog.closeDialog();
        if(result.getCode() == 10000){
            // Stored before the views are filled, so later actions in dealWrok can use it.
            resultData = result.getResult();
            fillDataToViews(result.getResult());
            } else {
                showToast(result.getDesc(), result.getCode());
            }
    }

    private void fillDataToViews(OnLineWorkDetailResult.OnLineWorkDetailModel result) {
        boolean isMySubmit = false;
         // The action bar shows only to someone other than the submitter, and only for status "01"
         // or "02". selectStatus labels both codes as pending.
         if(MyApplication.Instance().getUserInfo().getUserId() != result.getUserId() && ("01".equals(result.getStatus()) || "02".equals(result.getStatus()))) {
             buttong_on_float.setVisibility(View.VISIBLE);
         } else {
             buttong_on_float.setVisibility(View.GONE);
         }


        // The submitter sees neither the ly_one block nor the status text. The tv_button_take
        // button shows only while the status is "01".
        if(MyApplication.Instance().getUserInfo().getUserId() == result.getUserId()) {
            isMySubmit = true;
                findViewById(R.id.ly_one).setVisibility(View.GONE);
                tv_show_stutas.setVisibility(View.GONE);
                findViewById(R.id.view_one).setVisibility(View.GONE);
                if ("01".equals(result.getStatus())) {
                    findViewById(R.id.tv_button_take).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_button_take).setVisibility(View.GONE);
                }
            } else {
                tv_show_stutas.setVisibility(View.VISIBLE);
                // For other viewers, the status text gets one color for the pending codes "01" and
                // "02" and gray for every other code.
                if ("01".equals(result.getStatus())  || "02".equals(result.getStatus()) ) {
                    tv_show_stutas.setTextColor(Color.parseColor("#849DFE"));
                } else {
                    tv_show_stutas.setTextColor(Color.parseColor("#A0A0A0"));
                }
                findViewById(R.id.ly_one).setVisibility(View.VISIBLE);
                findViewById(R.id.view_one).setVisibility(View.VISIBLE);
            }
        ((TextView) findViewById(R.id.tv_user_applyer)).setText(result.getContactor() + "  " + selectType(result.getRelationType()));
        ((TextView) findViewById(R.id.tv_time_choose)).setText(TimeUtil.getSimpleDate(result.getAppointmentEndTime()));
        ((TextView) findViewById(R.id.tv_adress)).setText(result.getAddr());
        tv_show_stutas.setText(selectStatus(result.getStatus()));

        // The process list also receives whether the viewer submitted the request.
        showDealList(result.getDealList(),isMySubmit);

        if(TextUtils.isEmpty(result.getImgUrl())) {
            rv_imgs.setVisibility(View.GONE);
        } else {
            // The image URLs arrive as one string split on ",", so "a.jpg,b.jpg" gives two
            // thumbnails. The same list goes to the picture viewer, which opens at the tapped
            // index.
            final ArrayList<String> imgs = StringUtil.stringToHttpImgsArrayList(result.getImgUrl(), ",");
            ImageAdapter mAdapter = new ImageAdapter(R.layout.adapter_horizontal_img_item, imgs);
            // add the spacing decoration only once
            if(mItemDecoration == null) {
                mItemDecoration = new SpaceItemDecoration(5);
                rv_imgs.addItemDecoration(mItemDecoration);
            }
            rv_imgs.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter ad, View view, int position) {
                    Intent intent = new Intent(AritcleReleaseParticularsActivity.this, PicShowActivity.class);
                    intent.putExtra("picList",imgs);
                    intent.putExtra("index",position);
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Binds each image URL to iv_img, using the default image as placeholder and on error,
     * center-cropped with rounded corners.
     */
    class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(item)).placeholder(R.drawable.icon_default_img_52x52).error(R.drawable.icon_default_img_52x52).scale(1).centerCropRoundCornerForAll(5).dontAnimate().into(helper.getView(R.id.iv_img));
        }
    }

    private void showDealList(List<OnLineWorkDetailResult.DealProcessModel> dealList,boolean isMySubmit) {

        // A new adapter is built on each load and replaces the previous list.
        AritcleReleasepartcularsAdapter adapter = new AritcleReleasepartcularsAdapter(this,dealList, isMySubmit);
        lv_goods_detail_list.setAdapter(adapter);
    }


    /**
     * Maps the relation code to its label. Any other code, including null, gives the last label.
     */
    public String selectType(String type) {
            if("01".equals(type)) {
                return  "业主";
            } else if("02".equals(type)) {
                return  "租户";
            } else if("03".equals(type)) {
                return  "业主亲属";
            } else {
                return  "其他";
            }
    }

    /**
     * Several codes share a label: "01" and "02", "03" and "04", "07" and "08". equals is called
     * on the literal, so a null status gives the fallback label.
     */
    public String selectStatus(String status) {
        if("00".equals(status)) {
            return  "已取消";
        } else if("01".equals(status)) {
            return  "待审核";
        } else if("02".equals(status)) {
            return  "待审核";
        } else if("03".equals(status)) {
            return  "已审核";
        } else if("04".equals(status)) {
            return  "已审核";
        } else if("05".equals(status)) {
            return  "已失效";
        } else if("06".equals(status)) {
            return  "已评价";
        } else if("07".equals(status)) {
            return  "已拒绝";
        } else if("08".equals(status)) {
            return  "已拒绝";
        } else {
            return  "未知";
        }
    }

    public void onCheakDeatilClick(View view) {
        Intent intent = new Intent(AritcleReleaseParticularsActivity.this,ArtivleReleaseDetailActivity.class);
        // Passes the same id on under the key "onlineWorkId".
        intent.putExtra("onlineWorkId", getIntent().getStringExtra("id"));
        startActivity(intent);
    }

    public void onInSoureClick(View view) {

        Intent intent = new Intent();
        intent.setClass(AritcleReleaseParticularsActivity.this,ArticlereleaseRefuseActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent,100);
    }

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a reply to request 100 with result code 1000 and non-null data counts. Its "result"
        // extra becomes the refusal description sent with status "07".
        if(requestCode == 100 && resultCode == 1000) {
            if(data != null) {
                dealWrok("07",data.getStringExtra("result"));
            }
        }
    }

    public void onSoureClick(View view) {

        // Approval asks for confirmation first, then sends status "03" with an empty description.
        new SweetAlertDialog(this).setContentText("是否已确认租客入住期间房下并无欠费").setConfirmText("确认放行").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                dealWrok("03","");
            }
        }).show();
    }


    public void onCacleClick(View view) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        // Cancelling also asks for confirmation, then sends status "00" with an empty description.
        sweetAlertDialog.setContentText("确定要取消申请吗");
        sweetAlertDialog.setConfirmText("确定");
        sweetAlertDialog.setCancelText("取消");
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                dealWrok("00","");
            }
        }).show();

    }

    private void initDealResult(OnlineWorkDealResult result) {
        // Runs for every successful reply, even when the code isn't 10000. Subscribers get a
        // FirstEvent and the detail reloads, and only a non-10000 code adds a toast.
        EventBus.getDefault().post(new FirstEvent(""));
        initData();
        if(result.getCode() != 10000){
            showToast(result.getDesc(), result.getCode());
        }
    }

    /**
     *
     * @param status 03审核 07拒绝 00取消
     */
    public void dealWrok(String status, String description) {

        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Uses the last loaded detail. resultData is set only after a detail load that returned
        // code 10000.
        map.put("onlineWorkId", resultData.getOnlineWorkId());
        map.put("onlineWorkNo", resultData.getOnlineWorkNo());
        // Cancel ("00") is sent with user type "01"; approve and refuse are sent with "03".
        if(status.equals("00")) {
            map.put("userType","01");
        } else {
            map.put("userType","03");
        }
        // The acting user's name, mobile and head image come from the in-memory user info.
        map.put("userName", MyApplication.Instance().getUserInfo().getUserName());
        map.put("userMobile", MyApplication.Instance().getUserInfo().getMobile());
        map.put("userImg", MyApplication.Instance().getUserInfo().getHeadImgUrl());
        map.put("description", description);
        map.put("status", status);
        HttpClient.post(ArticleConfig.ONLINE_WORK_DEAl_URL, map , new SimpleHttpListener<OnlineWorkDealResult>() {
            @Override
            public void onSucceed(OnlineWorkDealResult result) {
                initDealResult(result);
            }

            @Override
            public void onFailed(OnlineWorkDealResult result) {
                // A failed request only closes the dialog and shows the error; the detail is not
                // reloaded.
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }
}
