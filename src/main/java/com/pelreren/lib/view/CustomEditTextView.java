/*
 * Filters text that a soft keyboard enters: the view wraps the input connection the keyboard talks
 * to and accepts each committed chunk only if the whole chunk matches mReg. By default that
 * pattern allows letters, digits, underscore and CJK ideographs. Key events and selection changes
 * pass straight through to the wrapped connection.
 */
package com.pelreren.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 自定义 edittextView 重写输入连接，在提交字符的时候判断
 *
 */

public class CustomEditTextView extends EditText {

    // 正则表达式过滤 数字、字母、下划线及中文
    private String mReg = "[A-Za-z0-9_\u4e00-\u9fa5]+";

    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection EditText itself would return, as a non-mutable wrapper (false).
        return new MyInputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }

    // 输入法输入完成，在信息提交的时候先对信息进行判断，符合规则才能输入到 edittext 中
    class MyInputConnecttion extends InputConnectionWrapper implements InputConnection {

        public MyInputConnecttion(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // String.matches needs the entire chunk to match, so one disallowed character rejects
            // the whole chunk, and the "+" in the default pattern rejects an empty one. Returning
            // false drops the text before it reaches the editor.
            if (!text.toString().matches(mReg)) {
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }

    /**
     * 设置正则判断规则
     */
    public void setReg(String reg) {
        // Applies from the next commit on; text already in the field is not checked again.
        this.mReg = reg;
    }
}
