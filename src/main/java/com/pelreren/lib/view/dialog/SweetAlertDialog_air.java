/*
 * Shows a confirm dialog with its own layout. The setters store fields, and updateViews copies
 * them onto the views once onCreate has found them. Unlike SweetAlertDialog, an empty title keeps
 * the layout's text, and only confirm takes a listener: cancel, or confirm with no listener,
 * dismisses at once. dismissWithAnimation plays an exit animation on the root view and dismisses
 * when it ends. mCloseFromAnimation blocks a second animation, and onStart resets that flag and
 * the root's visibility so the dialog can be shown again.
 */
package com.pelreren.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelreren.lib.R;

/**
 * 空调加时用的确认对话框：标题、内容、“取消 / 确定”。
 * 确定设置了监听时只调用监听，由监听关闭对话框（可用 dismissWithAnimation 渐隐关闭）；
 * 没有监听的按钮直接关闭对话框。
 */
public class SweetAlertDialog_air extends Dialog implements View.OnClickListener {

    private View mDialogView;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mCancelButton;
    private TextView mConfirmButton;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * This flag is true from the start of an animated close until the next onStart.
     */
    private boolean mCloseFromAnimation;

    private OnSweetClickListener mConfirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog_air sweetAlertDialog);
    }

    public SweetAlertDialog_air(Context context) {
        super(context, R.style.lib_sweet_alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_sweet_alert_air);
        mDialogView = findViewById(R.id.air_dialog_root);
        mTitleTextView = (TextView) findViewById(R.id.air_title_text);
        mContentTextView = (TextView) findViewById(R.id.air_content_text);
        mCancelButton = (TextView) findViewById(R.id.air_cancel_button);
        mConfirmButton = (TextView) findViewById(R.id.air_confirm_button);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        // This uses the same rule as SweetAlertDialog, so the width is 80% of the screen width.
        SweetAlertDialog.setDialogWidth(this);
        updateViews();
    }

    private void updateViews() {
        if (mTitleTextView == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setText(mTitleText);
        }
        mContentTextView.setText(mContentText);
        // The content row is hidden when the text is null or empty and shown otherwise. Unlike the
        // title, its text is always overwritten.
        mContentTextView.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mCancelText)) {
            mCancelButton.setText(mCancelText);
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            mConfirmButton.setText(mConfirmText);
        }
    }

    public SweetAlertDialog_air setTitleText(String text) {
        mTitleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog_air setContentText(String text) {
        mContentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog_air setCancelText(String text) {
        mCancelText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog_air setConfirmText(String text) {
        mConfirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog_air setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    /** 对话框内容渐隐缩小后关闭 */
    public void dismissWithAnimation() {
        // Before onCreate there is no root view to animate. A second call while the animation runs
        // skips the animation and dismisses at once.
        if (mDialogView == null || mCloseFromAnimation) {
            dismiss();
            return;
        }
        mCloseFromAnimation = true;
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.lib_dialog_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the root keeps it from being drawn again in its normal state between the
                // end of the animation and the dismiss.
                mDialogView.setVisibility(View.GONE);
                // Posting defers the dismiss until the current animation callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDialogView.startAnimation(out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting here lets a dialog closed with animation animate again the next time it is
        // shown, and makes its hidden root visible again.
        mCloseFromAnimation = false;
        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button, or confirm with no listener set, falls through to dismiss.
        if (v == mConfirmButton && mConfirmClickListener != null) {
            mConfirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }
}
