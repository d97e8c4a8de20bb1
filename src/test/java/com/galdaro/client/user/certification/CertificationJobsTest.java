/*
 * Drives the app under Robolectric through the community-selection and identity-verification
 * screens. A fresh account logs in by SMS code and lands on the community welcome screen. The
 * private helpers carry a test from there to the verification form, fill its role and room, or
 * reach the settings screen, and the tests chain them. The tests cover a full successful
 * submission, each client-side form check before a server refusal, finding a community by scanned
 * code, city list and name search including misses, and a pre-verified account's certification
 * page. Each test builds its own AppHost, so no screens or state carry over between tests.
 */
package com.galdaro.client.user.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.main.view.MainFragmentPagerAdapter;
import com.galdaro.client.user.ScreenSteps;
import com.galdaro.client.user.setting.SetToolActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.pelreren.lib.view.NoScrollViewPager;
import com.pelreren.lib.view.dialog.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pick my community, verify my identity and bind a house, view my certification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class CertificationJobsTest {

    /** a new account: after its SMS login the app asks for a community */
    private static Activity welcome(AppHost host) throws Exception {
        Activity login = ScreenSteps.loginScreen(host);
        ScreenSteps.logInByCode(host, login, ScreenSteps.newMobile());
        // Returns only once the app has moved to WelcomeSelectCommunityActivity; later taps and
        // view lookups act on this instance.
        return host.runUntilOn(WelcomeSelectCommunityActivity.class);
    }

    /** the phone's GPS (a fix from 8 satellites) finds it in Guangzhou, next to 枫林小区 */
    private static void inGuangzhou() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.1291);
        location.setLongitude(113.2644);
        location.setAltitude(12);
        // Sets an accuracy of 5 metres and stamps the fix with the current time.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // The satellite count travels in the extras bundle under the key "satellites".
        extras.putInt("satellites", 8);
        location.setExtras(extras);
        // Hands the fix to the shadowed LocationManager, so any listener registered on it receives
        // this location.
        shadowOf(manager).simulateLocation(location);
    }

    /** the new user picks 枫林小区 among the communities found nearby */
    private static Activity verifyFormForNearby(AppHost host) throws Exception {
        Activity welcome = welcome(host);
        // The fix is pushed again on each pass of the check, not once beforehand, so a location
        // listener registered after the first pass still gets one. The wait ends when the
        // community name appears anywhere in the welcome screen's views.
        host.runUntil(s -> {
            inGuangzhou();
            return Views.find(welcome.getWindow().getDecorView(), "枫林小区") != null;
        });
        ScreenSteps.tap(welcome, "枫林小区");
        // Tapping the community opens the verification form, whose project field the tests then
        // read.
        return host.runUntilOn(VerifyInfoActivity.class);
    }

    /**
     * Casts to TextView, so it throws if the id is missing from the screen or names a view of
     * another type.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the label's parent rather than the label itself, so the click goes to the enclosing
     * row; the parent must be a View for the cast to hold.
     */
    private static void tapRowOf(Activity screen, int id) {
        ((View) screen.findViewById(id).getParent()).performClick();
    }

    /** the role picker's first role, 业主 */
    private static void pickOwner(AppHost host, Activity verify) throws Exception {
        tapRowOf(verify, R.id.tv_my_role);
        host.runUntil(s -> {
            try {
                // Any exception from reading the top window is rethrown unchecked so the check
                // fits in the lambda. The wait ends once the picker's confirm button exists.
                return ScreenSteps.topWindow().findViewById(R.id.view_confirm) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Confirms without scrolling the picker, so the role it opened on is chosen.
        ScreenSteps.topWindow().findViewById(R.id.view_confirm).performClick();
    }

    /** 1栋1单元, 5层, room 502 of 枫林小区 */
    private static void pickRoom502(AppHost host, Activity verify) throws Exception {
        tapRowOf(verify, R.id.tv_house_number);
        Activity building = host.runUntilOn(SelectBuildingActivity.class);
        // Each list gets its own wait, so each tap happens only once its row can be tapped;
        // tapRow's result ends each wait.
        host.runUntil(s -> ScreenSteps.tapRow(building.findViewById(R.id.lv_building_unit), "1栋1单元"));
        host.runUntil(s -> ScreenSteps.tapRow(building.findViewById(R.id.lv_layer), "5 层"));
        host.runUntil(s -> ScreenSteps.tapRow(building.findViewById(R.id.lv_roomnumber), "502"));
        // Choosing the room closes the building screen by itself, with no confirm step.
        assertTrue(building.isFinishing());
        // Goes back to the form so its house field shows the room just chosen.
        Views.returnTo(verify, building);
    }

    private static View minePage(MainActivity main) {
        NoScrollViewPager pager = main.findViewById(R.id.vp_no_scroll);
        // The mine page is the pager's third fragment, at index 2, and the click targets are
        // looked up in its view.
        return ((MainFragmentPagerAdapter) pager.getAdapter()).getFragementByIndex(2).getView();
    }

    /** the settings screen, from the mine tab */
    private static Activity settings(AppHost host, MainActivity main) throws Exception {
        main.findViewById(R.id.rb_mine).performClick();
        minePage(main).findViewById(R.id.btn_right).performClick();
        return host.runUntilOn(SetToolActivity.class);
    }

    @Test
    public void aNewUserPicksANearbyCommunityAndBindsItsHouseAsTheVerifiedOwner() throws Exception {
        AppHost host = new AppHost();
        Activity verify = verifyFormForNearby(host);
        assertEquals("枫林小区", text(verify, R.id.tv_project));
        pickOwner(host, verify);
        assertEquals("业主", text(verify, R.id.tv_my_role));
        pickRoom502(host, verify);
        // The form joins unit, floor and room with no separators: "1栋1单元" + "5层" + "502".
        assertEquals("1栋1单元5层502", text(verify, R.id.tv_house_number));
        ((EditText) verify.findViewById(R.id.et_real_name)).setText("王芳");
        ((EditText) verify.findViewById(R.id.et_cardid)).setText("440106198802020405");
        // Finds the submit button by its visible string rather than its id.
        ScreenSteps.tap(verify, verify.getString(R.string.verifyinfo_submit));

        Activity result = host.runUntilOn(VerifyResultActivity.class);
        assertEquals(result.getString(R.string.verify_info_result_success_title), text(result, R.id.tv_result));
        result.findViewById(R.id.btn_submit_id).performClick();
        MainActivity main = (MainActivity) host.runUntilOn(MainActivity.class);
        // The home screen shows the community just bound as the selected project.
        host.runUntil(s -> "枫林小区".equals(text(main, R.id.tv_select_project)));
        // the server now holds the user as verified
        Activity settings = settings(host, main);
        // The status is polled because settings fills it in after the screen opens.
        host.runUntil(s -> "已认证".equals(text(settings, R.id.tv_is_certification)));
    }

    @Test
    public void theFormAsksForEachMissingFieldAndTheServerRefusesAWrongOwner() throws Exception {
        AppHost host = new AppHost();
        Activity verify = verifyFormForNearby(host);
        String submit = verify.getString(R.string.verifyinfo_submit);
        // Tapping submit on an empty form shows the name prompt first.
        ScreenSteps.tap(verify, submit);
        assertEquals(verify.getString(R.string.verifyinfo_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_real_name)).setText("12345");
        ((EditText) verify.findViewById(R.id.et_cardid)).setText("44010");
        ScreenSteps.tap(verify, submit);
        // With a five-digit ID number the too-short message wins, even though the name is all
        // digits. So the ID length is checked before the name's content.
        assertEquals(verify.getString(R.string.verifyinfo_input_idcard_tooshort), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_cardid)).setText("440106199901010000");
        ScreenSteps.tap(verify, submit);
        // Once the ID has a full 18 digits, the all-digit name is refused with the same prompt as
        // an empty one.
        assertEquals("an all-digit name", verify.getString(R.string.verifyinfo_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_real_name)).setText("赵强");
        ScreenSteps.tap(verify, submit);
        // Room comes before role: with a valid name and ID, the room prompt appears while the role
        // is still unset.
        assertEquals(verify.getString(R.string.verifyinfo_input_roomcode), ShadowToast.getTextOfLatestToast());
        pickRoom502(host, verify);
        ScreenSteps.tap(verify, submit);
        assertEquals(verify.getString(R.string.verifyinfo_input_role), ShadowToast.getTextOfLatestToast());
        pickOwner(host, verify);
        ScreenSteps.tap(verify, submit);
        // Every field now passes the client checks, so the request goes out. The server's refusal
        // arrives in a SweetAlertDialog, which the test waits to be showing.
        host.runUntil(s -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("姓名与身份证号不符，请核对后重新提交",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content_text)).getText().toString());
        // A refused submission leaves the form open for correction.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void findsACommunityByItsQrCodeByCityAndByName() throws Exception {
        AppHost host = new AppHost();
        Activity welcome = welcome(host);
        ScreenSteps.tap(welcome, welcome.getString(R.string.select_welcome_other));
        Activity select = host.runUntilOn(SelectCommunityActivity.class);

        // the QR code of 翠湖花园
        select.findViewById(R.id.btn_right).performClick();
        Activity scanner = host.runUntilOn(CaptureActivity.class);
        scan(scanner, "P0001");
        // Returning to the select screen lets it act on the scanned code and open the form for
        // that community.
        Views.returnTo(select, scanner);
        Activity verify = host.runUntilOn(VerifyInfoActivity.class);
        assertEquals("翠湖花园", text(verify, R.id.tv_project));

        // the communities of Guangzhou
        ScreenSteps.tap(select, select.getString(R.string.select_switch_city));
        Activity cities = host.runUntilOn(SelectCityActivity.class);
        host.runUntil(s -> ScreenSteps.tapRow(cities.findViewById(R.id.exlv), "广州市"));
        Views.returnTo(select, cities);
        // The tip line is prefixed with the chosen city.
        assertEquals("当前城市：广州市", text(select, R.id.tv_nearby_tips));
        host.runUntil(s -> ScreenSteps.tapRow(select.findViewById(R.id.lv_nearby_data), "枫林小区"));
        // The first VerifyInfoActivity is still alive, so the wait requires a different instance
        // rather than matching by class.
        Activity second = host.runUntil(s -> s instanceof VerifyInfoActivity && s != verify);
        assertEquals("枫林小区", text(second, R.id.tv_project));

        // by a part of its name
        select.findViewById(R.id.rl_search).performClick();
        host.runUntil(s -> select.findViewById(R.id.rl_search_area).getVisibility() == View.VISIBLE);
        ((EditText) select.findViewById(R.id.et_search)).setText("云景");
        host.runUntil(s -> ScreenSteps.tapRow(select.findViewById(R.id.lv_search_data), "云景苑"));
        Activity third = host.runUntil(s -> s instanceof VerifyInfoActivity && s != second);
        assertEquals("云景苑", text(third, R.id.tv_project));
    }

    @Test
    public void anUnknownCodeOrNameFindsNothing() throws Exception {
        AppHost host = new AppHost();
        Activity welcome = welcome(host);
        ScreenSteps.tap(welcome, welcome.getString(R.string.select_welcome_other));
        Activity select = host.runUntilOn(SelectCommunityActivity.class);
        select.findViewById(R.id.btn_right).performClick();
        Activity scanner = host.runUntilOn(CaptureActivity.class);
        scan(scanner, "P9999");
        Views.returnTo(select, scanner);
        // An unknown code keeps the user on the select screen and shows a toast instead of opening
        // a form.
        host.runUntil(s -> select.getString(R.string.selectcommunity_no_such_item).equals(ShadowToast.getTextOfLatestToast()));

        select.findViewById(R.id.rl_search).performClick();
        host.runUntil(s -> select.findViewById(R.id.rl_search_area).getVisibility() == View.VISIBLE);
        ((EditText) select.findViewById(R.id.et_search)).setText("没有这个小区");
        // A name with no match shows the empty view.
        host.runUntil(s -> select.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The empty view repeats the search word.
        assertEquals("没有这个小区", text(select, R.id.tv_search_word));
    }

    /** the scanner reads this text */
    private static void scan(Activity scanner, String code) {
        ViewGroup content = scanner.findViewById(android.R.id.content);
        // Takes the first child of the content frame as the layout; this assumes it is a
        // ViewGroup.
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Fills every EditText directly under that layout, but not any nested deeper.
            if (layout.getChildAt(i) instanceof EditText) {
                ((EditText) layout.getChildAt(i)).setText(code);
            }
        }
        // Taps the button labelled "完成" to hand the typed code back as the scan result.
        ScreenSteps.tap(scanner, "完成");
    }

    @Test
    public void aVerifiedUserSeesHisNameAndMaskedIdNumber() throws Exception {
        AppHost host = new AppHost();
        // Signs in an account that the backend already holds as verified, so no form is filled
        // here.
        MainActivity main = host.signIn("13800000001");
        Activity settings = settings(host, main);
        host.runUntil(s -> "已认证".equals(text(settings, R.id.tv_is_certification)));
        tapRowOf(settings, R.id.tv_is_certification);
        Activity certification = host.runUntilOn(CertificationActivity.class);
        assertEquals("张明", text(certification, R.id.tv_username));
        // Only the first four and last four of the 18 digits are shown, with ten asterisks in
        // between: 4 + 10 + 4 = 18.
        assertEquals("身份证：4403**********0011", text(certification, R.id.tv_certification_id));
    }
}
