/*
 * Runs the car-insurance jobs through the whole app host. The first test signs in, routes the
 * function code to the H5 screen, and answers the page's menu request through the bridge. It then
 * opens the order list from the popup menu and one order's page. The second test reaches an order
 * page from a message in the message centre. Screens are awaited with runUntil predicates, and
 * page content is checked by fetching the loaded URL from the test backend rather than by
 * rendering it.
 */
package com.galdaro.client.insurance;

import static com.galdaro.client.h5.Screens.bridge;
import static com.galdaro.client.h5.Screens.fetch;
import static com.galdaro.client.h5.Screens.find;
import static com.galdaro.client.h5.Screens.loadedUrl;
import static com.galdaro.client.h5.Screens.rows;
import static com.galdaro.client.h5.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.message.MessageCenterActivity;
import com.galdaro.client.service.model.ServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.MessageApi;

/** Car insurance's page and, from its menu, my insurance orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class InsuranceJobsTest {
    private static final String MOBILE = "13800000001";

    /**
     * Looks up the row whose texts include orderNo and reads its status text colour. If no row
     * matches, find returns a negative index, so the get fails here rather than the colour
     * comparison.
     */
    private static int statusColour(ListView list, String orderNo) {
        View row = rows(list).get(find(list, orderNo));
        return ((TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor();
    }

    @Test
    public void theInsurancePagesMenuOpensMyOrdersAndEachOrdersPage() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        new ServiceUtils().startFunctionPageActivity("车险", "ET9909", "S0302", "01", "", main, null);
        Activity intro = host.runUntilOn(PelreRenH5Activity.class);
        assertTrue(fetch(loadedUrl(intro)).contains("车险"));

        // the page asks for its menu once the bridge is ready
        bridge(intro, "LDPDevice", "functionMenu", "{\"data\":\"[{\\\"type\\\":99,\\\"title\\\":\\\"我的订单\\\"}]\"}");
        View menu = intro.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        // The menu button shows a popup rather than a new screen, so the test reads the
        // application's most recent popup to reach its list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.menu_list);
        tap(items, "我的订单");
        // The wait also needs the newest order in the list, because the rows arrive after the
        // screen itself opens.
        Activity orders = host.runUntil(screen -> screen instanceof InsuranceListActivity
                && find(screen.findViewById(R.id.lv_insurance_list), "CX202403080003") >= 0);
        assertTrue(intro.isFinishing());

        ListView list = orders.findViewById(R.id.lv_insurance_list);
        // Index 0: the newest order is listed first, with its number label, status and time in one
        // row.
        assertEquals(0, find(list, "订单编号: CX202403080003", "待支付", "2024-03-08 16:20:00"));
        // A larger index means lower in the list, so the 0308 order sits below the 0309 one,
        // newest first.
        assertTrue(find(list, "CX202303080001", "已过期") > find(list, "CX202303090002", "已出单"));
        int orange = orders.getResources().getColor(R.color.sigorange);
        assertEquals(orange, statusColour(list, "CX202403080003"));
        // Only the order awaiting payment uses the orange status colour.
        assertTrue(statusColour(list, "CX202303080001") != orange);

        tap(list, "CX202403080003");
        // The intro screen is excluded, since it is also an H5 screen and would otherwise match at
        // once.
        Activity detail = host.runUntil(screen -> screen instanceof PelreRenH5Activity && screen != intro);
        String page = fetch(loadedUrl(detail));
        assertTrue(page, page.contains("CX202403080003") && page.contains("平安保险") && page.contains("3725.0"));
    }

    @Test
    public void anInsuranceMessageOpensThatOrdersPage() throws Exception {
        // The message is sent before sign-in, so the centre loads it the first time it opens.
        MessageApi.send(AppHost.backend(), 1001, "80", "车险已出单", "您的车险已出单", "2");
        AppHost host = new AppHost();
        MainActivity main = host.signIn(MOBILE);
        main.findViewById(R.id.iv_message).performClick();
        Activity centre = host.runUntil(screen -> screen instanceof MessageCenterActivity
                && find(screen.findViewById(R.id.message_list), "车险已出单") >= 0);
        tap(centre.findViewById(R.id.message_list), "车险已出单");
        Activity detail = host.runUntilOn(PelreRenH5Activity.class);
        String page = fetch(loadedUrl(detail));
        assertTrue(page, page.contains("CX202303090002") && page.contains("人保财险"));
    }
}
