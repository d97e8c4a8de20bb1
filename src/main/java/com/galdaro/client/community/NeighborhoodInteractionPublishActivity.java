/*
 * Lets a user compose a community post from text, optional topic tags and picked images, and
 * submit it. Topic tags load from the server in initData, and tapping one inserts it into the
 * editor. The publish button is enabled while there is text or at least one image. Publishing
 * first uploads the images through PicAddView; its completion callback then sends the post with
 * the uploaded image string, the location and the user's project. Location arrives through
 * EventBus once fine-location permission is granted, and isSubmiting blocks a second submit until
 * a failure clears it.
 */
package com.galdaro.client.community;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.util.BaiduMapUtil;
import com.pelreren.lib.util.PermissionUtils;
import com.pelreren.lib.util.ToastUtil;
import com.pelreren.lib.view.flowlayout.FlowLayout;
import com.pelreren.lib.view.flowlayout.TagAdapter;
import com.pelreren.lib.view.flowlayout.TagFlowLayout;
import com.pelreren.lib.view.topicedittext.TopicBean;
import com.pelreren.lib.view.topicedittext.TopicEditText;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.base.util.AmapLocationUtil;
import com.galdaro.client.base.util.GetLocationMessageEvent;
import com.galdaro.client.community.model.CommunityPublishMessageEvent;
import com.galdaro.client.community.model.TopicMarkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NeighborhoodInteractionPublishActivity extends BaseActivity implements PicAddView.PicAddListener,
        PermissionUtils.PermissionCallback {
    @BindView(R.id.tag_flowLayout)
    TagFlowLayout tag_flowLayout;

    @BindView(R.id.tet_content)
    TopicEditText tet_content;
    @BindView(R.id.gv_select_pic_list)
    GridView gv_select_pic_list;

    @BindView(R.id.btn_publish)
    TextView btn_publish;

    /**
     * Tag texts shown in the flow layout, each wrapped as #name#. A tag click reads back the same
     * position, so this list and the adapter must keep the same order.
     */
    private List<String> mLables = new ArrayList<>();
    private List<String> picList = new ArrayList<String>();
    private PicAddView picAddView;
    /**
     * Image count reported by PicAddView's change listener. Together with the editor text it
     * drives checkBtnEnable and the spaces-only check in publish.
     */
    private int imageSize;
    /**
     * Set when an upload starts and cleared on every failure path. On success it stays set because
     * the screen finishes.
     */
    private boolean isSubmiting;
    /**
     * Latest coordinate pair from GetLocationMessageEvent. It stays null until the first event
     * arrives, in which case submitContent sends 0.0, 0.0.
     */
    private double[] mLatitudeAndLongitude;
    private String mFrom = "";
    /**
     * True after onPause has stopped location updates, which tells onResume to restart them.
     */
    private boolean mLocationStopped;

    public static void actionStart(Activity context,String from) {
        Intent it = new Intent(context, NeighborhoodInteractionPublishActivity.class);
        it.putExtra("from",from);
        context.startActivity(it);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_neighborhood_interaction_publish);
        ButterKnife.bind(this);
        picAddView = new PicAddView(this, gv_select_pic_list);
        picAddView.setUploadListener(this);
        initListener();

        // Only the grant callback registers for location events and starts locating, so without
        // this permission no coordinates are ever received.
        PermissionUtils.with(this)
                .addRequestCode(10002)
                .permissions("android.permission.ACCESS_FINE_LOCATION")
                .rationale("没有获取地址权限")
                .request();

    }

    private void initListener() {
        picAddView.setChangedListener(new PicAddView.PicAddChangedListener() {
            @Override
            public void onImagesChanged(int imageSize) {
                NeighborhoodInteractionPublishActivity.this.imageSize = imageSize;
                checkBtnEnable();
            }
        });

        tet_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only warns at 200 or more characters and does not shorten the text, so every
                    // further edit past 200 repeats the toast.
                    if (s.length() >= 200) {
                        showToast("最大字数不能超过200个哦");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkBtnEnable();
            }
        });
    }

    private void checkBtnEnable() {
        // Example: zero images and empty text disables the button, while one character or one
        // image enables it. Text made only of spaces also enables it, and publish then rejects
        // that case.
        if (imageSize > 0 || tet_content.getText().length() > 0) {
            btn_publish.setEnabled(true);
        } else {
            btn_publish.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        setTitle("发布");
        mFrom = getIntent().getStringExtra("from");
        getTopicMark();
    }


    /**
     * 获取话题标签
     */
    private void getTopicMark() {

        Map<String, Object> param = new HashMap<>();
        param.put("status", "01");
        // The request asks for a page of 10 marks.
        param.put("pageSize", 10);


        HttpClient.post("topic/mark/getTopicMarkList.do", param, new SimpleHttpListener<TopicMarkResult>() {
            @Override
            public void onSucceed(TopicMarkResult result) {
                loadingDialog.closeDialog();
                setTopicMark(result);
            }

            @Override
            public void onFailed(TopicMarkResult errorResult) {
                loadingDialog.closeDialog();
                showToast(errorResult.getDesc(), errorResult.getCode());
            }
        });
    }

    private void setTopicMark(TopicMarkResult result) {
        List<TopicMarkResult.TopicMarkInfo> marks = result.getResult();
        // A null or empty mark list still installs an adapter, which leaves the tag area empty.
        if (marks != null && marks.size() > 0) {
            for (int i = 0; i < marks.size(); i++) {
                // Each mark name is wrapped in hashes, e.g. Pets becomes #Pets#.
                mLables.add("#" + marks.get(i).getMarkName() + "#");
            }
        }
        tag_flowLayout.setAdapter(new TagAdapter<String>(mLables) {


            @Override
            public View getView(FlowLayout parent, int position, String s) {
                LayoutInflater mInflater = LayoutInflater.from(NeighborhoodInteractionPublishActivity.this);
                View view = mInflater.inflate(R.layout.adapter_flow_tag_item, tag_flowLayout, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                tv.setText(s);
                return view;
            }
        });
        tag_flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TopicBean topicBean = new TopicBean();
                // The tapped tag's text, hashes included, is inserted into the editor as a topic.
                topicBean.setTopicText(mLables.get(position));
                tet_content.setTopic(topicBean);
                return true;
            }
        });
    }

    @OnClick(R.id.btn_publish)
    public void publish(View v) {
        if (isSubmiting) {
            //防止重复提交
            return;
        }

        if (TextUtils.isEmpty(tet_content.getText().toString()) && picAddView.getImageList().size() < 1) {
            showToast("请先输入内容或者请添加图片");
            return;
        }

        // Rejects text made only of spaces when there are no images. For example, "   " with zero
        // images shows this toast, while "   " with one image goes on to upload.
        if (imageSize <= 0 && !TextUtils.isEmpty(tet_content.getText().toString()) && TextUtils.isEmpty(tet_content.getText().toString().trim())) {
            showToast("内容不能全为空格");
            return;
        }


        // The dialog is made non-cancelable so it stays up through both the upload and the post.
        // Only the post callbacks or onUploadFail close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showDialog();
        // The outcome comes back through onUploadCompleted, which posts the content, or through
        // onUploadFail.
        picAddView.startUpload();
        isSubmiting = true;
    }

    private void submitContent(String imgUrl) {
        Map<String, Object> map = new HashMap<>();

        map.put("type", "01");
        map.put("addr", "");//当前地址
        // Defaults to 0.0, 0.0 when no location event has arrived; otherwise the stored pair is
        // converted by BaiduMapUtil before sending.
        double[] loc = new double[2];
        if (mLatitudeAndLongitude != null && mLatitudeAndLongitude.length > 1) {
            loc = BaiduMapUtil.dealPointToBaidu(mLatitudeAndLongitude[0],
                    mLatitudeAndLongitude[1]);
        }
        map.put("latitude", loc[0]);
        map.put("longitude", loc[1]);
        map.put("content", tet_content.getText().toString());
        map.put("imgUrl", imgUrl);
        // Counts the image entries returned by the upload. picList starts empty, so a post without
        // an upload result reports 0.
        map.put("imgCount", picList != null ? picList.size() : 0);

        //项目编码
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());


        HttpClient.post("ghome/topic/addTopic.do", map, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel result) {
                loadingDialog.closeDialog();
                // Only code 10000 counts as success. Other codes show the server message and clear
                // the flag so the user can tap publish again.
                if (result.getCode() == 10000) {
                    ToastUtil.showCustomToastToCenter(getApplicationContext(),"发布成功");
                    //社区发布完成广播
                    EventBus.getDefault().post(new CommunityPublishMessageEvent(true,mFrom));
                    finish();
                } else {
                    isSubmiting = false;
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(BaseResultModel result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
                isSubmiting = false;
            }

        });
    }

    @Override
    public void onUploadCompleted(UploadImgResult result) {
        // A null upload result still submits the post, with imgUrl null and picList left
        // unchanged.
        String uploadStr = null;
        if (result != null) {
            uploadStr = result.getUploadStr();
            picList = result.getResult();
        }
        submitContent(uploadStr);
    }

    @Override
    public void onUploadFail(BaseResultModel result) {
        loadingDialog.closeDialog();
        isSubmiting = false;
        showToast(result.getDesc(), result.getCode());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is handed to PicAddView.
        picAddView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Location is restarted in onResume once permission has been granted.
        AmapLocationUtil.stopLocation();
        mLocationStopped = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location only when onPause stopped it and a permission grant has registered
        // this screen on EventBus. On the first resume the flag is false, so locating starts only
        // from onPermissionGranted.
        if (mLocationStopped && EventBus.getDefault().isRegistered(this)) {
            AmapLocationUtil.getLatitudeAndLongitude(this);
        }
        mLocationStopped = false;
    }

    //************************gps权限回调****************************
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        // Registration comes before locating starts so that the first GetLocationMessageEvent
        // reaches messsageEventBus.
        registerEventBus();
        AmapLocationUtil.getLatitudeAndLongitude(this);
        mLocationStopped = false;
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    //************************************eventbus***********************************************
    /*** 注册EventBus */
    public void registerEventBus() {
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread and overwrites the stored coordinates with each event, so
     * submitContent uses whatever arrived last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messsageEventBus(GetLocationMessageEvent message) {
        mLatitudeAndLongitude = message.getEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
