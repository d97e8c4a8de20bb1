/*
 * Drives a prepaid recharge of 66 from the all-services screen to the checkout with no wallet app
 * present. It tries WeChat Pay first and then Alipay, and checks that the account balance is
 * unchanged afterwards. It borrows the step helpers of BillsJobsTest. It reads the backend's last
 * order number before and after the WeChat attempt to see whether an order was opened.
 */
package com.galdaro.client.pay;

import static com.galdaro.client.property.BillsJobsTest.allServices;
import static com.galdaro.client.property.BillsJobsTest.chooseUse;
import static com.galdaro.client.property.BillsJobsTest.click;
import static com.galdaro.client.property.BillsJobsTest.rechargeScreen;
import static com.galdaro.client.property.BillsJobsTest.yuan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.PropertyApi;

/** Checkout. No wallet app is here: WeChat Pay is refused before an order opens, Alipay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class CheckoutJobsTest {

    @Test
    public void noWalletPaysAndNothingIsSettled() throws Exception {
        AppHost host = new AppHost();
        Activity services = allServices(host);
        Activity recharge = rechargeScreen(host, services);
        // The balance is read before paying so it can be compared after the unpaid Alipay attempt,
        // since nothing here marks the order paid.
        double balance = yuan(recharge, R.id.tv_can_use_number);
        chooseUse(host, recharge, 0);
        ((EditText) recharge.findViewById(R.id.et_number_money)).setText("66");
        click(recharge, "立即充值");
        Activity pay = host.runUntil(a -> a instanceof PayActivity && host.visibleText().contains("支付宝支付"));
        // This is taken once the checkout is up, so any order the WeChat tap opened would change
        // it.
        String lastOrder = PropertyApi.lastOrderNo(AppHost.backend());

        click(pay, "微信支付");
        click(pay, "确认支付");
        assertEquals(pay.getString(R.string.pay_install_wx), ShadowToast.getTextOfLatestToast());
        assertEquals("no order is opened", lastOrder, PropertyApi.lastOrderNo(AppHost.backend()));

        click(pay, "支付宝支付");
        click(pay, "确认支付");
        // The test waits on the toast rather than on a screen, since the checkout itself stays in
        // front when Alipay answers unpaid.
        host.runUntil(a -> pay.getString(R.string.pay_defeated).equals(ShadowToast.getTextOfLatestToast()));
        host.runUntilSettled();
        assertFalse("the checkout stays to pay again", pay.isFinishing());

        Activity again = rechargeScreen(host, services);
        assertEquals(balance, yuan(again, R.id.tv_can_use_number), 0.001);
    }
}
