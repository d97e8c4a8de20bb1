/*
 * Tests two view pieces of goods release on their own, with a plain Application and no sign-in.
 * The first test drives MyLinearLayoutList through its delete buttons. It shows that a row deleted
 * later is still found at its shifted index, and that one row is always kept. The second test
 * builds one handling step and checks which note AritcleReleasepartcularsAdapter shows when its
 * boolean flag is true and when it is false.
 */
package com.galdaro.client.articlerelease.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.articlerelease.adapter.AritcleReleasepartcularsAdapter;
import com.galdaro.client.articlerelease.model.OnLineWorkDetailResult;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The goods rows of a goods-release request, and the handling notes the applicant and the owner see. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsReleaseRowsTest {

    /**
     * Nothing here signs in or reaches a server, so the Robolectric application is enough.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deletingRowsRemovesTheTappedOneAndKeepsOne() {
        MyLinearLayoutList list = new MyLinearLayoutList(app, null);
        list.setNumberView(4);
        for (int i = 0; i < 4; i++) {
            ((EditText) list.getAllContent().get(i).findViewById(R.id.et_view_input)).setText("abcd".substring(i, i + 1));
        }

        // The rows read a, b, c, d; deleting index 1 leaves a, c, d.
        list.getAllContent().get(1).findViewById(R.id.im_view).performClick();
        // "d" was row 3; after the first delete it is row 2 and its delete button must say so
        list.getAllContent().get(2).findViewById(R.id.im_view).performClick();
        // The second delete hit index 2, which now holds d, leaving a and c.
        assertEquals("ac", names(list));

        list.addItem();
        // After addItem, the list holds three rows.
        assertEquals(3, list.getChildCount());
        // Three deletes of row 0 on three rows: two succeed and the third is refused, because the
        // size then stays at 1.
        for (int i = 0; i < 3; i++) {
            list.getAllContent().get(0).findViewById(R.id.im_view).performClick();
        }
        assertEquals(1, list.getAllContent().size());
    }

    @Test
    public void applicantSeesTheDescriptionAndOwnerTheOwnerNotes() {
        OnLineWorkDetailResult.DealProcessModel step = new OnLineWorkDetailResult.DealProcessModel();
        step.setStatus("07");
        step.setDescription("业主已拒绝放行：有欠费");
        step.setOwnerShowNotes("您已拒绝放行：有欠费");
        List<OnLineWorkDetailResult.DealProcessModel> steps = Collections.singletonList(step);

        // With the flag true the row shows the description; with the flag false it shows the owner
        // notes.
        assertEquals("业主已拒绝放行：有欠费", content(new AritcleReleasepartcularsAdapter(app, steps, true)));
        assertEquals("您已拒绝放行：有欠费", content(new AritcleReleasepartcularsAdapter(app, steps, false)));
    }

    private String content(AritcleReleasepartcularsAdapter adapter) {
        // A null convertView makes the adapter build a new row; the FrameLayout only serves as its
        // parent.
        return ((TextView) adapter.getView(0, null, new FrameLayout(app)).findViewById(R.id.tv_detail_item_content)).getText().toString();
    }

    private static String names(MyLinearLayoutList list) {
        StringBuilder names = new StringBuilder();
        for (MyLinearLayout row : list.getAllContent()) {
            // The rows' main contents are joined in list order, so "ac" means row a followed by
            // row c.
            names.append(row.getMainContent());
        }
        return names.toString();
    }
}
