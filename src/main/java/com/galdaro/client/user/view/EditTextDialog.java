/*
 * Dialog with one text field, built through a Builder: createDialog inflates the layout, keeps the
 * EditText and wires cancel and confirm to the builder's listeners, and dismisses the dialog when
 * a listener is missing. The click handlers read the listener fields at click time, so a listener
 * set after createDialog still takes effect. getContext_text returns "" until createDialog has
 * run.
 */
package com.galdaro.client.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.galdaro.client.R;

/**
 * 带一个输入框的对话框（如输入优惠券兑换码）：“取消”和“确定”各调用 Builder 设置的监听。
 */
public class EditTextDialog extends Dialog {

    public EditTextDialog(Context context) {
        super(context, R.style.edit_text_dialog);
    }

    public static class Builder {
        private Context context;
        private EditText et_content;
        private DialogInterface.OnClickListener cancelListener;
        private DialogInterface.OnClickListener sureListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setSureListener(DialogInterface.OnClickListener listener) {
            this.sureListener = listener;
            return this;
        }

        /** 输入框里当前的文字（去掉首尾空格） */
        public String getContext_text() {
            // et_content is still null before createDialog runs, which is what makes this return
            // "".
            return et_content == null ? "" : et_content.getText().toString().trim();
        }

        public EditTextDialog createDialog() {
            final EditTextDialog dialog = new EditTextDialog(context);
            View view = View.inflate(context, R.layout.dialog_edit_text, null);
            et_content = (EditText) view.findViewById(R.id.et_dialog_content);
            view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        // Here the dialog is not dismissed for the listener, so the listener must
                        // call dismiss itself.
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sureListener != null) {
                        // The listener decides whether to dismiss, so it can check
                        // getContext_text() and leave the dialog open.
                        sureListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
