package com.pelreren.lib.view.topicedittext;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.pelreren.lib.DeleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The publish screens rest on these: a topic goes as a whole, a fixed tag prefix stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicInputRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void topicIsInsertedAtCursorAndDeletedWhole() {
        TopicEditText edit = new TopicEditText(activity);
        edit.setText("ab");
        edit.setSelection(1);
        TopicBean bean = new TopicBean();
        bean.setTopicText("#cat#");
        edit.setTopic(bean);
        assertEquals("a#cat#b", edit.getText().toString());
        assertEquals(6, edit.getSelectionEnd());

        // a backspace on the topic's last character removes the whole topic
        edit.getText().delete(5, 6);
        assertEquals("ab", edit.getText().toString());

        // a bare name gets the rule around it; plain text is deleted one character at a time
        bean.setTopicText("dog");
        edit.setSelection(2);
        edit.setTopic(bean);
        assertEquals("ab#dog#", edit.getText().toString());
        edit.getText().delete(1, 2);
        assertEquals("a#dog#", edit.getText().toString());
    }

    @Test
    public void prefixSetByContentCannotBeDeleted() {
        DeleteEditText edit = new DeleteEditText(activity);
        edit.setText("#a# ");
        edit.setContent("#a# ");
        edit.getText().append("xy");
        edit.getText().delete(3, 6);        // reaches into the prefix: refused
        assertEquals("#a# xy", edit.getText().toString());
        edit.getText().delete(5, 6);        // after the prefix: allowed
        assertEquals("#a# x", edit.getText().toString());
        edit.setSelection(0);               // the cursor is kept after the prefix
        assertEquals(4, edit.getSelectionStart());
    }
}
