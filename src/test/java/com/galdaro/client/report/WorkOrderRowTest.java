/*
 * Checks ReportOrderAdater on its own, with hand-made ReportInfo orders and rows built by getView
 * on a bare FrameLayout, with no screens or backend involved. One test walks a table of status
 * codes and reads each row's label, action and amount. The other clicks the action on three rows
 * and records which listener method each click reached.
 */
package com.galdaro.client.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.report.model.ReportInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The work order list shows each state's label and offers the one action that state allows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkOrderRowTest {

    /**
     * Filled by the listener in the order the clicks arrive, so the last test can compare the
     * sequence as a whole.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each method records its kind and the report id; cancel also records the row position it was
     * given.
     */
    private final ReportOrderAdater.ReortItemOnClickListener listener = new ReportOrderAdater.ReortItemOnClickListener() {
        @Override
        public void setCommentOnClick(ReportInfo info) {
            calls.add("rate " + info.getReportId());
        }

        @Override
        public void setOrderCancelOnClick(int position, ReportInfo info) {
            calls.add("cancel " + position + " " + info.getReportId());
        }

        @Override
        public void setPayForOnClick(ReportInfo info) {
            calls.add("pay " + info.getReportId());
        }
    };

    /**
     * Every order gets the price 80.00, so the amount text can be checked; in the table only
     * status 18 shows it.
     */
    private static ReportInfo order(String id, String status) {
        ReportInfo info = new ReportInfo();
        info.setReportId(id);
        info.setStatus(status);
        info.setConfirmPrice("80.00");
        return info;
    }

    private View row(ReportOrderAdater adapter, int position) {
        // With a null convertView, the adapter builds a fresh row each time instead of reusing an
        // older one.
        return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for a view that isn't VISIBLE, whether it is GONE or INVISIBLE, which
        // matches the null entries in the table.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void eachStateShowsItsLabelActionAndAmount() {
        String[][] expected = {
                // status, label, action (null: none), amount (null: hidden)
                {"02", "待接单", "取消报事", null},
                {"03", "待接单", "取消报事", null},
                {"01", "待接单", null, null},
                {"05", "已接单", null, null},
                {"06", "处理中", null, null},
                {"18", "待付款", "去支付", "工单金额 ￥80.00"},
                {"08", "待评价", "去评价", null},
                {"09", "待评价", "去评价", null},
                {"10", "已评价", null, null},
                {"00", "已取消", null, null},
        };
        for (String[] state : expected) {
            // A new adapter holding a single order for each state, so the rows of earlier states
            // can't affect this one.
            ReportOrderAdater adapter = new ReportOrderAdater(RuntimeEnvironment.getApplication(),
                    new ArrayList<>(Arrays.asList(order("1", state[0]))), listener);
            View row = row(adapter, 0);
            // The status code is used as the assertion message, so a failure names the state that
            // broke.
            assertEquals(state[0], state[1], text(row, R.id.tv_title_mark));
            assertEquals(state[0], state[2], text(row, R.id.tv_order_deal));
            assertEquals(state[0], state[3], text(row, R.id.tv_order_money));
        }
    }

    @Test
    public void theActionCallsCancelPayOrRateForItsOwnRow() {
        ReportOrderAdater adapter = new ReportOrderAdater(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(order("7", "02"), order("4", "18"), order("3", "09"))), listener);
        for (int position = 0; position < 3; position++) {
            // Clicks the action view directly; statuses 02, 18 and 09 should give a cancel, a pay
            // and a rate, and the cancel receives position 0.
            row(adapter, position).findViewById(R.id.tv_order_deal).performClick();
        }
        assertEquals(Arrays.asList("cancel 0 7", "pay 4", "rate 3"), calls);
    }
}
