/*
 * Shows a confirm dialog with a title, content, and cancel and confirm buttons. Every setter
 * stores its value and calls updateViews. updateViews does nothing until onCreate has found the
 * views, and after that it re-applies every field, so setters work both before and after show.
 * Button clicks go through onClick to the matching listener, or dismiss the dialog. The
 * package-level setDialogWidth gives this dialog and the other dialogs here the same width.
 */
package com.pelreren.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelreren.lib.R;

/**
 * 提示对话框：标题、内容和“取消 / 确定”两个按钮。
 * 没有设置的文字保持默认（标题“提示”，按钮“取消”“确定”）；取消按钮默认显示。
 * 按钮设置了监听时只调用监听（由监听决定何时 dismiss），没有监听时直接关闭对话框。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * These are the confirm button colours when mBlueTheme is true (blue) and when it is false
     * (orange).
     */
    private static final int BLUE = Color.parseColor("#2F8CF5");
    private static final int ORANGE = Color.parseColor("#FF7200");

    private TextView mTitleTextView;
    private TextView mContentTextView;
    private TextView mCancelButton;
    private TextView mConfirmButton;
    /**
     * The divider's visibility always follows the cancel button, so a lone confirm button has no
     * stray divider.
     */
    private View mButtonDivider;

    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    private boolean mShowCancel = true;
    private boolean mShowContent = true;
    private boolean mContentCenter = false;
    private boolean mBlueTheme = true;
    /** 按钮、文字的颜色：view id -> 颜色 */
    private final SparseIntArray mTextColors = new SparseIntArray();

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context, R.style.lib_sweet_alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_dialog_sweet_alert);
        mTitleTextView = (TextView) findViewById(R.id.sweet_title_text);
        mContentTextView = (TextView) findViewById(R.id.sweet_content_text);
        mCancelButton = (TextView) findViewById(R.id.cancel_button);
        mConfirmButton = (TextView) findViewById(R.id.sweet_confirm_button);
        mButtonDivider = findViewById(R.id.sweet_button_divider);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        // The width is set after setContentView, when the dialog's window and attributes are in
        // place.
        setDialogWidth(this);
        updateViews();
    }

    /** 对话框宽度取屏幕宽度的 80% */
    static void setDialogWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates, so a 1080 px wide screen gives 864 px, and 1081 px gives 864 rather
        // than 864.8.
        lp.width = (int) (dm.widthPixels * 0.8f);
        window.setAttributes(lp);
    }

    private void updateViews() {
        // Before onCreate the views are null. The fields are kept and applied by the updateViews
        // call in onCreate.
        if (mTitleTextView == null) {
            return;
        }
        // 内容隐藏且没有单独的标题时，内容文字显示在标题位置，提示不会丢失
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setText(mTitleText);
        } else if (!mShowContent && !TextUtils.isEmpty(mContentText)) {
            mTitleTextView.setText(mContentText);
        } else {
            // For example, with no title, showContent false and content "Saved", the title row
            // reads "Saved" and the content row is hidden. With no title and visible content, the
            // default title string is shown.
            mTitleTextView.setText(R.string.lib_dialog_default_title);
        }
        mContentTextView.setText(mContentText);
        // The content row is shown only when it is enabled and has text.
        mContentTextView.setVisibility(mShowContent && !TextUtils.isEmpty(mContentText) ? View.VISIBLE : View.GONE);
        // When not centred, the text starts at the leading edge and stays vertically centred.
        mContentTextView.setGravity(mContentCenter ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);

        // An empty value leaves whatever text the button already has, from the layout or an
        // earlier call.
        if (!TextUtils.isEmpty(mCancelText)) {
            mCancelButton.setText(mCancelText);
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            mConfirmButton.setText(mConfirmText);
        }
        mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        mButtonDivider.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        // The theme colour is applied before the per-view colours, so a setTextColor entry for the
        // confirm button's id overrides it.
        mConfirmButton.setTextColor(mBlueTheme ? BLUE : ORANGE);
        // The entries are applied in ascending id order. An id not found in this layout returns
        // null and is skipped by the instanceof check.
        for (int i = 0; i < mTextColors.size(); i++) {
            View view = findViewById(mTextColors.keyAt(i));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(mTextColors.valueAt(i));
            }
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        updateViews();
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShow) {
        mShowContent = isShow;
        updateViews();
        return this;
    }

    /** true：内容文字居中；默认靠左 */
    public SweetAlertDialog setContentCanterText(boolean center) {
        mContentCenter = center;
        updateViews();
        return this;
    }

    /** true（默认）：确定按钮为蓝色；false：橙色 */
    public SweetAlertDialog setBlueTheme(boolean blueTheme) {
        mBlueTheme = blueTheme;
        updateViews();
        return this;
    }

    /** 对话框里一个文字控件（如取消按钮 R.id.cancel_button）的文字颜色 */
    public SweetAlertDialog setTextColor(int viewId, int color) {
        // put replaces any earlier colour for the same id, so only the last colour per view is
        // kept.
        mTextColors.put(viewId, color);
        updateViews();
        return this;
    }

    /**
     * The listener setters do not call updateViews, because listeners are read only when a button
     * is clicked.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as cancel. Only these two buttons are
        // given this listener.
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        if (listener != null) {
            // The dialog stays open, and the listener decides whether to dismiss it.
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
