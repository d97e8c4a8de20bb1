/*
 * Shows a modal loading indicator behind a gate. showDialog shows it only when mCanShow is true,
 * it is not already showing, and an owning Activity is not finishing. closeDialog dismisses it
 * only while it is visible. The layout holds both an ImageView and a ProgressBar, and updateImages
 * shows one of them: a looping frame animation built from the ids given to setImages, or the
 * spinner. onStart and onStop start and stop that animation as the dialog appears and goes away.
 */
package com.pelreren.lib.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelreren.lib.R;

/**
 * 等待对话框。showDialog / closeDialog 显示和关闭；setCanShow(false) 之后 showDialog 不再显示
 * （页面不在前台时），setCanShow(true) 之后恢复。setImages 给出逐帧图片时播放这些图片，否则显示转圈。
 */
public class LoadingDialog extends Dialog {

    /** 每帧图片的时长（毫秒） */
    private static final int FRAME_DURATION = 100;

    /**
     * This is the context passed at construction, kept so that showDialog can check whether an
     * Activity is finishing.
     */
    private final Context mContext;
    private boolean mCanShow = true;
    private int[] mImages;
    private ImageView mImageView;
    private ProgressBar mProgressBar;

    public LoadingDialog(Context context) {
        this(context, R.style.loading_dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_loading);
        // The views exist only after onCreate, which runs the first time the dialog is shown.
        // Calling updateImages here applies any images set before that.
        mImageView = (ImageView) findViewById(R.id.loading_image);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        updateImages();
    }

    /** 加载动画的逐帧图片 */
    public void setImages(int[] images) {
        mImages = images;
        updateImages();
    }

    private void updateImages() {
        // Before onCreate the views are still null. The ids stay in mImages and are applied when
        // onCreate calls this method again.
        if (mImageView == null) {
            return;
        }
        if (mImages == null || mImages.length == 0) {
            mImageView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            return;
        }
        // Each frame lasts FRAME_DURATION ms, so five images give a 500 ms cycle. The cycle
        // repeats because oneShot is false.
        AnimationDrawable animation = new AnimationDrawable();
        for (int image : mImages) {
            animation.addFrame(getContext().getResources().getDrawable(image), FRAME_DURATION);
        }
        animation.setOneShot(false);
        mImageView.setImageDrawable(animation);
        mImageView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // onStart will not run again for a dialog that is already visible, so new frames set while
        // it shows are started here.
        if (isShowing()) {
            animation.start();
        }
    }

    /** 页面在前台时为 true；为 false 时 showDialog 不显示 */
    public void setCanShow(boolean canShow) {
        mCanShow = canShow;
    }

    public void showDialog() {
        if (!mCanShow || isShowing()) {
            return;
        }
        // Showing over an Activity that is finishing is skipped, because its window is about to go
        // away.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        show();
    }

    public void closeDialog() {
        // The dialog is dismissed only while visible, so repeated closeDialog calls do nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The instanceof check also skips spinner mode and any time updateImages has not yet set
        // an AnimationDrawable.
        if (mImageView != null && mImageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mImageView.getDrawable()).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mImageView != null && mImageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mImageView.getDrawable()).stop();
        }
    }
}
