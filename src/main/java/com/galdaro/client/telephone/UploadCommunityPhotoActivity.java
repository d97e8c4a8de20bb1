/*
 * Lets the user pick or take pictures in a grid and submit them as community images. initView
 * builds a PicAddView over the bound grid, which reports the current image count through a change
 * listener and the upload outcome through this activity's PicAddListener callbacks. A save click
 * checks the count, shows a non-cancelable loading dialog and starts the upload. onUploadCompleted
 * then posts the resulting string with the user's main project code, and success broadcasts true
 * on EventBus and closes the screen. isSubmiting blocks repeated submits and is reset on every
 * failure path.
 */
package com.galdaro.client.telephone;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.model.UploadImgResult;
import com.pelreren.lib.view.NoScrollGridView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.base.picadd.PicAddView;
import com.galdaro.client.telephone.model.PhoneConfig;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadCommunityPhotoActivity extends BaseActivity implements PicAddView.PicAddListener {

    @BindView(R.id.gv_select_pic_list)
    NoScrollGridView gv_select_pic_list;
    private PicAddView picAddView;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, UploadCommunityPhotoActivity.class));

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_upload_community_photo);
        // Binding must follow setContentView so the views exist, and must precede the PicAddView
        // construction that uses gv_select_pic_list.
        ButterKnife.bind(this);
        setTitle("上传社区图片");
        picAddView = new PicAddView(this, gv_select_pic_list, R.drawable.repair_icon_camera);
        picAddView.setUploadListener(this);
        picAddView.setChangedListener(new PicAddView.PicAddChangedListener() {
            @Override
            public void onImagesChanged(int currentSize) {
                imageSize = currentSize;
            }
        });
    }

    /**
     * Starts at 0 and changes only through the PicAddView change listener, so save is refused
     * until at least one image is reported.
     */
    private int imageSize;
    private boolean isSubmiting;

    @OnClick(R.id.tv_save)
    public void onUploadImageClick(){
        if (isSubmiting) return;
        if (imageSize < 1) {
            showToast("请至少选择或拍摄一张图片进行上传");
            return;
        }
        // The dialog cannot be dismissed by the user, so it stays up until an upload or save
        // callback closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showDialog();
        picAddView.startUpload();
        isSubmiting = true;
    }

    /**
     * urlList is whatever the upload produced and may be null; it is sent unchanged as imgUrl.
     */
    private void submitContent(String urlList) {
        Map<String, Object> map = new HashMap<>();
        map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        map.put("imgUrl", urlList);
        HttpClient.post(PhoneConfig.SAVE_COMMUNITY_IMAGE, map, new SimpleHttpListener<BaseResultModel>() {
            @Override
            public void onSucceed(BaseResultModel data) {
                loadingDialog.closeDialog();
                // Only result code 10000 counts as success; any other code re-enables submission
                // and shows the server's description.
                if (data.getCode() == 10000) {
                    // Subscribers receive a Boolean true before this screen finishes.
                    EventBus.getDefault().post(true);
                    finish();
                } else {
                    isSubmiting = false;
                    showToast(data.getDesc(), data.getCode());
                }
            }

            @Override
            public void onFailed(BaseResultModel data) {
                loadingDialog.closeDialog();
                isSubmiting = false;
                showToast(data.getDesc(), data.getCode());
            }
        });

    }

    @Override
    public void onUploadCompleted(UploadImgResult model) {
        // A null upload result still triggers the save request, with a null image string.
        String uploadTag = null;
        if (null != model) {
            uploadTag = model.getUploadStr();
        }
        submitContent(uploadTag);
    }

    @Override
    public void onUploadFail(BaseResultModel data) {
        // Mirrors the save-request failure path: close the dialog, allow resubmission, show the
        // error.
        loadingDialog.closeDialog();
        isSubmiting = false;
        showToast(data.getDesc(), data.getCode());
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded regardless of request code, so the picker's camera and gallery
        // results reach PicAddView.
        picAddView.onActivityResult(requestCode, resultCode, data);
    }
}
