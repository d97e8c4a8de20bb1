/*
 * Lets the user rate a housekeeper and send the result to the server. actionStart puts the
 * housekeeper detail into the intent, and initData reads it back to show the avatar, name and age
 * label. A star listener keeps the chosen rating in mMark. The submit handler checks the rating
 * and the text, then posts both with the user and employee ids. On result code 10000 it broadcasts
 * true on EventBus and closes the screen. The phone icon opens the dialer with the housekeeper's
 * number.
 */
package com.galdaro.client.myhousekeeper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.RatingBarView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.myhousekeeper.model.MyHouseKeeperDetailResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HouseKeeperEvaluationActivity extends BaseActivity {

    @BindView(R.id.iv_user_img)
    CircleImageView iv_user_img;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_age_desc)
    TextView tv_age_desc;

    @BindView(R.id.ratingBar)
    RatingBarView ratingBar;

    @BindView(R.id.et_content)
    EditText et_content;

    private MyHouseKeeperDetailResult.MyHouseKeeperDetail mHouseKeeperDetail;

    /**
     * Stays 0 until the rating bar reports a change, and the submit check uses 0 to mean "no
     * rating chosen".
     */
    private float mMark;

    @Override
    public void initView() {
        setContentView(R.layout.activity_housekeeper_evaluation);
        ButterKnife.bind(this);
        setTitle("评价管家");
        // Only the latest value is kept. Nothing is sent until submit is pressed.
        ratingBar.setStarChangeLister(new RatingBarView.OnStarChangeListener() {

            @Override
            public void onStarChange(Float mark) {
                mMark = mark;
            }
        });
    }

    @Override
    public void initData() {
        // The key must match the one actionStart writes. If the activity is opened without the
        // extra, this is null and the next lines throw NullPointerException.
        mHouseKeeperDetail = (MyHouseKeeperDetailResult.MyHouseKeeperDetail)getIntent().getSerializableExtra("houseKeeperDetail");
        ImageLoader.with(this).url(mHouseKeeperDetail.getEmployeeAvatar()).placeholder(R.drawable.img_h_portrait_o).
                error(R.drawable.img_h_portrait_o).dontAnimate().into(iv_user_img);
        tv_name.setText(mHouseKeeperDetail.getEmployeeName());
        // Appends "0后" to whatever getNetAgeFromCardId returns; for example, a result of 9 gives
        // the label "90后".
        tv_age_desc.setText(StringUtil.getNetAgeFromCardId(mHouseKeeperDetail.getCertificateId()) + "0后");
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        // Exact comparison with 0f, so any nonzero mark, even a fraction, passes.
        if (mMark == 0f) {
            showToast("请给本次评价打分");
            return;
        }
        String content = et_content.getText().toString();
        if(TextUtils.isEmpty(content)){
            showToast("请填写评价内容");
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<>();
        // The cast truncates, so a mark of 3.5 is sent as level 3.
        params.put("level", (int)mMark);
        params.put("content", content);
        params.put("userId", MyApplication.Instance().getUserInfo().getUserId());
        params.put("employeeId", mHouseKeeperDetail.getEmployeeId());
        // The loading dialog is closed in both callbacks. A null response or a code other than
        // 10000 in onSucceed closes it without any message and leaves the screen open.
        HttpClient.post("api/ghome/butler/saveEvaluation.do", params, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel response) {
                loadingDialog.closeDialog();
                if (response == null) {
                    return;
                }
                if (response.getCode() == 10000) {
                    showToast("评价成功");
                    // Posts a plain Boolean on the default bus. Any subscriber for Boolean events
                    // receives it before this activity finishes.
                    EventBus.getDefault().post(true);
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResultModel response) {
                loadingDialog.closeDialog();
                // Unlike onSucceed, this path reads response without a null check.
                showToast(response.getDesc(), response.getCode());
            }
        });
    }

    /**
     * The detail goes in as a Serializable extra under "houseKeeperDetail", the key initData
     * reads.
     */
    public static void actionStart(Activity context, MyHouseKeeperDetailResult.MyHouseKeeperDetail houseKeeperDetail) {
        Intent intent = new Intent(context, HouseKeeperEvaluationActivity.class);
        intent.putExtra("houseKeeperDetail", houseKeeperDetail);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_hoursekeeper_phone)
    public void onCallPhoneClick() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in. It does not place the call,
        // so no call permission is needed.
        intent.setData(Uri.parse("tel:" + mHouseKeeperDetail.getMobile()));
        startActivity(intent);
    }
}
