/*
 * Checks two renovation adapters directly, with no screens: which button labels
 * DecorationListAdapter shows for each filing type, status and delay count, and which label a tap
 * reports to its listener. DecorationProgressAdapter is checked for its row limit and for the
 * label it gives a status. Rows are inflated with getView into a bare FrameLayout and read back,
 * and a hidden button reads as "".
 */
package com.galdaro.client.decoration.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.decoration.mode.DecorationCaseDetailResult;
import com.galdaro.client.decoration.mode.MyDecorationListResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The actions a filing or permit offers in "my filings", and the progress list of one filing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecorationAdaptersTest {

    /**
     * Robolectric's application supplies the context the adapters inflate their rows with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listOffersTheActionsOfEachState() {
        // Each item is built from a type, a status and a delay count, in that order, as item takes
        // them.
        ArrayList<MyDecorationListResult.MyDecorationListInfo> data = new ArrayList<>();
        data.add(item("01", "03", "0"));   // refused filing
        data.add(item("01", "05", "1"));   // monitored, delayed once
        data.add(item("01", "05", "2"));   // monitored, delayed twice
        data.add(item("02", "05", "0"));   // monitored hot work
        data.add(item("01", "02", "0"));   // waiting for review
        DecorationListAdapter adapter = new DecorationListAdapter(app, data);
        final List<String> clicked = new ArrayList<>();
        // Both callbacks record the label and the status, so the result shows which button fired
        // and with what.
        adapter.setLinster(new DecorationListAdapter.DecorationInterfasce() {
            @Override
            public void decorationLeftButton(String text, MyDecorationListResult.MyDecorationListInfo info) {
                clicked.add(text + ":" + info.getStatus());
            }

            @Override
            public void decorationRightButton(String text, MyDecorationListResult.MyDecorationListInfo info) {
                clicked.add(text + ":" + info.getStatus());
            }
        });

        // Each result is left label, a bar, then right label; a hidden button leaves its side
        // empty.
        assertEquals("取消申请|重新编辑", buttons(adapter, 0));
        assertEquals("延期装修|装修验收", buttons(adapter, 1));
        // With two delays the left button is hidden and only acceptance stays.
        assertEquals("|装修验收", buttons(adapter, 2));
        // Hot work in the same status shows neither button.
        assertEquals("|", buttons(adapter, 3));
        assertEquals("|取消申请", buttons(adapter, 4));

        // the screen picks the action by the label the button shows
        View row = adapter.getView(1, null, new FrameLayout(app));
        row.findViewById(R.id.tv_button_left).performClick();
        row.findViewById(R.id.tv_button_right).performClick();
        // Both taps come from the same item, so only the label passed to the listener tells them
        // apart.
        assertEquals(Arrays.asList("延期装修:05", "装修验收:05"), clicked);
    }

    @Test
    public void progressShowsTheFirstEntriesUntilAskedForAll() {
        List<DecorationCaseDetailResult.statusListData> entries = new ArrayList<>();
        entries.add(entry("05", "审核通过"));
        entries.add(entry("02", "已提交"));
        entries.add(entry("02", "更早"));
        DecorationProgressAdapter adapter = new DecorationProgressAdapter(app);

        // The second argument caps the rows shown: 2 of the 3 entries here.
        adapter.setData(entries, 2);
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, new FrameLayout(app));
        // The row shows a label chosen from the status, not the stored content, plus the content
        // in its own view.
        assertEquals("装修监控中", ((TextView) first.findViewById(R.id.tv_detail_item_state)).getText().toString());
        assertEquals("审核通过", ((TextView) first.findViewById(R.id.tv_detail_item_content)).getText().toString());

        // A limit of 0 shows every entry, here all 3.
        adapter.setData(entries, 0);
        assertEquals(3, adapter.getCount());
    }

    private String buttons(DecorationListAdapter adapter, int position) {
        // A fresh row is built for each call, so the two buttons are read from the same row.
        View row = adapter.getView(position, null, new FrameLayout(app));
        return label(row, R.id.tv_button_left) + "|" + label(row, R.id.tv_button_right);
    }

    private static String label(View row, int id) {
        TextView button = row.findViewById(id);
        // Same rule as the screen tests: only a visible button gives its text.
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "";
    }

    private static MyDecorationListResult.MyDecorationListInfo item(String type, String status, String delayCount) {
        // Begin and end dates are set as well, since the row shows the period.
        MyDecorationListResult.MyDecorationListInfo info = new MyDecorationListResult.MyDecorationListInfo();
        info.setType(type);
        info.setStatus(status);
        info.setDelayCount(delayCount);
        info.setBeginDate("2026-12-01");
        info.setEndDate("2027-02-28");
        return info;
    }

    private static DecorationCaseDetailResult.statusListData entry(String status, String content) {
        DecorationCaseDetailResult.statusListData entry = new DecorationCaseDetailResult.statusListData();
        // Every entry uses type 01; the tests vary only status and content.
        entry.setType("01");
        entry.setStatus(status);
        entry.setContent(content);
        entry.setCreateTime("2026-12-01 10:00:00");
        return entry;
    }
}
