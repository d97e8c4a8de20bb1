/*
 * Shows a prompt with a single button as a DialogFragment. The setters only store text, colours
 * and the listener in fields. onCreateView reads those fields once and copies them onto the
 * inflated layout, so a setter called after the view exists changes nothing on screen.
 * onCreateDialog supplies a themed window that touching outside does not close, and onStart sizes
 * that window through SweetAlertDialog.setDialogWidth once it exists.
 */
package com.pelreren.lib.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.R;

/**
 * 单按钮提示框（DialogFragment）：主标题、提示文字和一个确认按钮。
 * 用 show(FragmentManager, tag) 显示；确认按钮设置了监听时只调用监听，否则直接关闭。
 */
public class AlertDialog extends DialogFragment {

    /**
     * These fields live only in this instance. Nothing in this class writes them to a Bundle, and
     * they are read only when onCreateView builds the layout.
     */
    private String mMainTitle;
    private String mTitle;
    private String mConfirmName;
    private int mButtonColor = Color.parseColor("#FF7200");
    private int mTitleColor = Color.parseColor("#333333");
    private OnConfirmClickListener mOnConfirmClickListener;

    public interface OnConfirmClickListener {
        void onConfirmClick(View v);
    }

    /** 主标题（粗体，最上面一行） */
    public AlertDialog setMianTitle(String mainTitle) {
        // Each setter returns this so calls can be chained before show(FragmentManager, tag).
        mMainTitle = mainTitle;
        return this;
    }

    /** 提示文字 */
    public AlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** 提示文字的颜色 */
    public AlertDialog setTitleColor(int color) {
        mTitleColor = color;
        return this;
    }

    /** 确认按钮文字的颜色 */
    public AlertDialog setButtonColor(int color) {
        mButtonColor = color;
        return this;
    }

    public AlertDialog setConfirmName(String confirmName) {
        mConfirmName = confirmName;
        return this;
    }

    public AlertDialog setOnConfirmClickListener(OnConfirmClickListener listener) {
        mOnConfirmClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog uses the same style as SweetAlertDialog. Back still cancels it, because only
        // the outside-touch cancel is turned off.
        Dialog dialog = new Dialog(getActivity(), R.style.lib_sweet_alert_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_dialog_alert, container, false);
        TextView tvMainTitle = (TextView) view.findViewById(R.id.alert_main_title);
        TextView tvTitle = (TextView) view.findViewById(R.id.alert_title);
        TextView btnConfirm = (TextView) view.findViewById(R.id.alert_confirm);

        // A null or empty main title removes the row with GONE, so the layout keeps no blank gap
        // where it would be.
        if (TextUtils.isEmpty(mMainTitle)) {
            tvMainTitle.setVisibility(View.GONE);
        } else {
            tvMainTitle.setText(mMainTitle);
        }
        tvTitle.setText(mTitle);
        tvTitle.setTextColor(mTitleColor);
        // A null or empty name leaves the button with the label from the layout.
        if (!TextUtils.isEmpty(mConfirmName)) {
            btnConfirm.setText(mConfirmName);
        }
        btnConfirm.setTextColor(mButtonColor);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open, and closing it is up to the
                // listener.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the width is set only
        // when a dialog window exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            SweetAlertDialog.setDialogWidth(dialog);
        }
    }
}
