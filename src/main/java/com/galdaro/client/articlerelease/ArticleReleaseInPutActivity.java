/*
 * Collects an item-release application: a move date, up to 15 item name and quantity rows, and
 * optional photos, then submits it. onTakeClick validates the date, builds newDetailList from the
 * rows, disables the submit button and starts the photo upload. The upload listener then calls
 * setupData with the uploaded image string, and setupData posts the application. On success it
 * posts a FirstEvent so the list screen refreshes, then the activity finishes. Results from the
 * date picker and the photo picker both arrive through onActivityResult.
 */
package com.galdaro.client.articlerelease;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.model.ArticleConfig;
import com.galdaro.client.articlerelease.model.DetailInfo;
import com.galdaro.client.articlerelease.model.FirstEvent;
import com.galdaro.client.articlerelease.model.OnLineWorkApplyResult;
import com.galdaro.client.articlerelease.view.MyLinearLayoutList;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.user.base.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 物品放行（登记）
 */
public class ArticleReleaseInPutActivity extends BaseActivity {

    /**
     * Handles picking and uploading photos for the grid, and its completion callback drives the
     * submission.
     */
    private PicAddView picAddView;

    /**
     * Holds the editable item rows, each with a name and a quantity, and is configured with
     * setNumberView(4).
     */
    private MyLinearLayoutList ly_my_add_view;

    /**
     * Rows that passed validation: onTakeClick builds the list before the upload starts, and
     * setupData reads it once the upload finishes.
     */
    private ArrayList<DetailInfo> newDetailList;

    @Override
    public void initView() {
        setContentView(R.layout.activity_article_release_in_put);

        ly_my_add_view = (MyLinearLayoutList) findViewById(R.id.ly_my_add_view);
        ly_my_add_view.setNumberView(4);

        // Bound to the gv_add_report_img grid.
        picAddView = new PicAddView(this, (GridView) findViewById(R.id.gv_add_report_img));

    }

    @Override
    public void initData() {
        // 设置右侧文本显示办理须知
        findViewById(R.id.btn_right_1).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_right_1)).setText("办理须知");
        ((TextView) findViewById(R.id.btn_right_1)).setTextColor(getResources().getColor(R.color.view_lib_light_gray));

        // 设置文本
        setTitle("物品放行");

        // The listener is in place before any startUpload call from onTakeClick.
        picAddView.setUploadListener(picAddListener);

    }

    /**
     * 动态添加物品明细
     *
     * @param view
     */
    public void addItmeClick(View view) {
        // The check runs before a row is added, so this button stops adding at 15 rows.
        if (ly_my_add_view.getAllContent().size() == 15) {
            showToast("最多可添加15条明细");
            return;
        }
        ly_my_add_view.addItem();
    }

    /**
     * 点击选择时间按钮
     *
     * @param view
     */
    public void onChoseTimeClick(View view) {
        Intent intent = new Intent(this, WheelSelectDateActivity.class);
        // Request code 2 is not checked on return, because onActivityResult matches the picker by
        // its result code.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The date picker result is recognised by its result code, not by the request code.
        if (resultCode == WheelSelectDateActivity.RESULT_DATE) {
            ((TextView) findViewById(R.id.tv_recharge_for_use_data)).setText(data.getStringExtra("Date"));
        } else if (requestCode == PicAddView.PICADD_TAG) {
            // 上传图片的响应
            picAddView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 确定
     *
     * @param view
     */
    public void onTakeClick(View view) {
        String dateStr = ((TextView) findViewById(R.id.tv_recharge_for_use_data)).getText().toString();
        // The placeholder text "请选择时间" counts as no date chosen.
        if (TextUtils.isEmpty(dateStr) || "请选择时间".equals(dateStr)) {
            showToast("请选择搬运日期");
            return;
        }

        // Rebuilt on each submit so rows from an earlier attempt do not carry over.
        newDetailList = new ArrayList<DetailInfo>();
        for (int i = 0; i < ly_my_add_view.getAllContent().size(); i++) {
            // A row with both fields empty is skipped.
            if (StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getMainContent())
                    && StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getEditNumber())) {
                continue;
            } else if (StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getMainContent())
                    && !StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getEditNumber())
                    && Integer.valueOf(ly_my_add_view.getAllContent().get(i).getEditNumber()) > 0) {
                // An empty name with a positive quantity blocks the submit. An empty name with
                // quantity "0" matches no branch and is skipped.
                showToast("请输入物品名称");
                return;
            } else if (!StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getMainContent())
                    && (StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getEditNumber())
                    || Integer.valueOf(ly_my_add_view.getAllContent().get(i).getEditNumber()) <= 0)) {
                // A named row with a missing or non-positive quantity blocks the submit, for
                // example "chair" with "0".
                showToast("请输入搬运物品的数量");
                return;
            } else if (!StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getMainContent())
                    && !StringUtil.isEmpty(ly_my_add_view.getAllContent().get(i).getEditNumber())
                    && Integer.valueOf(ly_my_add_view.getAllContent().get(i).getEditNumber()) > 0) {
                // Only a named row with a quantity above 0 is kept, and the quantity is stored as
                // text in extraContent.
                DetailInfo info = new DetailInfo();
                info.setMainContent(ly_my_add_view.getAllContent().get(i).getMainContent());
                info.setExtraContent(ly_my_add_view.getAllContent().get(i).getEditNumber());
                newDetailList.add(info);
            }
        }

        // Every row was blank, so there is nothing to submit.
        if (newDetailList.size() < 1) {
            showToast("请输入物品明细");
            return;
        }

        loadingDialog.showDialog();
        // Stops repeat submissions while the upload and request run. The button is re-enabled in
        // initApplyResult, in the request's onFailed and in onUploadFail.
        findViewById(R.id.tv_button_take).setClickable(false);
        // The request itself is sent later, from onUploadCompleted through setupData.
        picAddView.startUpload();

    }

    /**
     * Builds the application from the user profile, the chosen date, the uploaded image string and
     * newDetailList, then posts it. It does nothing if no user is signed in.
     */
    public void setupData(String uploadStr) {
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("onlineWorkId", "");
        // Fixed type code and name that mark this application as an item release.
        map.put("typeCode", "OLW0001");
        map.put("typeName", "物品放行");
        map.put("contactor", MyApplication.Instance().getUserInfo().getUserName());
        map.put("mobile", MyApplication.Instance().getUserInfo().getMobile());
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        map.put("relationType", MyApplication.Instance().getUserInfo().getMainRelationType());
        // The date is passed as the text view's CharSequence, exactly as the picker set it.
        map.put("appointmentEndTime", ((TextView) findViewById(R.id.tv_recharge_for_use_data)).getText());
        // Null when the upload reported no result.
        map.put("imgUrl", uploadStr);
        map.put("detailList", newDetailList);

        HttpClient.post(ArticleConfig.ONLINE_WORK_APPLY_URL, map, new SimpleHttpListener<OnLineWorkApplyResult>() {

            @Override
            public void onSucceed(OnLineWorkApplyResult t) {
                initApplyResult(t);
            }

            @Override
            public void onFailed(OnLineWorkApplyResult t) {
                // A failed request is only logged: no toast is shown, but the button is re-enabled
                // so the user can retry.
                LogUtil.e("请求失败" + t.getDesc());
                loadingDialog.closeDialog();
                findViewById(R.id.tv_button_take).setClickable(true);
            }
        });

    }

    /**
     * 提交事件 或 登记
     *
     * @param returnModel
     */
    private void initApplyResult(OnLineWorkApplyResult returnModel) {
        loadingDialog.dismiss();
        findViewById(R.id.tv_button_take).setClickable(true);
        if (returnModel.getCode() == 10000) {
            // ArticleReleaseHomeActivity.messsageEventBus receives this event and reloads its list
            // from the first page.
            EventBus.getDefault().post(new FirstEvent(""));
            showToast("提交成功");
            finish();
        } else {
            // For any code other than 10000 the form stays open and the button is already
            // re-enabled, so the user can resubmit.
            showToast(returnModel.getDesc(), returnModel.getCode());
        }
    }


    /**
     * 上传图片监听
     */
    private PicAddView.PicAddListener picAddListener = new PicAddView.PicAddListener() {

        @Override
        public void onUploadCompleted(UploadImgResult result) {
            // Stays null when the listener gets no result, and that null is sent as imgUrl.
            String uploadStr = null;
            if (result != null) {
                uploadStr = result.getUploadStr();
            }
            setupData(uploadStr);
        }

        @Override
        public void onUploadFail(BaseResultModel result) {
            // Undoes the loading dialog and the button lock set in onTakeClick.
            loadingDialog.closeDialog();
            findViewById(R.id.tv_button_take).setClickable(true);
            showToast(result.getDesc(), result.getCode());
        }
    };

    @Override
    public void onRightClick(View view) {
        // Opens the same notice page as the list screen.
        Intent intent = new Intent();
        intent.setClass(this, CommonWebViewActivity.class);
        intent.putExtra("title", "办理须知");
        intent.putExtra("url", ArticleConfig.ONLINE_GOODS_NOTICE);
        startActivity(intent);
    }


}
