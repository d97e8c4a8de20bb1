package com.galdaro.client.user.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My coupons and redeeming a code (the wallet opens from a message or a push of type 03). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class CouponJobsTest {

    private static Activity wallet(AppHost host, String mobile) throws Exception {
        MainActivity main = host.signIn(mobile);
        return host.startFromCurrent(new Intent(main, UserWalletActivity.class));
    }

    /** types a code into the redeem dialog and confirms it */
    private static void redeem(Activity wallet, String code) {
        Account.tapRow(wallet, "兑换优惠券");
        View dialog = Account.dialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_dialog_content)).setText(code);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
    }

    private static View coupon(ListView list, String use) {
        return Account.listRow(list, use);
    }

    /** the coupons with their state; a redeemed code adds a usable coupon to the list */
    @Test
    public void seeMyCouponsAndRedeemACode() throws Exception {
        AppHost host = new AppHost();
        Activity wallet = wallet(host, "13800000021");
        ListView list = wallet.findViewById(R.id.pinnedHeaderListView);
        Account.until(host, () -> Account.shows(list, "物业缴费可用") && Account.shows(list, "社区商城可用"));
        assertTrue(Account.shows(coupon(list, "物业缴费可用"), "立即使用"));
        assertTrue(Account.shows(coupon(list, "社区商城可用"), "已过期"));

        redeem(wallet, "ACCT15");
        Account.until(host, () -> Account.shows(list, "报事维修可用"));
        assertEquals("兑换成功", Account.toast());
        assertTrue(Account.shows(coupon(list, "报事维修可用"), "15"));
        assertTrue(Account.shows(coupon(list, "报事维修可用"), "立即使用"));
    }

    /** an empty code is not sent; an unknown or spent code is refused with the server's reason */
    @Test
    public void codesThatRedeemNothing() throws Exception {
        AppHost host = new AppHost();
        Activity wallet = wallet(host, "13800000001");
        redeem(wallet, "  ");
        assertEquals("请输入兑换码", Account.toast());
        redeem(wallet, "NOSUCH");
        Account.toastSays(host, "兑换码无效");
        redeem(wallet, "USED10");
        Account.toastSays(host, "该兑换码已被使用");
    }

    /** a full page of coupons asks for the next one; when that is empty the coupons shown stay */
    @Test
    public void theCouponsStayWhenTheNextPageIsEmpty() throws Exception {
        AppHost host = new AppHost();
        Activity wallet = wallet(host, "13800000023");
        ListView list = wallet.findViewById(R.id.pinnedHeaderListView);
        Account.until(host, () -> Account.rows(list) == 20);
        Account.loadMore(host, list);
        host.runUntilSettled();
        assertTrue(list.isShown());
        assertEquals(20, Account.rows(list));
        assertFalse(wallet.findViewById(R.id.emptyview).isShown());
    }
}
