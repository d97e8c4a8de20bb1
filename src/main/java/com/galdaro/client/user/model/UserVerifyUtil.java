/*
 * Works out the first setup step the current user has not yet done and shows it as a dialog.
 * getShowDialogContent checks the app-wide user info in a fixed order: tourist login, then
 * identity status, then house check status, then the nickname flag. It returns the first matching
 * UserVerifyModel, or null when nothing is missing. showVerifyInfoDialog turns that model into a
 * SweetAlertDialog whose confirm button can start the activity named in the model. The nickname
 * flag is kept in a field between calls.
 */
package com.galdaro.client.user.model;

import android.content.Context;
import android.content.Intent;

import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.MyApplication;
import com.galdaro.client.user.certification.VerifyInfoActivity;
import com.galdaro.client.user.house.MyHouseNewActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.profile.UserDetailActivity;

public class UserVerifyUtil {
    /**
     * Holds the model for the latest dialog, and the confirm listener reads it at click time. If
     * another show call on the same instance happens before the click, the listener sees that
     * call's model.
     */
    private UserVerifyModel data = null;
    /**
     * Defaults to false and keeps the value from the last two-argument call, so the one-argument
     * overload reuses it.
     */
    private boolean nickNameIsNull;

    /**
     * Stores the nickname flag before building the dialog. The flag is only checked after every
     * identity and house check has passed.
     */
    public void showVerifyInfoDialog(Context context, boolean nickNameIsNull) {
        this.nickNameIsNull = nickNameIsNull;
        showVerifyInfoDialog(context);
    }

    /**
     * Shows nothing when getShowDialogContent returns null, meaning no step is missing.
     */
    public void showVerifyInfoDialog(final Context context) {
        data = null;
        if (data == null) {
            data = getShowDialogContent();
        }
        SweetAlertDialog dialog = new SweetAlertDialog(context);
        if (data != null) {
            dialog.setContentText(data.getContent());
            if (data.getConfirmText() != null) {
                dialog.setConfirmText(data.getConfirmText());
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // When the model names no class, confirming only dismisses the dialog. For
                        // example, the identity-pending model has confirm text but a null class.
                        if (data.getConfirmClass() != null) {
                            Intent intent = new Intent();
                            // Starts the activity by class name in this app's package. Every
                            // target gets the main project code and name from the current user
                            // info, plus intent_flag 1.
                            intent.setClassName(context, data.getConfirmClass());
                            intent.putExtra("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
                            intent.putExtra("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
                            intent.putExtra("intent_flag", 1);
                            context.startActivity(intent);
                        }
                    }
                });
            }
            // The cancel button appears only when the model has cancel text. Both pending-review
            // models pass null here, so they give a one-button dialog.
            if (data.getCancelText() != null) {
                dialog.setCancelText(data.getCancelText());
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog s) {
                        s.dismiss();
                    }
                });
            }
            dialog.show();
        }

    }

    /**
     * Each check returns at once, so order decides the result. A tourist always gets the login
     * prompt, and the nickname prompt is reached only after identity and house statuses clear.
     * Example: a non-tourist with status "01" gets the pending message, whose only button is
     * confirm with no target.
     */
    public UserVerifyModel getShowDialogContent() {
        if (MyApplication.Instance().getUserInfo().isTourist()) {
            return new UserVerifyModel("请登录后继续操作", "去登录", "取消", LoginByVerificationCodeActivity.class.getName());
        }
        // An identity status of null, "03" or "99" sends the user to VerifyInfoActivity.
        if (MyApplication.Instance().getUserInfo() == null || MyApplication.Instance().getUserInfo().getStatus() == null || MyApplication.Instance().getUserInfo().getStatus().equals("03") || MyApplication.Instance().getUserInfo().getStatus().equals("99")) {
            return new UserVerifyModel("请先进行身份认证", "认证", "取消", VerifyInfoActivity.class.getName());
        }
        if (MyApplication.Instance().getUserInfo().getStatus().equals("01")) {
            return new UserVerifyModel("身份正在认证中，请稍候", "确定", null, null);
        }
        // House verification is also requested when the user info reports isBrowsed, whatever the
        // check status is.
        if (MyApplication.Instance().getUserInfo() == null || MyApplication.Instance().getUserInfo().getMainCheckStatus() == null || MyApplication.Instance().getUserInfo().getMainCheckStatus().equals("00") || MyApplication.Instance().getUserInfo().getMainCheckStatus().equals("03") || MyApplication.Instance().getUserInfo().isBrowsed()) {
            return new UserVerifyModel("请先进行房屋认证", "认证", "取消", MyHouseNewActivity.class.getName());
        }
        if (MyApplication.Instance().getUserInfo().getMainCheckStatus().equals("01")) {
            return new UserVerifyModel("房屋正在审核中，请稍候", "确定", null, null);
        }
        if (nickNameIsNull) {
            return new UserVerifyModel("请先输入昵称", "输入", "取消", UserDetailActivity.class.getName());
        }

        // null means every checked step is done, and showVerifyInfoDialog then shows no dialog.
        return null;
    }


    /**
     * A non-static inner class, so instances exist only with an enclosing UserVerifyUtil.
     * confirmClass is a fully qualified activity class name passed to Intent.setClassName. A null
     * confirm or cancel text leaves that button out.
     */
    public class UserVerifyModel {
        private String content;
        private String confirmText;
        private String cancelText;
        private String confirmClass;

        public UserVerifyModel(String content, String confirmText, String cancelText, String confirmClass) {
            this.content = content;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.confirmClass = confirmClass;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getConfirmText() {
            return confirmText;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public String getCancelText() {
            return cancelText;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public String getConfirmClass() {
            return confirmClass;
        }

        public void setConfirmClass(String confirmClass) {
            this.confirmClass = confirmClass;
        }
    }
}
