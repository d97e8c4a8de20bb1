/*
 * Runs the loan jobs through the app host. The products helper opens the first-visit introduction
 * and, from its button, the product list. From there the tests apply for a product through its
 * page's bridge header and a direct post, follow a granted loan to adding a bank card, and open a
 * page per applicant kind. One test reaches a rejected loan's progress from a message and applies
 * again. Progress screens are reopened after each page finishes to read the server's new state.
 */
package com.galdaro.client.loan;

import static com.galdaro.client.h5.Screens.bridge;
import static com.galdaro.client.h5.Screens.fetch;
import static com.galdaro.client.h5.Screens.find;
import static com.galdaro.client.h5.Screens.loadedUrl;
import static com.galdaro.client.h5.Screens.post;
import static com.galdaro.client.h5.Screens.rows;
import static com.galdaro.client.h5.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.MessageApi;

/** Loan products applied for through their web page, and my loans' progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class LoanJobsTest {
    private static final String MOBILE = "13800000001";

    /** the home page's 借款 entry (function code ET9908): on a first visit the introduction, whose button opens the products */
    private static Activity products(AppHost host, MainActivity main) throws Exception {
        new ServiceUtils().startFunctionPageActivity("借款", "ET9908", "S0301", "00", "", main, null);
        Activity intro = host.runUntilOn(PelreRenH5Activity.class);
        // On this account the entry first shows the introduction page, not the product list.
        assertTrue(loadedUrl(intro).contains("finance/loan/company_introduct.html"));
        intro.findViewById(R.id.btn_confirm).performClick();
        // Waits for a named product row, not just the screen, because the list fills after the
        // screen opens.
        return host.runUntil(screen -> screen instanceof ProductListActivity && find(list(screen, R.id.lv_product_list), "业主信用贷") >= 0);
    }

    private static ListView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** my loans, from the products' 我的 */
    private static Activity myLoans(AppHost host, Activity products, String... shown) throws Exception {
        products.findViewById(R.id.btn_right_1).performClick();
        // Passing the expected texts makes the wait hold until a row showing all of them is
        // listed, so a list that has not yet refreshed does not satisfy it.
        return host.runUntil(screen -> screen instanceof BrushLoanListActivity && find(list(screen, R.id.lv_loan_list), shown) >= 0);
    }

    /**
     * Shortcut for the common case of opening progress from the my-loans list.
     */
    private static Activity progress(AppHost host, Activity loans, String... shown) throws Exception {
        return progress(host, loans, R.id.lv_loan_list, shown);
    }

    /** the progress of the loan a row of that list shows */
    private static Activity progress(AppHost host, Activity from, int listId, String... shown) throws Exception {
        tap(list(from, listId), shown);
        // A non-empty audit status is taken as the sign that the progress data has loaded and been
        // bound.
        return host.runUntil(screen -> screen instanceof LoanProgressActivity
                && ((TextView) screen.findViewById(R.id.tv_audit_status)).getText().length() > 0);
    }

    private static String shown(Activity progress, int id) {
        View view = progress.findViewById(id);
        // Only VISIBLE counts: INVISIBLE and GONE both give null, so a hidden button can be
        // asserted with assertEquals(null, ...).
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void aProductIsAppliedForOnItsPageAndTheLoanIsThenMine() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        Activity products = products(host, main);
        ListView list = list(products, R.id.lv_product_list);
        assertTrue(find(list, "刷卡租", "1 - 20万", "12个月", "月息0.8%") >= 0);

        tap(list, "业主信用贷");
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        String url = loadedUrl(page);
        // This product's page carries productId=2, and the trailing & shows that more query
        // parameters follow.
        assertTrue(url, url.startsWith(AppHost.backend().url() + "finance/loan/product.do?productId=2&"));
        assertTrue(fetch(url).contains("业主信用贷"));

        // the page's 立即申请: it signs its call with the header the app gives it
        JsonObject header = JsonParser.parseString(bridge(page, "LDPDevice", "getDataHeader", "{}")).getAsJsonObject();
        // The call is rebuilt as head plus body. The head is taken unchanged from the bridge's
        // getDataHeader answer, and borrType is left empty for this product.
        JsonObject call = new JsonObject();
        call.add("head", header.get("head"));
        call.add("body", JsonParser.parseString("{\"productId\":\"2\",\"borrType\":\"\",\"amount\":\"8\"}"));
        JsonObject reply = JsonParser.parseString(post(AppHost.backend().url() + "finance/loan/apply.do", call.toString())).getAsJsonObject();
        // The reply's full text is the assertion message, so a failing code shows what the backend
        // sent back.
        assertEquals(reply.toString(), Backend.OK, reply.get("code").getAsInt());
        // Finishing the page returns to the product list, whose 我的 button myLoans taps next.
        page.finish();

        Activity loans = myLoans(host, products, "业主信用贷", "申请审核中");
        // The new application is the first row, together with its term.
        assertEquals(0, find(list(loans, R.id.lv_loan_list), "业主信用贷", "申请审核中", "36个月"));
    }

    @Test
    public void aGrantedLoanTakesTheCardItIsPaidTo() throws Exception {
        AppHost host = new AppHost();
        // The seeded account already holds a granted 刷卡租 loan, so no application is needed first.
        Activity loans = myLoans(host, products(host, host.signIn(MOBILE)), "刷卡租", "贷款成功");
        ListView list = list(loans, R.id.lv_loan_list);
        // The row itself flags that a card is still needed, before the progress screen is opened.
        assertEquals(View.VISIBLE, rows(list).get(find(list, "刷卡租", "贷款成功")).findViewById(R.id.tv_need_bank_card).getVisibility());

        Activity progress = progress(host, loans, "刷卡租", "贷款成功");
        assertEquals("请添加收款银行卡", shown(progress, R.id.tv_des_info));
        assertTrue(find(list(progress, R.id.lv_loan_progress), "审核通过", "贷款已审批，请添加银行卡") >= 0);
        assertEquals("完善银行卡", shown(progress, R.id.tv_operate));
        progress.findViewById(R.id.tv_operate).performClick();
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        assertTrue(loadedUrl(page).startsWith(AppHost.backend().url() + "ghome/loan/toAddBankPage.do?"));
        // the page's form, sent with a card number
        assertTrue(fetch(loadedUrl(page) + "&cardNo=6222020200001234").contains("银行卡已添加"));
        // The page is finished so that the loans list is back on top for the next tap.
        page.finish();

        // Opened again from the same list, so a new progress screen shows the server's state after
        // the card was added.
        Activity again = progress(host, loans, "刷卡租", "贷款成功");
        assertEquals("已完成", shown(again, R.id.tv_audit_status));
        assertEquals(null, shown(again, R.id.tv_operate));
        // The progress entry names the card by the last four digits of the number sent, 1234.
        assertTrue(find(list(again, R.id.lv_loan_progress), "已添加银行卡", "放款至尾号1234的银行卡") >= 0);
    }

    @Test
    public void aRansomLoanRowOpensNothingButEachKindOfApplicantOpensItsOwnPage() throws Exception {
        AppHost host = new AppHost();
        Activity products = products(host, host.signIn(MOBILE));
        ListView list = list(products, R.id.lv_product_list);
        // One row carries the product name, the fee and a line per applicant kind; all four texts
        // must be in it.
        int ransom = find(list, "赎楼贷", "最低收费2000元", "工薪阶层 /月息0.9%", "自雇人士 /月息1.1%");
        assertTrue(ransom >= 0);
        tap(list, "赎楼贷");
        // Tapping the row body opens nothing, so once work settles the product list is still the
        // top screen.
        assertTrue(host.runUntilSettled() == products);

        // The applicant-kind area inside the row opens its own page, here with borrType=01.
        rows(list).get(ransom).findViewById(R.id.ll_working).performClick();
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        assertTrue(loadedUrl(page), loadedUrl(page).contains("productId=3&borrType=01"));
        assertTrue(fetch(loadedUrl(page)).contains("申请人：工薪阶层"));
    }

    @Test
    public void aLoanMessageOpensItsProgressAndARejectedLoanIsAppliedForAgain() throws Exception {
        // The message object string is passed through exactly as the backend stores it; the test
        // only checks where tapping it leads.
        MessageApi.send(AppHost.backend(), 1001, "81", "贷款申请被驳回", "资料不完整", "3;LN202402200003;06");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        main.findViewById(R.id.iv_message).performClick();
        Activity centre = host.runUntil(screen -> screen instanceof MessageCenterActivity
                && find(list(screen, R.id.message_list), "贷款申请被驳回") >= 0);
        Activity progress = progress(host, centre, R.id.message_list, "贷款申请被驳回");
        assertEquals("申请被驳回", shown(progress, R.id.tv_audit_status));

        // The review-info area opens a details page for the loan number in the message.
        progress.findViewById(R.id.rl_review_info).performClick();
        Activity details = host.runUntilOn(PelreRenH5Activity.class);
        assertTrue(fetch(loadedUrl(details)).contains("LN202402200003"));

        // The progress screen stays open under the details page, so its operate button can be read
        // and tapped without going back.
        assertEquals("重新申请", shown(progress, R.id.tv_operate));
        progress.findViewById(R.id.tv_operate).performClick();
        // The details page is excluded so that only the newly opened re-apply page matches.
        Activity page = host.runUntil(screen -> screen instanceof PelreRenH5Activity && screen != details);
        assertTrue(loadedUrl(page).startsWith(AppHost.backend().url() + "finance/moneyloan/reApply.do?"));
        // The submit parameter stands for sending the page's form; the reply confirms
        // resubmission.
        assertTrue(fetch(loadedUrl(page) + "&submit=1").contains("申请已重新提交"));

        // Reopening from the message shows the loan back in review, with no operate button.
        Activity again = progress(host, centre, R.id.message_list, "贷款申请被驳回");
        assertEquals("申请审核中", shown(again, R.id.tv_audit_status));
        assertEquals(null, shown(again, R.id.tv_operate));
    }
}
