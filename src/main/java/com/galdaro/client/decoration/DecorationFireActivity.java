/*
 * Collects an application for fire work (动火), checks it, uploads its permit images and posts it to
 * the server. With no detail extra the screen creates a new application; with one it opens in edit
 * mode, fills the form from that detail and sends it as an update. The shared detailInfo field
 * decides the mode both when the form is filled and when it is submitted. Submitting runs in a
 * fixed chain: onSubmitClick checks the fields, picAddView.startUpload uploads the images,
 * picAddListener.onUploadCompleted fires, and submitFireApplication posts the form. On success the
 * screen broadcasts a "finish" DecorationEvent, opens the completion screen and closes itself.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.DateTimeUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.WheelSelectDateActivity;
import com.pelreren.lib.view.picselect.SelectPicModel;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.decoration.mode.CreatDecorationFireResult;
import com.galdaro.client.decoration.mode.DecorationConfig;
import com.galdaro.client.decoration.mode.DecorationEvent;
import com.galdaro.client.decoration.mode.DecorationFireDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DecorationFireActivity extends BaseActivity {

    private EditText et_fire_position, et_fire_way, et_fire_reason, et_fire_config, et_use_fire_name, et_fire_card;
    private PicAddView picAddView;
    private RelativeLayout rl_decoration_start_time, rl_decoration_end_time;
    private TextView tv_decoration_start_time, tv_decoration_end_time, tv_house_name, tv_apply_name,
            tv_apply_phone;
    private DecorationFireDetailResult.DecorationFireInfo detailInfo;


    /**
     * Passing a null item is allowed: getParcelableExtra then returns null, and the form opens in
     * create mode.
     */
    public static void startActivity(Context context, DecorationFireDetailResult.DecorationFireInfo item) {
        Intent intent = new Intent(context, DecorationFireActivity.class);
        intent.putExtra("detailInfo", item);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_fire);

        tv_house_name = (TextView) findViewById(R.id.tv_house_name);
        tv_apply_name = (TextView) findViewById(R.id.tv_apply_name);
        tv_apply_phone = (TextView) findViewById(R.id.tv_apply_phone);

        et_fire_position = (EditText) findViewById(R.id.et_fire_position);
        et_fire_way = (EditText) findViewById(R.id.et_fire_way);
        et_fire_reason = (EditText) findViewById(R.id.et_fire_reason);

        et_fire_config = (EditText) findViewById(R.id.et_fire_config);
        et_use_fire_name = (EditText) findViewById(R.id.et_use_fire_name);
        et_fire_card = (EditText) findViewById(R.id.et_fire_card);


        // PicAddView drives the image grid. Its picker results come back through onActivityResult
        // under PICADD_TAG, and its upload outcome comes back through picAddListener.
        picAddView = new PicAddView(this, (GridView) findViewById(R.id.gv_add_report_img));

        rl_decoration_start_time = (RelativeLayout) findViewById(R.id.rl_decoration_start_time);
        // Request code 1 stands for the start time and 2 for the end time; onActivityResult uses
        // the same codes to decide which label gets the picked date.
        rl_decoration_start_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChoseTimeClick(1);
            }
        });

        rl_decoration_end_time = (RelativeLayout) findViewById(R.id.rl_decoration_end_time);
        rl_decoration_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onChoseTimeClick(2);
            }
        });

        tv_decoration_start_time = (TextView) findViewById(R.id.tv_decoration_start_time);
        tv_decoration_end_time = (TextView) findViewById(R.id.tv_decoration_end_time);

        // One shared watcher sits on both time labels, so every change re-checks their order. That
        // covers the default dates, the edit-mode prefill and dates picked later.
        tv_decoration_start_time.addTextChangedListener(textWatcher);
        tv_decoration_end_time.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        // initData reads the views bound in initView, so initView must have run first. A null
        // result here means create mode.
        detailInfo = (DecorationFireDetailResult.DecorationFireInfo) getIntent().getParcelableExtra("detailInfo");
        setTitle("动火申请");

        setRightButton();
        // The house label joins the project, building and house names with no separator.
        // submitFireApplication builds the same string again as houseName.
        tv_house_name.setText(MyApplication.Instance().getUserInfo().getMainProjectName()
                + MyApplication.Instance().getUserInfo().getMainBuildingName()
                + MyApplication.Instance().getUserInfo().getMainHouseName());
        tv_apply_name.setText(MyApplication.Instance().getUserInfo().getUserName());
        tv_apply_phone.setText(MyApplication.Instance().getUserInfo().getMobile());

        // Both times default to today. In edit mode, fillFormFromDetail runs after this and
        // overwrites them, so this order must stay.
        tv_decoration_start_time.setText(TimeUtil.getSimpleDate(TimeUtil.getDateTimeNow()));
        tv_decoration_end_time.setText(TimeUtil.getSimpleDate(TimeUtil.getDateTimeNow()));

        picAddView.setUploadListener(picAddListener);
        
        if (detailInfo != null) {
            fillFormFromDetail();
        }

    }

    /**
     * Must only run when detailInfo is non-null. The permit image string is split on commas, and
     * each part becomes a SelectPicModel holding a web URL. For example, "a.jpg,b.jpg" gives two
     * models.
     */
    private void fillFormFromDetail() {
        tv_decoration_start_time.setText(TimeUtil.getSimpleDate(detailInfo.getBeginDate()));
        tv_decoration_end_time.setText(TimeUtil.getSimpleDate(detailInfo.getEndDate()));

        et_fire_position.setText(detailInfo.getLocation());
        et_fire_way.setText(detailInfo.getEquipment());
        et_fire_reason.setText(detailInfo.getReason());

        et_fire_config.setText(detailInfo.getSafety());
        et_use_fire_name.setText(detailInfo.getOperator());
        et_fire_card.setText(detailInfo.getOperationNo());


        ArrayList<String> imgUrl = StringUtil.spitString(detailInfo.getPermitImgUrl(), ",");
        ArrayList<SelectPicModel> picModels = new ArrayList<SelectPicModel>();
        // If the split returns null, an empty list still reaches setWebData, so the grid shows no
        // existing images.
        if (imgUrl != null) {
            for (int i = 0; i < imgUrl.size(); i++) {
                SelectPicModel bean = new SelectPicModel();
                bean.setWebUrl(imgUrl.get(i));
                picModels.add(bean);
            }
        }
        picAddView.setWebData(picModels);
    }

    /**
     * Shows the right-hand icon button, which opens DecorationAgreementActivity with the arguments
     * "02" and false.
     */
    private void setRightButton() {
        ImageView btnRight = (ImageView) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_explain));
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DecorationAgreementActivity.startActivity(DecorationFireActivity.this, "02", false);
            }
        });
    }

    /**
     * requestId becomes the request code for startActivityForResult. The picker also receives a
     * dateNumber of 365.
     */
    public void onChoseTimeClick(int requestId) {
        Intent intent = new Intent(this, WheelSelectDateActivity.class);
        intent.putExtra("dateNumber", 365);
        startActivityForResult(intent, requestId);
    }



    /**
     * Picture results go to picAddView first. After that, a null Intent ends the method, so a
     * picker closed without a result leaves the date as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PicAddView.PICADD_TAG) {
            picAddView.onActivityResult(requestCode, resultCode, data);
        }
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            // Setting the text fires textWatcher, which updates the order warning right away.
            tv_decoration_start_time.setText(data.getStringExtra("Date"));
        } else if (requestCode == 2) {
            tv_decoration_end_time.setText(data.getStringExtra("Date"));
        }

    }

    /**
     * Each check stops at the first failure and shows its own toast. The checks run in this order:
     * start time, end time, date order, then each text field in the order the form shows them.
     */
    public void onSubmitClick(View view) {

        if (TextUtils.isEmpty(tv_decoration_start_time.getText())) {
            showToast("动火开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(tv_decoration_end_time.getText())) {
            showToast("动火结束时间不能为空");
            return;
        }
        // compareLengthTime is called with start first and end second; a false result is treated
        // as an end time earlier than the start.
        if (!DateTimeUtil.compareLengthTime(tv_decoration_start_time.getText().toString(), tv_decoration_end_time.getText().toString())) {
            showToast("动火结束时间不能早于开始时间");
            return;
        }
        if (TextUtils.isEmpty(et_fire_position.getText())) {
            showToast("动火位置不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_fire_way.getText())) {
            showToast("动火方式和设备不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_fire_reason.getText())) {
            showToast("动火原因不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_fire_config.getText())) {
            showToast("动火作业安全措施不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_use_fire_name.getText())) {
            showToast("动火作业人不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_fire_card.getText())) {
            showToast("动火操作证号不能为空");
            return;
        }

        // The image check passes if there is at least one new local image or a non-empty string of
        // existing web URLs. In edit mode, images that were already uploaded are enough.
        if (picAddView.getImageList().size() < 1 && TextUtils.isEmpty(picAddView.getWebUrl())) {
            showToast("请上传动火操作图片");
            return;
        }

        // The loading dialog stays open until onUploadFail or the HTTP callbacks in
        // submitFireApplication close it. Submission carries on asynchronously from here.
        loadingDialog.showDialog();
        picAddView.startUpload();

    }

    /**
     * Links the image upload to the form post. A failure stops the chain, and a completed upload
     * hands its result string on to submitFireApplication.
     */
    private PicAddView.PicAddListener picAddListener = new PicAddView.PicAddListener() {
        @Override
        public void onUploadFail(BaseResultModel result) {
            // 上传图片失败
            loadingDialog.closeDialog();
            showToast(result.getDesc(), result.getCode());
        }

        @Override
        public void onUploadCompleted(UploadImgResult data) {
            // With no upload result, submitFireApplication receives null. Edit mode turns that into
            // "", while create mode sends it unchanged.
            String uploadStr = null;
            if (data != null) {
                uploadStr = data.getUploadStr();
            }
            submitFireApplication(uploadStr);
        }
    };

    /**
     * Only the afterTextChanged callback does any work; the other two are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The dates are compared only when both labels have text. tv_tip only warns;
            // onSubmitClick repeats the order check on its own.
            if (!TextUtils.isEmpty(tv_decoration_start_time.getText()) && !TextUtils.isEmpty(tv_decoration_end_time.getText())) {
                boolean endNotBeforeStart = DateTimeUtil.compareLengthTime(tv_decoration_start_time.getText().toString(), tv_decoration_end_time.getText().toString());
                if (!endNotBeforeStart) {
                    findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_tip).setVisibility(View.GONE);
                }
            }
        }
    };


    /**
     * 请求动火申请
     *
     */
    private void submitFireApplication(String image) {
        // When there is no logged-in user info, nothing is sent.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        params.put("houseName", MyApplication.Instance().getUserInfo().getMainProjectName()
                + MyApplication.Instance().getUserInfo().getMainBuildingName()
                + MyApplication.Instance().getUserInfo().getMainHouseName());
        params.put("userName", MyApplication.Instance().getUserInfo().getUserName());
        params.put("mobile", MyApplication.Instance().getUserInfo().getMobile());

        params.put("beginDate", tv_decoration_start_time.getText().toString());
        params.put("endDate", tv_decoration_end_time.getText().toString());
        params.put("location", et_fire_position.getText().toString());
        params.put("equipment", et_fire_way.getText().toString());
        params.put("reason", et_fire_reason.getText().toString());

        params.put("safety", et_fire_config.getText().toString());
        params.put("operator", et_use_fire_name.getText().toString());
        params.put("operationNo", et_fire_card.getText().toString());

        // Edit mode joins the existing web URL string and the new upload string by plain
        // concatenation. It sends operate "02" together with the original decorateId and
        // createTime.
        if (detailInfo != null) {
            if (image == null) {
                image = "";
            }
            params.put("permitImgUrl", picAddView.getWebUrl() + image);
            params.put("operate", "02");
            params.put("decorateId", detailInfo.getDecorateId());
            params.put("createTime", detailInfo.getCreateTime());
        } else {
            // Create mode sends the upload string as it is, with operate "01" and an empty
            // decorateId.
            params.put("permitImgUrl", image);
            params.put("operate", "01");
            params.put("decorateId", "");
        }

        HttpClient.post(DecorationConfig.GET_CREAT_FIRE_URL, params, new SimpleHttpListener<CreatDecorationFireResult>() {

            @Override
            public void onSucceed(CreatDecorationFireResult result) {
                loadingDialog.closeDialog();
                // Only code 10000 counts as success; any other code shows the server's desc and
                // code. The "finish" event makes DecorationFireDetailActivity close itself, so
                // going back after the completion screen skips the old detail.
                if (result.getCode() == 10000) {
                    EventBus.getDefault().post(new DecorationEvent("finish"));
                    DecorationCompleteActivity.startActivity(DecorationFireActivity.this, "02", result.getResult());
                    finish();
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(CreatDecorationFireResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

}
