/*
 * An edit box that inserts topics as marked, colored spans and deletes each one as a unit.
 * setTopic replaces the selection with the topic text and covers it with a TopicSpan. On each pure
 * deletion that overlaps a topic, beforeTextChanged records the whole topic range, and
 * afterTextChanged deletes what is left of it. The callbacks pass that range through the three
 * fields, which beforeTextChanged clears on every change.
 */
package com.pelreren.lib.view.topicedittext;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 可插入话题的输入框：setTopic 把话题文字（如 "#话题#"）以橙色插入到光标处，
 * 话题是一个整体，删除其中任何一个字时整个话题一起删除。
 */
public class TopicEditText extends AppCompatEditText {

    private static final int TOPIC_COLOR = Color.parseColor("#FF7200");

    /** 本次删除要扩展到的整个话题范围（改动前的位置），没有时为 -1 */
    private int mTopicDeleteStart = -1;
    private int mTopicDeleteEnd = -1;
    /**
     * Count the triggering deletion removed; the recorded end is moved back by it once the text
     * has changed.
     */
    private int mDeletedCount;

    public TopicEditText(Context context) {
        this(context, null);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mTopicDeleteStart = -1;
                // Only pure deletions are widened: typing over a selection (after > 0) or
                // inserting leaves topics to the normal span rules.
                if (count <= 0 || after != 0 || !(s instanceof Spanned)) {
                    return;
                }
                Spanned spanned = (Spanned) s;
                int deleteStart = start;
                int deleteEnd = start + count;
                for (TopicSpan span : spanned.getSpans(start, start + count, TopicSpan.class)) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    // Keeps only spans that share at least one character with the deleted range.
                    if (spanStart < start + count && spanEnd > start) {
                        deleteStart = Math.min(deleteStart, spanStart);
                        deleteEnd = Math.max(deleteEnd, spanEnd);
                    }
                }
                if (deleteStart < start || deleteEnd > start + count) {
                    mTopicDeleteStart = deleteStart;
                    mTopicDeleteEnd = deleteEnd;
                    mDeletedCount = count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTopicDeleteStart < 0) {
                    return;
                }
                int start = mTopicDeleteStart;
                // The recorded end minus the deleted count gives the end after the change. For
                // example, deleting 'y' (4..5) in 'ab#xy#c' with the topic at 2..6 leaves
                // 'ab#x#c', and 6 - 1 = 5, so 2..5 removes '#x#'.
                int end = mTopicDeleteEnd - mDeletedCount;
                // Cleared before s.delete so the recorded range is applied only once.
                mTopicDeleteStart = -1;
                // 删掉话题剩下的部分（这次 delete 会再进来一次，但不再碰到话题）
                s.delete(start, end);
            }
        });
    }

    /** 在光标处插入话题；话题文字没有用规则符包起来时自动加上（如 "话题" 变成 "#话题#"） */
    public void setTopic(TopicBean topic) {
        if (topic == null || TextUtils.isEmpty(topic.getTopicText())) {
            return;
        }
        String rule = topic.getTopicRule() == null ? "" : topic.getTopicRule();
        String text = topic.getTopicText();
        // With rule '#', 'topic' becomes '#topic#' and '#topic#' stays; a lone '#' is shorter than
        // two rules and becomes '###'. A null or empty rule leaves the text as it is.
        if (!text.startsWith(rule) || !text.endsWith(rule) || text.length() < rule.length() * 2) {
            text = rule + text + rule;
        }
        Editable editable = getText();
        // A selection of -1 is clamped to the start, and min/max handle a selection made
        // backwards.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
        int topicStart = Math.min(start, end);
        // Exclusive at both ends, so text typed right before or after the topic stays outside the
        // span.
        editable.setSpan(new TopicSpan(), topicStart, topicStart + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(topicStart + text.length());
    }

    /** 标记并着色一个话题 */
    static class TopicSpan extends ForegroundColorSpan {
        /**
         * A class of its own lets getSpans find topics without catching other foreground color
         * spans.
         */
        TopicSpan() {
            super(TOPIC_COLOR);
        }
    }
}
