package com.galdaro.client.property;

import static com.galdaro.client.Views.find;
import static com.galdaro.client.Views.returnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.property.invoices.InvoicesListActivity;
import com.galdaro.client.property.invoices.InvoidcesDetailAcitvity;
import com.galdaro.client.property.invoices.InvoidesSuccessActivity;
import com.galdaro.client.property.online.OnlinePaymentHistoryDetailActivity;
import com.galdaro.client.property.online.OnlinePaymentHistoryListActivity;
import com.galdaro.client.property.sip.SipPaymentBillDetailActivity;
import com.galdaro.client.property.sip.SipPaymentBillListActivity;
import com.galdaro.client.property.sip.SipRechargeHistoryRecordActivity;
import com.galdaro.client.property.syswin.PropertyPaymentPayAtNowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.PropertyApi;

/**
 * The bills of the house, from the all-services screen as a person opens them. No wallet
 * pays here: each payment ends unpaid, and the test alone settles the order (PropertyApi.markPaid)
 * to see what the app then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class BillsJobsTest {
    private AppHost host;
    private Activity services;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        services = allServices(host);
    }

    /** the property fee due is paid at once; the gateway's word settles it and it is recorded */
    @Test
    public void propertyFeeIsPaidNowAndRecorded() throws Exception {
        Activity list = open(host, services, "物业缴费");
        waitFor(host, "731.10元");
        list.findViewById(R.id.tv_immediate_payment).performClick();
        Activity now = host.runUntilOn(PropertyPaymentPayAtNowActivity.class);
        assertTrue(host.visibleText().contains("¥ 731.1"));
        click(now, "去缴费");
        String order = payByAlipay(host, "731.1");

        PropertyApi.markPaid(AppHost.backend(), order);
        Activity paid = open(host, services, "物业缴费");
        host.runUntilSettled();
        assertTrue(paid.findViewById(R.id.tv_pay_no_data).isShown());
        assertFalse(host.visibleText().contains("731.10元"));
        paid.findViewById(R.id.btn_right).performClick();
        menu(0);
        host.runUntilOn(PaymentRecordActivity.class);
        waitFor(host, "731.10元");
    }

    /** a life bill is paid from its detail; a failed payment leaves it payable, a paid one settled */
    @Test
    public void lifeBillIsPaidFromItsDetail() throws Exception {
        open(host, services, "生活缴费");
        Activity detail = openRow(host, "2025年06月");
        host.runUntil(a -> detail.findViewById(R.id.ll_bottom_pay).isShown());
        assertTrue(host.visibleText().contains("164.10元"));
        click(detail, "立即缴费");
        String order = payByAlipay(host, "164.1");

        open(host, services, "生活缴费");
        Activity again = openRow(host, "2025年06月");
        host.runUntil(a -> again.findViewById(R.id.ll_bottom_pay).isShown());

        PropertyApi.markPaid(AppHost.backend(), order);
        open(host, services, "生活缴费");
        Activity paid = openRow(host, "2025年06月");
        host.runUntilSettled();
        assertFalse(paid.findViewById(R.id.ll_bottom_pay).isShown());
        assertFalse(host.visibleText().contains("待缴金额"));
        assertEquals("164.10元", ((TextView) paid.findViewById(R.id.tv_paid_count)).getText().toString());
    }

    /** the life bills end when a further page comes back empty; the rows stay */
    @Test
    public void lifeBillsEndWithAnEmptyPage() throws Exception {
        Activity list = open(host, services, "生活缴费");
        waitFor(host, "查看更多");
        ListView rows = list.findViewById(R.id.xl_list);
        int count = rows.getAdapter().getCount();
        click(list, "查看更多");
        host.runUntil(a -> !host.visibleText().contains("查看更多"));
        host.runUntilSettled();
        assertEquals(count, rows.getAdapter().getCount());
        assertTrue(host.visibleText().contains("2025年06月"));
    }

    /** an online bill is paid for what is still owed on it, then moves to the history */
    @Test
    public void onlineBillPaidMovesToTheHistory() throws Exception {
        Activity list = open(host, services, "在线缴费");
        waitFor(host, "2025年06月");
        click(list, "立即缴费"); // the first page: June, 480.00 of which 10.00 is paid
        String order = payByAlipay(host, "470.0");

        PropertyApi.markPaid(AppHost.backend(), order);
        Activity unpaid = open(host, services, "在线缴费");
        waitFor(host, "2025年05月");
        assertFalse(host.visibleText().contains("2025年06月"));
        click(unpaid, "缴费历史");
        host.runUntilOn(OnlinePaymentHistoryListActivity.class);
        openRow(host, "2025年06月 账单");
        assertTrue(host.current() instanceof OnlinePaymentHistoryDetailActivity);
        assertTrue(host.visibleText().contains("480.00元"));
    }

    /** a prepaid book is recharged; the paid recharge raises the balance and is listed */
    @Test
    public void prepaidBookIsRechargedAndListed() throws Exception {
        Activity recharge = rechargeScreen(host, services);
        double before = yuan(recharge, R.id.tv_can_use_number);
        chooseUse(host, recharge, 0); // 物业费预存
        ((EditText) recharge.findViewById(R.id.et_number_money)).setText("88");
        click(recharge, "立即充值");
        String order = payByAlipay(host, "88");

        PropertyApi.markPaid(AppHost.backend(), order);
        Activity after = rechargeScreen(host, services);
        assertEquals(before + 88, yuan(after, R.id.tv_can_use_number), 0.001);
        click(after, "历史记录");
        host.runUntilOn(SipRechargeHistoryRecordActivity.class);
        waitFor(host, "+ 88.00元");
    }

    /** no recharge without a use, without an amount, into a book closed to recharges, or with another account's use */
    @Test
    public void rechargeIsRefusedWithoutUseOrAmountOrIntoAClosedBook() throws Exception {
        Activity recharge = rechargeScreen(host, services);
        click(recharge, "立即充值");
        assertEquals("选择充值用途", ShadowToast.getTextOfLatestToast());

        chooseUse(host, recharge, 2); // 车位费预存, closed to recharges
        click(recharge, "立即充值");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.et_number_money)).setText("50");
        click(recharge, "立即充值");
        host.runUntil(a -> "该账簿目前不允许充值".equals(ShadowToast.getTextOfLatestToast()));
        host.runUntilSettled();
        assertFalse(host.current() instanceof PayActivity);

        chooseUse(host, recharge, 0); // 张明's 物业费预存, then the account becomes 李华's
        click(recharge, "充值账户");
        Activity accounts = host.runUntil(a -> a != recharge);
        ((ListView) accounts.findViewById(R.id.lv_list_for_data)).performItemClick(null, 1, 1);
        returnTo(recharge, accounts);
        waitFor(host, recharge, "李华");
        click(recharge, "立即充值");
        assertEquals("选择充值用途", ShadowToast.getTextOfLatestToast());
        host.runUntilSettled();
        assertFalse(host.current() instanceof PayActivity);
    }

    /** the arrears of one payer identity are paid; that identity then owes nothing */
    @Test
    public void arrearsOfOneIdentityArePaid() throws Exception {
        Activity arrears = arrearsAs(host, "租户");
        waitFor(host, arrears, "150.00元");
        click(arrears, "立即缴费");
        String order = payByAlipay(host, "150.00元");

        PropertyApi.markPaid(AppHost.backend(), order);
        waitFor(host, arrearsAs(host, "租户"), "当前没有待缴费用哦");
    }

    /** the bills of an identity by period, one period's products; an identity owing nothing */
    @Test
    public void billsAreBrowsedByIdentity() throws Exception {
        Activity arrears = arrearsAs(host, "业主");
        waitFor(host, arrears, "待缴明细");
        arrears.findViewById(R.id.btn_right).performClick();
        menu(1);
        host.runUntilOn(SipPaymentBillListActivity.class);
        waitFor(host, "2025-03");
        Activity detail = openRow(host, "2025-05");
        assertTrue(detail instanceof SipPaymentBillDetailActivity);
        waitFor(host, "公摊水电费");
        assertTrue(host.visibleText().contains("350.80元"));

        waitFor(host, arrearsAs(host, "业主亲属"), "当前没有待缴费用哦");
    }

    /** an e-invoice for the paid items; nothing ticked is refused; invoiced items are no longer offered */
    @Test
    public void eInvoiceIsRequestedForPaidItems() throws Exception {
        Activity list = open(host, services, "物业缴费");
        list.findViewById(R.id.btn_right).performClick();
        menu(1);
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        click(page, "开发票");
        Activity invoices = host.runUntilOn(InvoicesListActivity.class);
        // the select-all box acts once the paid items are listed
        waitFor(host, "2025年05月");
        click(invoices, "下一步");
        assertEquals("请选择开票科目", ShadowToast.getTextOfLatestToast());

        invoices.findViewById(R.id.cb_check_all).performClick();
        click(invoices, "下一步");
        Activity detail = host.runUntilOn(InvoidcesDetailAcitvity.class);
        assertTrue(host.visibleText().contains("张明"));
        click(detail, "提交");
        Activity done = host.runUntilOn(InvoidesSuccessActivity.class);

        click(done, "查看电子发票");
        Activity opened = host.runUntil(a -> a instanceof PelreRenH5Activity && a != page);
        click(opened, "开发票");
        host.runUntil(a -> a instanceof InvoicesListActivity && a != invoices);
        waitFor(host, "暂无可开票的账单");
    }

    // ------------------------------------------------------------------ a person's steps

    /** signs in and opens 全部服务 from the home screen's service row */
    public static Activity allServices(AppHost host) throws Exception {
        Activity main = host.signIn("13800000001");
        ((ViewGroup) main.findViewById(R.id.rl_service)).getChildAt(0).performClick();
        return host.runUntil(a -> a != main && host.visibleText().contains("物业缴费"));
    }

    /** taps a service of 全部服务 and waits for the screen it opens */
    public static Activity open(AppHost host, Activity services, String name) throws Exception {
        Activity from = host.current();
        click(services, name);
        return host.runUntil(a -> a != from && a != services);
    }

    /** pays on the checkout in front with Alipay: the SDK answers, nothing is paid; the order opened */
    public static String payByAlipay(AppHost host, String amount) throws Exception {
        Activity pay = host.runUntil(a -> a instanceof PayActivity && host.visibleText().contains("支付宝支付"));
        assertEquals(amount, ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        ShadowToast.reset();
        click(pay, "确认支付");
        host.runUntil(a -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        return PropertyApi.lastOrderNo(AppHost.backend());
    }

    public static void waitFor(AppHost host, String text) throws Exception {
        host.runUntil(a -> find(a.getWindow().getDecorView(), text) != null);
    }

    /** waits until the screen (in front or not) shows the text */
    public static void waitFor(AppHost host, Activity screen, String text) throws Exception {
        host.runUntil(a -> find(screen.getWindow().getDecorView(), text) != null);
    }

    /** taps the row of a list that shows the text and waits for the screen it opens */
    public static Activity openRow(AppHost host, String text) throws Exception {
        waitFor(host, text);
        Activity from = host.current();
        View row = find(from.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return host.runUntil(a -> a != from);
    }

    /** taps the shown text, or the nearest view around it that takes taps */
    public static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " on " + screen.getClass().getSimpleName());
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // what the tap posted runs, as on a device before the next tap (ButterKnife reopens its click guard)
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps an entry of the menu popup shown last */
    public static void menu(int position) {
        ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_list);
        entries.performItemClick(null, position, position);
    }

    /** 预存充值, then 充值: the first account of the house with its balances */
    public static Activity rechargeScreen(AppHost host, Activity services) throws Exception {
        Activity hub = open(host, services, "预存充值");
        click(hub, "充值");
        Activity recharge = host.runUntil(a -> a != hub);
        waitFor(host, "张明");
        return recharge;
    }

    /** picks a use (book) of the account on the recharge screen */
    public static void chooseUse(AppHost host, Activity recharge, int book) throws Exception {
        click(recharge, "充值用途");
        Activity uses = host.runUntil(a -> a != recharge);
        waitFor(host, "物业费预存");
        ListView list = uses.findViewById(R.id.lv_list_for_data);
        list.performItemClick(null, book, book);
        returnTo(recharge, uses);
    }

    /** the arrears screen for a payer identity chosen in its dialog */
    private Activity arrearsAs(AppHost host, String identity) throws Exception {
        Activity hub = open(host, services, "预存充值");
        click(hub, "缴费");
        Activity arrears = host.runUntil(a -> a != hub);
        waitFor(host, "缴费身份");
        click(arrears, "缴费身份");
        Activity dialog = host.runUntil(a -> a != arrears);
        click(dialog, identity);
        returnTo(arrears, dialog);
        waitFor(host, arrears, identity);
        return arrears;
    }

    public static double yuan(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString();
        return Double.parseDouble(text.replace("元", ""));
    }
}
