/*
 * Builds a VisitorListAdapter over three passes that differ only in name and status and checks the
 * rows it inflates. It covers the status label and colour, the end-time line and the divider that
 * the last row lacks. Each row is built with a null convert view, so every getView call inflates a
 * fresh row.
 */
package com.galdaro.client.door.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.door.model.VisitorListResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pass list labels each pass by the status the server gives: 01 in effect, 02 used, else expired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorListAdapterTest {

    @Test
    public void statusLabelsAndTheLastRowHasNoDivider() {
        // One pass for each status the adapter distinguishes; "03" stands for any status other
        // than 01 and 02, which the adapter labels as expired.
        List<VisitorListResult.VisitorModel> passes = new ArrayList<>();
        for (String status : new String[] {"01", "02", "03"}) {
            // VisitorModel is an inner class, so an enclosing VisitorListResult instance is needed
            // to construct it.
            VisitorListResult.VisitorModel pass = new VisitorListResult().new VisitorModel();
            pass.setName("访客" + status);
            pass.setStatus(status);
            // All three passes share one end time; only the first row's rendering of it is
            // checked.
            pass.setEndEffectDate("2025-05-20 14:03:11");
            passes.add(pass);
        }
        Application app = RuntimeEnvironment.getApplication();
        VisitorListAdapter adapter = new VisitorListAdapter(app, passes);
        FrameLayout parent = new FrameLayout(app);

        // The parent is a bare FrameLayout, so the rows are inflated with layout params but are
        // never attached to a list.
        View first = adapter.getView(0, null, parent);
        assertEquals("生效中", text(first, R.id.tv_lose));
        assertEquals(app.getResources().getColor(R.color.mian_color_orange), ((TextView) first.findViewById(R.id.tv_lose)).getCurrentTextColor());
        // The stored end time is reformatted with year, month and day markers and cut to the
        // minute, so the seconds in the input are dropped.
        assertEquals("有效期至 : 2025年05月20日 14:03", text(first, R.id.tv_useful_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.line_view).getVisibility());
        assertEquals("已使用", text(adapter.getView(1, null, parent), R.id.tv_lose));
        // Only the row at the last index hides its divider (GONE), while the first row keeps it
        // VISIBLE.
        View last = adapter.getView(2, null, parent);
        assertEquals("已失效", text(last, R.id.tv_lose));
        assertEquals(View.GONE, last.findViewById(R.id.line_view).getVisibility());
    }

    /**
     * Reads a TextView of a row by id as a plain string.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
