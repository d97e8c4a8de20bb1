/*
 * Tests the house screens reached from settings, each for a pre-seeded account: the bound houses
 * list, a house's members and applicants, a house's work orders, and pending applications.
 * myHouses opens the list and waits for it to show, and the tests act on rows found by their text.
 * Some steps reopen screens, or change the backend directly, to prove that a change is held by the
 * server and not only on screen.
 */
package com.galdaro.client.user.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.certification.SelectCommunityActivity;
import com.galdaro.client.user.setting.SetToolActivity;

import backend.PropertyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My houses, the members of a house, the work orders of a house. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class HouseJobsTest {

    private static MyHouseNewActivity myHouses(AppHost host, String mobile) throws Exception {
        SetToolActivity settings = Account.settings(host, mobile);
        Account.tapRow(settings, "我的房屋");
        MyHouseNewActivity houses = (MyHouseNewActivity) host.runUntilOn(MyHouseNewActivity.class);
        // The list fills after the screen opens, so callers receive it only once it is shown.
        Account.until(host, () -> houses.findViewById(R.id.xl_homeList).isShown());
        return houses;
    }

    private static ListView houseList(Activity houses) {
        return houses.findViewById(R.id.xl_homeList);
    }

    /** unbind a house, make another one the current house, add one, browse a visited community */
    @Test
    public void unbindAHouseSwitchToAnotherAndAddOne() throws Exception {
        AppHost host = new AppHost();
        MyHouseNewActivity houses = myHouses(host, "13800000011");
        ListView list = houseList(houses);
        // only the owner of a house manages its members
        assertTrue(Account.listRow(list, "1单元101").findViewById(R.id.tv_user).isShown());
        assertFalse(Account.listRow(list, "1单元203").findViewById(R.id.tv_user).isShown());
        Account.listRow(list, "1单元302").findViewById(R.id.tv_remove).performClick();
        Account.confirm();
        // Unbinding takes effect only after the confirm dialog, and the row then drops out of the
        // list.
        Account.until(host, () -> !Account.shows(list, "1单元302"));

        Account.tapListRow(list, "1单元203");
        // Tapping a house row asks whether to make it the current house, rather than opening it.
        assertTrue(Account.dialogText(), Account.dialogText().contains("是否将该房屋设为当前房屋？"));
        Account.confirm();
        MainActivity main = (MainActivity) host.runUntilOn(MainActivity.class);
        // Confirming returns to the main screen, now showing the new current house's community.
        Account.until(host, () -> Account.shows(main.getWindow().getDecorView(), "云景苑"));

        // the server holds both changes: the list read again has no 302, and the home page is 云景苑's
        Account.mineTab(main).findViewById(R.id.btn_right).performClick();
        Account.tapRow(host.runUntilOn(SetToolActivity.class), "我的房屋");
        MyHouseNewActivity again = (MyHouseNewActivity) host.runUntilOn(MyHouseNewActivity.class);
        // A fresh list screen reloads from the server, so the absent row proves the unbind was
        // stored.
        Account.until(host, () -> Account.shows(houseList(again), "1单元203"));
        assertFalse(Account.shows(houseList(again), "1单元302"));

        again.findViewById(R.id.btn_right_1).performClick();
        Activity add = host.runUntilOn(SelectCommunityActivity.class);
        // The add button opens the community picker with intent_flag 1; the default of 0 tells a
        // missing flag apart.
        assertEquals(1, add.getIntent().getIntExtra("intent_flag", 0));

        // Tapping a visited community in the stroll list opens the main screen for browsing it.
        Account.tapListRow(again.findViewById(R.id.lv_my_stroll_house), "枫林小区");
        MainActivity browsing = (MainActivity) host.runUntil(screen -> screen instanceof MainActivity);
        Account.until(host, () -> Account.shows(browsing.getWindow().getDecorView(), "枫林小区"));
    }

    /** the owner lets an applicant in and removes a member */
    @Test
    public void theOwnerApprovesAnApplicantAndRemovesAMember() throws Exception {
        AppHost host = new AppHost();
        MyHouseNewActivity houses = myHouses(host, "13800000012");
        Account.listRow(houseList(houses), "1单元201").findViewById(R.id.tv_user).performClick();
        Activity people = host.runUntilOn(HousePeopleCountNewActivity.class);
        ListView applicants = people.findViewById(R.id.lv_audit_user);
        ListView members = people.findViewById(R.id.lv_success_user);
        // Both lists fill after the screen opens, so the test waits for a known row in each.
        Account.until(host, () -> Account.shows(applicants, "刘洋") && Account.shows(members, "赵磊"));

        Account.listRow(applicants, "刘洋").findViewById(R.id.tv_sure).performClick();
        Account.confirm();
        // Once its only applicant is approved, the applicant moves to the members list and the
        // applicants list is hidden.
        Account.until(host, () -> Account.shows(members, "刘洋") && !applicants.isShown());

        Account.listRow(members, "赵磊").findViewById(R.id.tv_remove).performClick();
        // The removal dialog names the member being removed.
        assertTrue(Account.dialogText(), Account.dialogText().contains("赵磊"));
        Account.confirm();
        Account.until(host, () -> !Account.shows(members, "赵磊"));
        // The other existing member and the approved applicant remain.
        assertTrue(Account.shows(members, "陈静") && Account.shows(members, "刘洋"));
    }

    /** the orders of a house, a member's among them; the owner cancels one and pays another */
    @Test
    public void theOrdersOfAHouseCanBeCancelledAndPaid() throws Exception {
        AppHost host = new AppHost();
        MyHouseNewActivity houses = myHouses(host, "13800000012");
        Account.listRow(houseList(houses), "1单元201").findViewById(R.id.tv_event).performClick();
        Activity orders = host.runUntilOn(UnderMyHouseReportActivity.class);
        ListView list = orders.findViewById(R.id.house_report_list);
        Account.until(host, () -> Account.shows(list, "阳台下水道堵塞"));
        // This order is a member's, so the owner's view offers no cancel action on it.
        assertFalse(Account.shows(Account.listRow(list, "阳台下水道堵塞"), "取消报事"));

        Account.listRow(list, "客厅插座没有电").findViewById(R.id.tv_order_deal).performClick();
        Account.confirm();
        Account.until(host, () -> !Account.shows(list, "客厅插座没有电"));

        Account.listRow(list, "更换厨房水龙头").findViewById(R.id.tv_order_deal).performClick();
        // payUnpaid returns the order's id.
        String order = Account.payUnpaid(host, "50");
        // Marks the order paid on the backend directly, so the reopened list shows the server's
        // state.
        PropertyApi.markPaid(AppHost.backend(), order);
        // The houses screen is still alive underneath, so its row opens the orders screen again.
        Account.listRow(houseList(houses), "1单元201").findViewById(R.id.tv_event).performClick();
        // The earlier orders screen may still exist, so the wait requires a new instance.
        Activity again = host.runUntil(screen -> screen instanceof UnderMyHouseReportActivity && screen != orders);
        ListView paid = again.findViewById(R.id.house_report_list);
        Account.until(host, () -> Account.shows(paid, "更换厨房水龙头"));
        assertTrue(Account.shows(Account.listRow(paid, "更换厨房水龙头"), "待评价"));
        // The order cancelled earlier stays in the list with a cancelled label instead of
        // vanishing.
        assertTrue(Account.shows(Account.listRow(paid, "客厅插座没有电"), "已取消"));
    }

    /** the current house cannot be unbound; an application still under review can be withdrawn */
    @Test
    public void theCurrentHouseStaysBoundAnApplicationCanBeWithdrawn() throws Exception {
        AppHost host = new AppHost();
        MyHouseNewActivity houses = myHouses(host, "13800000012");
        ListView list = houseList(houses);
        Account.listRow(list, "1单元201").findViewById(R.id.tv_remove).performClick();
        Account.confirm();
        // Unbinding the current house is refused with a toast after the confirm.
        assertEquals("主房屋不能解绑", Account.toast());
        // Lets pending work run, so a late removal of the row would still be caught.
        host.runUntilSettled();
        assertTrue(Account.shows(list, "1单元201"));

        ListView applications = houses.findViewById(R.id.lv_audit_house);
        // An application still under review appears in a separate list with its status.
        assertTrue(Account.shows(Account.listRow(applications, "1单元101"), "审核中"));
        Account.listRow(applications, "1单元101").findViewById(R.id.tv_remove).performClick();
        Account.confirm();
        // The wait ends when tv_top_one is no longer shown after the only application is
        // withdrawn.
        Account.until(host, () -> !houses.findViewById(R.id.tv_top_one).isShown());
        // The withdrawn house does not appear in the bound houses list either.
        assertFalse(Account.shows(list, "1单元101"));
    }
}
