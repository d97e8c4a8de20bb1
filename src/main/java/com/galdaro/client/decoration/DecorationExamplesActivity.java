/*
 * Shows two sample drawing images, each sized to the screen width in dp minus 30, with a height of
 * that width divided by 1.8. For example, a 1080 px wide screen at density 3 is 360 dp, giving a
 * width of 330 dp and a height of 183 dp (330 / 1.8 = 183.3, truncated). Those dp values are
 * converted back to pixels and written into each image's layout params.
 */
package com.galdaro.client.decoration;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelreren.lib.util.DensityUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;

/**
 * @描述: 装修图纸样例
 */
public class DecorationExamplesActivity extends BaseActivity {
    private ImageView iv_img_one;
    private ImageView iv_img_tow;


    /**
     * 跳转该页面
     *
     * @param activity
     */
    public static void startActivity(Context activity) {
        // Starts the page from any Context, with no extras.
        Intent intent = new Intent(activity, DecorationExamplesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_decoration_examples);
        iv_img_one = (ImageView) findViewById(R.id.iv_img_one);
        iv_img_tow = (ImageView) findViewById(R.id.iv_img_tow);
        // Runs after both views are found, because setImageSize returns early on a null view.
        initCameraImageSize();
    }

    @Override
    public void initData() {
        setTitle("装修图纸");
    }

    /**
     * 初始化图片框大小
     */
    public void initCameraImageSize() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidthPx = dm.widthPixels;// 屏幕宽（像素）
        int screenHeight = dm.heightPixels;// 屏幕高（像素）
        // The pixel width is divided by density to get dp, and the cast truncates before the 30 dp
        // margin is subtracted.
        int screenWidth = (int) (screenWidthPx / dm.density) - 30;// 屏幕宽（dp）
        int imageHeight = (int) (screenWidth / 1.8);
        setImageSize(screenWidth, imageHeight, iv_img_one);
        setImageSize(screenWidth, imageHeight, iv_img_tow);

    }

    /**
     * 图片大小设置
     *
     * @param screenWidth
     * @param imageHeight
     * @param view
     */
    private void setImageSize(int screenWidth, int imageHeight, View view) {
        // A view without layout params is left at its XML size.
        if (view == null)
            return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null)
            return;
        // A value of zero or less leaves that dimension unchanged.
        if (screenWidth > 0)
            layoutParams.width = DensityUtil.dip2px(this, screenWidth);
        if (imageHeight > 0)
            layoutParams.height = DensityUtil.dip2px(this, imageHeight);
        // The params are only reapplied when at least one dimension was changed.
        if (screenWidth > 0 || imageHeight > 0)
            view.setLayoutParams(layoutParams);
    }

}
