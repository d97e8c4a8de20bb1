/*
 * Shows a confirm or cancel dialog built on SweetAlertDialog and reports the tapped button to an
 * OnShowDialogListener. The shorter overloads pass "" for the parts they omit, and the full
 * overload sets only the texts that are non-empty. Each button handler calls the listener, when
 * one is given, and then dismisses the dialog.
 */
package com.pelreren.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelreren.lib.view.dialog.SweetAlertDialog;

public class DialogUtil {
    private OnShowDialogListener onShowDialogListener;

    public void setOnShowDialogListener(OnShowDialogListener onShowDialogListener) {
        this.onShowDialogListener = onShowDialogListener;
    }

    public interface OnShowDialogListener {
        void onConfirmClick();
        void onCancelClick();
    }

    public static void showDialog(Context context, String contentText, OnShowDialogListener listener) {
        showDialog(context, "", contentText, "", "", listener);
    }

    public static void showDialog(Context context, String contentText, String confirmText, OnShowDialogListener listener) {
        showDialog(context, "", contentText, "", confirmText, listener);
    }

    public static void showDialog(Context context, String contentText, String cancelText, String confirmText, OnShowDialogListener listener) {
        showDialog(context, "", contentText, cancelText, confirmText, listener);
    }

    /**
     * Empty or null texts are skipped, so the dialog keeps whatever it had for that part instead
     * of showing an empty string.
     */
    public static void showDialog(Context context, String title, String content, String cancel, String confirm, OnShowDialogListener onShowDialogListener) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
        if(!TextUtils.isEmpty(title)){
            sweetAlertDialog.setTitleText(title);
        }
        if(!TextUtils.isEmpty(content)){
            sweetAlertDialog.setContentText(content);
        }
        if(!TextUtils.isEmpty(cancel)){
            sweetAlertDialog.setCancelText(cancel);
        }
        if(!TextUtils.isEmpty(confirm)){
            sweetAlertDialog.setConfirmText(confirm);
        }
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                if(onShowDialogListener != null){
                    onShowDialogListener.onConfirmClick();
                }
                // The dialog is dismissed whether or not a listener was supplied.
                sweetDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                if(onShowDialogListener != null){
                    onShowDialogListener.onCancelClick();
                }
                sweetDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

}
