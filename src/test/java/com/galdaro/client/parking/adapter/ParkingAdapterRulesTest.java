/*
 * Tests three parking adapters on their own, with views built in a Robolectric context and a bare
 * FrameLayout as the parent for getView. The invoice adapter is driven through its select-all box
 * and an item checkbox, and read back through getInvoicesInfo. The recharge adapter is driven
 * through setChoiceState and changeState, with a listener collecting the reported positions. The
 * date adapter is checked through setCurrentItem against today's calendar.
 */
package com.galdaro.client.parking.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdaro.client.R;
import com.galdaro.client.parking.model.BillList;
import com.galdaro.client.parking.model.ChargeRuleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the parking screens rest on: the invoice total, the chosen recharge, the visit dates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParkingAdapterRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getView needs a parent to build rows for. Each call builds a new view, so every check reads
     * the current state.
     */
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Paid amounts are fen given as strings, and every bill gets the same charge type.
     */
    private static BillList bill(String id, String paidFen) {
        BillList bill = new BillList();
        bill.setBillID(id);
        bill.setChargeType("4");
        bill.setPaid(paidFen);
        return bill;
    }

    /** the ticked bills give the amount (fen summed, shown in yuan) and the ids sent with the invoice request */
    @Test
    public void invoiceTotalAndIdsFollowTheTickedBills() {
        CheckBox all = new CheckBox(context);
        TextView total = new TextView(context);
        OpenInvoiceAdapter adapter = new OpenInvoiceAdapter(context,
                new ArrayList<>(Arrays.asList(bill("1", "150"), bill("2", "250"), bill("3", "1000"))), all, total);

        all.performClick();
        // 150 + 250 + 1000 fen = 1400 fen, shown as 14.00 yuan; the ids are joined with commas in
        // list order.
        assertEquals("14.00", total.getText().toString());
        assertEquals("1,2,3", adapter.getInvoicesInfo().getBillIDs());

        // Unticking row 1 (250 fen) leaves 1150 fen = 11.50 and ids 1,3, and clears the select-all
        // box.
        adapter.getView(1, null, parent).findViewById(R.id.cb_item).performClick();
        assertEquals("11.50", adapter.getInvoicesInfo().getAllMoney());
        assertEquals("1,3", adapter.getInvoicesInfo().getBillIDs());
        assertFalse(all.isChecked());
    }

    private static List<ChargeRuleInfo> rules(int count) {
        List<ChargeRuleInfo> rules = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rules.add(new ChargeRuleInfo());
        }
        return rules;
    }

    private boolean checked(ChargeTypeAdapter adapter, int position) {
        return ((ToggleButton) adapter.getView(position, null, parent).findViewById(R.id.tb_charge_type)).isChecked();
    }

    /** one recharge is chosen at a time, the first at start, and the first again when the choice leaves the shown list */
    @Test
    public void oneRechargeIsChosenAndFallsBackToTheFirst() {
        List<Integer> reported = new ArrayList<>();
        List<ChargeRuleInfo> all = rules(6);
        // reported::add records each position the adapter reports as chosen.
        ChargeTypeAdapter adapter = new ChargeTypeAdapter(context, all, reported::add);
        adapter.setChoiceState(all);
        assertTrue(checked(adapter, 0));
        assertEquals(Arrays.asList(0), reported);

        adapter.changeState(5);
        assertTrue(checked(adapter, 5));
        assertFalse(checked(adapter, 0));

        // Position 5 is outside the new four-item list, so the choice falls back to position 0.
        adapter.setChoiceState(all.subList(0, 4));
        assertTrue(checked(adapter, 0));
    }

    /** a visitor can be booked from today for 30 days */
    @Test
    public void visitDatesRunThirtyDaysFromToday() {
        CarVisitorSelectDateAdapter adapter = new CarVisitorSelectDateAdapter(context,
                R.layout.adapter_wheel_select_date, R.id.tv_date);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // 30 days counting today, so the last item, index 29, is today plus 29 days.
        assertEquals(30, adapter.getItemsCount());
        assertEquals(day.format(calendar.getTime()), adapter.getCurrentSelectedDate());

        adapter.setCurrentItem(29);
        calendar.add(Calendar.DATE, 29);
        assertEquals(day.format(calendar.getTime()), adapter.getCurrentSelectedDate());
    }
}
