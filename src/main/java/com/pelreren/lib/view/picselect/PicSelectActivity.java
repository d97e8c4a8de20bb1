/*
 * Hosts the multi-image selector fragment in portrait mode and collects the picked paths in
 * resultList through the fragment's callbacks. onCreate copies the intent extras into a bundle
 * under the fragment's own argument keys. The select and unselect callbacks keep resultList free
 * of duplicates. A single pick, a camera shot or a commit puts resultList under EXTRA_RESULT and
 * finishes with RESULT_OK, while the back button finishes with RESULT_CANCELED. The immersion bar
 * set up at the end of onCreate is released in onDestroy.
 */
package com.pelreren.lib.view.picselect;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.R;
import com.pelreren.lib.view.nereo_image.MultiImageSelectorFragment;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PicSelectActivity
        extends
        FragmentActivity
        implements
        MultiImageSelectorFragment.Callback {
    /**
     * 返回的图片列表保存在该字段
     */
    public static final String EXTRA_RESULT = "picList";

    /**
     * 最大可选数保存在该字段，默认为9
     */
    public static final String EXTRA_SELECT_COUNT = "num";

    /**
     * 是否默认显示相机保存在该字段
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * 是否仅拍照保存在该字段
     */
    public static final String EXTRA_ONLY_TAKE_PHOTO = "EXTRA_ONLY_TAKE_PHOTO";

    /**
     * 选择模式保存在该字段
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * Single choice
     */
    public static final int MODE_SINGLE = 0;

    /**
     * Multi choice
     */
    public static final int MODE_MULTI = 1;

    /**
     * 选择结果的默认列表
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST =
            "default_list";

    /**
     * Paths chosen so far. In multi mode it starts from EXTRA_DEFAULT_SELECTED_LIST and is handed
     * to the fragment as "default_result", then changed only by the callbacks below.
     */
    private ArrayList<String> resultList = new ArrayList<String>();

    private int mMaxSelectCount;

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 /* 设置竖屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.common_multi_activity_default);
        final Intent intent = getIntent();
        // With no extra the limit is 9.
        mMaxSelectCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        final int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        // The default list is used only in multi mode, so in single mode resultList starts empty
        // and onSingleImageSelected returns just the one picked path.
        if (mode
                == MODE_MULTI
                && intent.hasExtra(EXTRA_DEFAULT_SELECTED_LIST)) {
            resultList =
                    intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
            // hasExtra is true even when the stored value is null or not a string list, and both
            // give null here. The empty list keeps the later add calls from throwing.
            if (resultList == null) {
                resultList = new ArrayList<String>();
            }
        }
        boolean onlyTakePhoto =
                intent.getBooleanExtra(EXTRA_ONLY_TAKE_PHOTO, false);

        boolean isBluetheme =
                intent.getBooleanExtra("isBluetheme", false);

        // The fragment reads different keys from the intent's (for example "num" becomes
        // "max_select_count"), so this bundle translates one set of keys into the other.
        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count",
                mMaxSelectCount);
        bundle.putInt("select_count_mode",
                mode);
        bundle.putBoolean("show_camera",
                showCamera);
        bundle.putBoolean("isBluetheme",
                isBluetheme);
        bundle.putStringArrayList(
                "default_result",
                resultList);
        bundle.putBoolean(
                "EXTRA_ONLY_TAKE_PHOTO",
                onlyTakePhoto);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second grid into R.id.image_grid.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid,
                            Fragment.instantiate(PicSelectActivity.this,
                                    MultiImageSelectorFragment.class.getName(),
                                    bundle))
                    .commit();
        }

        // 标题与返回按钮
        TextView title_name = (TextView) findViewById((R.id.tv_title));
        title_name.setText("图片");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets no data with a cancel.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        initImmersionBar();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Appends the pick to whatever resultList already holds, so the caller always receives a
        // list, even for one image.
        Intent data = new Intent();
        resultList.add(path);
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // Skips the add when the fragment reports a path that is already listed, so it appears
        // once in the result.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
    }

    @Override
    public void onImageUnselected(String path) {
        if (resultList.contains(path)) {
            resultList.remove(path);
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        // With a null file nothing is returned and the screen stays open. Otherwise the scan
        // broadcast adds the new photo to the media store before its path is returned.
        if (imageFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imageFile)));

            Intent data = new Intent();
            resultList.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_RESULT, resultList);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCommitClick() {
        // Returns the list as it stands, which may be empty.
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFinishActivity() {
        // Finishes without setResult, so the caller gets the default RESULT_CANCELED and no data.
        finish();
    }

    private void initImmersionBar() {
        // White status bar with dark status icons, and the content is kept clear of the system
        // bars.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.3f)
                .init();
    }

    @Override
    protected void onDestroy() {
        // The instance is set only by initImmersionBar, so this check skips cleanup if onCreate
        // did not reach that call.
        if (mImmersionBar != null) {
            ImmersionBar.with(this)
                    .destroy();
        }
        super.onDestroy();
    }
}
