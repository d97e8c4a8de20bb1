/*
 * Protects a fixed prefix in two ways: an InputFilter added after any existing filters rejects
 * edits that start inside the prefix, and onSelectionChanged moves the cursor or selection to the
 * prefix end. Both act only while the text actually starts with mContent, so the field's text must
 * include the prefix.
 */
package com.pelreren.lib;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * 带固定开头的输入框：setContent 给出的开头文字（如话题标签 "#a# "）不能删改，
 * 光标和选择也不会落进这段文字里，其后的文字照常输入和删除。
 */
public class DeleteEditText extends AppCompatEditText {

    private String mContent = "";

    public DeleteEditText(Context context) {
        this(context, null);
    }

    public DeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InputFilter[] filters = getFilters();
        // Existing filters, such as a length limit, are kept, so adding this one does not drop
        // them.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 0, filters.length);
        all[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 改动碰到开头文字时不改动（返回原文）
                if (protectedLength(dest) > 0 && dstart < mContent.length()) {
                    // Returning the replaced range unchanged cancels the edit. With prefix "#a# "
                    // (length 4), a deletion at dstart 3 leaves the text as it was.
                    return dest.subSequence(dstart, dend);
                }
                // null accepts the change as typed.
                return null;
            }
        };
        setFilters(all);
    }

    /** 设置不可删除的开头文字；输入框内容须以它开头 */
    public void setContent(String content) {
        mContent = content == null ? "" : content;
        // Applies the cursor rule at once to text already in the field.
        keepSelectionAfterContent(getSelectionStart(), getSelectionEnd());
    }

    /** 文字以开头文字开头时返回其长度，否则 0 */
    private int protectedLength(CharSequence text) {
        if (mContent == null || mContent.length() == 0 || text == null
                || !text.toString().startsWith(mContent)) {
            return 0;
        }
        return mContent.length();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        keepSelectionAfterContent(selStart, selEnd);
    }

    private void keepSelectionAfterContent(int selStart, int selEnd) {
        int length = protectedLength(getText());
        if (length > 0 && (selStart < length || selEnd < length)) {
            // With a prefix of length 4, a selection of 1..6 becomes 4..6. setSelection fires
            // onSelectionChanged again, and that call stops here because both ends are now at
            // least 4.
            setSelection(Math.max(selStart, length), Math.max(selEnd, length));
        }
    }
}
