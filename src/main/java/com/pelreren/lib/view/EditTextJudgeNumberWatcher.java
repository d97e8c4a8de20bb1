package com.pelreren.lib.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Describe:输入框小数输入监听
 */

public class EditTextJudgeNumberWatcher implements TextWatcher {

    private EditText editText;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        judgeNumber(s, editText);
    }

    /**
     * Caps the integer part at five digits; the fraction is not limited. A leading point clears
     * all text. A deletion re-runs this watcher, which then finds valid text and stops.
     */
    public static void judgeNumber(Editable s, EditText editText) {
        String text = s.toString();
        int indexPoint = text.indexOf(".");
        // The cursor is taken to sit just after the last typed character, which is the one
        // removed. With the cursor at the start or unset, the last integer digit is removed.
        int selection = editText.getSelectionStart();
        if (selection < 1)
            selection = indexPoint < 0 ? text.length() : indexPoint;
        if (indexPoint < 0) {
            if (text.length() <= 5)
                return;
            else
                s.delete(selection - 1, selection);
        } else if (indexPoint == 0) {
            s.delete(0, text.length());
        } else {
            if (indexPoint > 5) {
                s.delete(selection - 1, selection);
            }
        }
    }
}
