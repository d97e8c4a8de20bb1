/*
 * Builds an InvoicesAdapter over two month groups with a detached check box and total label. May
 * holds items 1 and 2 at 10 and 5.5, and April holds item 3 at 2.25. The tests drive item and
 * select-all clicks, then read back the adapter's InvoicesInfo, each group's all-ticked flag and
 * the two views. The adapter keeps these in step: an item click changes the ids and the sum and
 * may complete or break its group. The select-all box follows whether every group is complete.
 */
package com.galdaro.client.property.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.client.property.model.invoices.InvoicesInfo;
import com.galdaro.client.property.model.invoices.InvoicesListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What is ticked on the invoice screen is what is invoiced: the ids, the sum and the check boxes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvoicesAdapterTest {

    private List<InvoicesListBean.DataBean> groups;
    private CheckBox checkAll;
    private TextView total;
    private InvoicesAdapter adapter;

    @Before
    public void setUp() {
        groups = Arrays.asList(group("2025年05月", item("1", 10), item("2", 5.5)), group("2025年04月", item("3", 2.25)));
        checkAll = new CheckBox(RuntimeEnvironment.getApplication());
        total = new TextView(RuntimeEnvironment.getApplication());
        adapter = new InvoicesAdapter(RuntimeEnvironment.getApplication(), groups, checkAll, total);
        // The first assertion reads the label this call fills.
        adapter.displayTotalMoney();
    }

    @Test
    public void tickingItemsSumsThemAndChecksFullGroupsAndAll() {
        assertEquals(0, adapter.getInvoicesInfo().getTotalMoney(), 0);
        assertEquals("已选金额 0 元", total.getText().toString());

        adapter.onItemCheckClicked(0, 0);
        assertEquals(10, adapter.getInvoicesInfo().getTotalMoney(), 1e-9);
        assertEquals(Arrays.asList("1"), ids(adapter.getInvoicesInfo()));
        // One of May's two items ticked leaves the group incomplete.
        assertFalse(groups.get(0).isCheckedAllItem());

        adapter.onItemCheckClicked(0, 1);
        assertTrue(groups.get(0).isCheckedAllItem());
        assertFalse("a group is still open", checkAll.isChecked());

        // Ticking the only April item completes the last group, so select-all turns on and reads
        // 反选; the sum is 10 + 5.5 + 2.25 = 17.75.
        adapter.onItemCheckClicked(1, 0);
        assertTrue(checkAll.isChecked());
        assertEquals("反选", checkAll.getText().toString());
        assertEquals(Arrays.asList("1", "2", "3"), ids(adapter.getInvoicesInfo()));
        assertEquals("已选金额 17.75 元", total.getText().toString());

        // Unticking item 2 breaks May and so breaks select-all, leaving 17.75 − 5.5 = 12.25.
        adapter.onItemCheckClicked(0, 1);
        assertFalse(groups.get(0).isCheckedAllItem());
        assertFalse(checkAll.isChecked());
        assertEquals(12.25, adapter.getInvoicesInfo().getTotalMoney(), 1e-9);
    }

    @Test
    public void checkAllTicksAndClearsEveryItem() {
        checkAll.setChecked(true);
        checkAll.performClick(); // a click toggles it: now unchecked, clears everything
        assertEquals(0, adapter.getInvoicesInfo().getItemIds().size());

        // A second click ticks all three items in both groups, giving the full 17.75.
        checkAll.performClick();
        assertTrue(checkAll.isChecked());
        assertTrue(groups.get(0).isCheckedAllItem() && groups.get(1).isCheckedAllItem());
        assertEquals(17.75, adapter.getInvoicesInfo().getTotalMoney(), 1e-9);
    }

    private static List<String> ids(InvoicesInfo info) {
        List<String> ids = new ArrayList<>();
        for (InvoicesInfo.InvoicesItemID id : info.getItemIds()) {
            ids.add(id.getId());
        }
        return ids;
    }

    /**
     * The items go into an ArrayList rather than the fixed-size view Arrays.asList returns.
     */
    private static InvoicesListBean.DataBean group(String month, InvoicesListBean.BillItem... items) {
        InvoicesListBean.DataBean group = new InvoicesListBean.DataBean();
        group.setBillYearAndMonth(month);
        group.setItems(new ArrayList<>(Arrays.asList(items)));
        return group;
    }

    /**
     * Each item is named "费项" plus its id; only the id and the amount are checked.
     */
    private static InvoicesListBean.BillItem item(String id, double amount) {
        InvoicesListBean.BillItem item = new InvoicesListBean.BillItem();
        item.setBillDetailItemId(id);
        item.setBillDetailItemName("费项" + id);
        item.setBillDetailItemAmount(amount);
        return item;
    }
}
