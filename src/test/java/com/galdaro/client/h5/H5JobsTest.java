/*
 * Runs the in-app web screen PelreRenH5Activity under Robolectric and plays the page's script side
 * of the LDPDevice bridge, because Robolectric's WebView runs no script. Each test signs in, opens
 * a catalogue service whose address is a page on the stub backend, and sends bridge calls with
 * Screens.bridge. It then checks what the app does in answer: the callback JSON, the screen
 * started, the URL loaded, the script evaluated or whether the activity finishes. Results from
 * other screens come back by taking the page's queued for-result intent with askedFor and passing
 * it to receiveResult. Screens.loaded stands in for the engine finishing a load where a test needs
 * onPageFinished or a history entry.
 */
package com.galdaro.client.h5;

import static com.galdaro.client.h5.Screens.bridge;
import static com.galdaro.client.h5.Screens.loadedUrl;
import static com.galdaro.client.h5.Screens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.pelreren.lib.view.picselect.PicSelectActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** In-app web pages and what their script asks of the app through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class H5JobsTest {
    /**
     * The account signed in for every page; the user info the bridge reports belongs to this
     * sign-in.
     */
    private static final String MOBILE = "13800000001";

    /** a web service of the catalogue (a function code that is an address) */
    private static Activity page(AppHost host, String path) throws Exception {
        // Starts the page from the signed-in main screen through ServiceUtils, as the service
        // catalogue would, passing the backend address plus the path as the function address.
        Activity main = host.signIn(MOBILE);
        new ServiceUtils().startFunctionPageActivity("须知", AppHost.backend().url() + path, "S9", "01", "", main, null);
        return host.runUntilOn(PelreRenH5Activity.class);
    }

    /**
     * The script the app last evaluated in the page's WebView, which is how native answers and
     * events reach the page.
     */
    private static String lastScript(Activity page) {
        return shadowOf(web(page)).getLastEvaluatedJavascript();
    }

    /** the page's request for a result from that screen (the system's permission requests go first) */
    private static ShadowActivity.IntentForResult askedFor(Activity page, Class<?> screen) {
        // Drains the page's queue of for-result starts, skipping those for other screens such as
        // system permission requests. Each call consumes what it reads, so an intent passed over
        // here is gone for later calls.
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            if (asked.intent.getComponent() != null && asked.intent.getComponent().getClassName().equals(screen.getName())) {
                return asked;
            }
        }
        throw new AssertionError("the page asked nothing of " + screen.getSimpleName());
    }

    @Test
    public void aPageLearnsTheUserAndGetsWhatThePersonScans() throws Exception {
        AppHost host = new AppHost();
        Activity page = page(host, "document/needToKnow.html");
        // The page is loaded with a query string appended to the service address, so only the
        // prefix up to "?" is fixed.
        assertTrue(loadedUrl(page).startsWith(AppHost.backend().url() + "document/needToKnow.html?"));
        // the page has loaded: it is given the bridge and told it is ready
        Screens.loaded(web(page));
        // onPageFinished makes the app dispatch the ready event; the page may use the bridge only
        // after this.
        assertEquals("document.dispatchEvent(new Event(\"LDJSBridgeServiceReady\"));", lastScript(page));
        assertEquals("{\"userId\":\"1001\",\"projectCode\":\"P0001\"}", bridge(page, "LDPDevice", "getUserInfo", "{}"));

        // A scan gives no immediate answer: bridge returns null, and the result arrives in a later
        // callback once the scanner returns.
        assertNull(bridge(page, "LDPDevice", "qrCode", "{}"));
        Activity scanner = host.runUntilOn(CaptureActivity.class);
        // Reads the scanner's layout by position, with the text field as child 1 and the submit
        // button as child 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("P0001-B01-1-D1");
        form.getChildAt(2).performClick();
        ShadowActivity.IntentForResult asked = askedFor(page, CaptureActivity.class);
        // Passes the scanner's result code and intent back to the page as the result of its own
        // request, then idles the main looper so the callback script is evaluated before the
        // check.
        shadowOf(page).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastScript(page), lastScript(page).contains("{\"result\":\"P0001-B01-1-D1\"}"));
    }

    @Test
    public void aPageOpensTheAppsOwnScreensLoadsAnAddressInPlaceOrClosesItself() throws Exception {
        AppHost host = new AppHost();
        Activity page = page(host, "document/needToKnow.html");
        // Type 2 with a function code as url opens the app's own screen for that code, here the
        // notice list.
        bridge(page, "LDPDevice", "goLocalPage", "{\"type\":2,\"name\":\"社区公告\",\"url\":\"ET9902\",\"code\":\"S0108\",\"needVerify\":\"01\"}");
        host.runUntilOn(AnnoListActivity.class);

        String other = AppHost.backend().url() + "document/serviceDoc.html";
        // Type 2 with a full address loads it in the same WebView and leaves the page open.
        bridge(page, "LDPDevice", "goLocalPage", "{\"type\":2,\"name\":\"服务\",\"url\":\"" + other + "\",\"needVerify\":\"01\"}");
        assertEquals(other, loadedUrl(page));
        assertFalse(page.isFinishing());

        bridge(page, "LDPDevice", "setTopTitle", "{\"content\":\"服务说明\"}");
        assertEquals("服务说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // An action the bridge doesn't know is answered with a dialog, not a callback.
        bridge(page, "LDPDevice", "noSuchAction", "{}");
        assertEquals("此版本暂未提供此接口!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sweet_content_text)).getText().toString());

        // Type 1 closes the page.
        bridge(page, "LDPDevice", "goLocalPage", "{\"type\":1}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageDecidesWhatBackDoes() throws Exception {
        AppHost host = new AppHost();
        Activity page = page(host, "document/needToKnow.html");
        String other = AppHost.backend().url() + "document/serviceDoc.html";
        // Two loads are marked finished so the WebView has history to go back through.
        Screens.loaded(web(page));
        bridge(page, "LDPDevice", "goLocalPage", "{\"type\":2,\"url\":\"" + other + "\",\"needVerify\":\"01\"}");
        Screens.loaded(web(page));

        // by default back goes back in the page's history
        page.onBackPressed();
        // With no goBack rule set, back calls the WebView's goBack once and keeps the page open.
        assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // 2: back goes to the address the page names
        String named = AppHost.backend().url() + "document/userAgreement.html";
        // The rule set by goBack applies to the next back press: flag 2 loads the named address.
        bridge(page, "LDPDevice", "goBack", "{\"flag\":2,\"url\":\"" + named + "\"}");
        page.onBackPressed();
        assertEquals(named, loadedUrl(page));
        assertFalse(page.isFinishing());

        // 3: the page handles back itself
        bridge(page, "LDPDevice", "goBack", "{\"flag\":3}");
        // Flag 3 hands back to the page's script by evaluating the LDJSBridgeServiceGoBack event.
        page.onBackPressed();
        assertTrue(lastScript(page).contains("LDJSBridgeServiceGoBack"));
        assertFalse(page.isFinishing());

        // 1: back closes the page; a page loaded next starts with the default again
        bridge(page, "LDPDevice", "goBack", "{\"flag\":1}");
        // A page that finishes loading resets the rule, so the flag 1 set just before is dropped
        // and back goes through history again (second goBack). Flag 1 set after the load then
        // makes back finish the page.
        Screens.loaded(web(page));
        page.onBackPressed();
        assertEquals(2, shadowOf(web(page)).getGoBackInvocations());
        bridge(page, "LDPDevice", "goBack", "{\"flag\":1}");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageGetsTheAddressOfAPhotoItUploadedAndMayAskWhereThePhoneIs() throws Exception {
        AppHost host = new AppHost();
        Activity page = page(host, "document/needToKnow.html");
        // a photo picked in the app's picker is uploaded and its address given to the page
        bridge(page, "LDPDevice", "selectImages", "{\"maxNum\":1}");
        Activity picker = host.runUntilOn(PicSelectActivity.class);
        File photo = new File(page.getCacheDir(), "photo.png");
        // Copies an image the stub server also serves into the cache, so the picker can hand back
        // a real file path.
        Files.copy(Paths.get("stubs/server/static/images/staff.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowActivity.IntentForResult asked = askedFor(page, PicSelectActivity.class);
        // The picker returns the chosen paths under picList; the result is then passed to the
        // page's pending request.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("picList", new ArrayList<>(List.of(photo.getPath()))));
        picker.finish();
        shadowOf(page).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Uploading is asynchronous, so the test runs until the callback carrying the upload
        // address has been evaluated.
        host.runUntil(screen -> lastScript(page).contains("upload"));
        String answer = lastScript(page);
        // Takes the JSON from the first '{' to the last '}' of the callback script; its result
        // array holds one address for each uploaded photo.
        String url = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1)).getJSONArray("result").getString(0);
        // A non-empty response from the address shows the server stored the photo.
        assertTrue(new URL(url).openConnection().getContentLength() > 0);

        // the location service (AMap) works only with both location permissions: the person is asked for both
        bridge(page, "LDPDevice", "getLocation", "{}");
        // Asking for the location requests both permissions together, fine then coarse, in one
        // request.
        host.runUntil(screen -> shadowOf(page).getLastRequestedPermission() != null);
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(shadowOf(page).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aPagesPaymentGoesToTheCheckoutOnlyWithItsOrder() throws Exception {
        AppHost host = new AppHost();
        Activity page = page(host, "document/needToKnow.html");
        // A payment without objectID still opens PayActivity, which finishes at once and toasts
        // pay_must_parameter.
        bridge(page, "LDPDevice", "PelreRenPay", "{\"orderNo\":\"CAR001\",\"amount\":\"1200.00\",\"shopID\":\"S0001\"}");
        Activity refused = host.runUntilOn(PayActivity.class);
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.pay_must_parameter), ShadowToast.getTextOfLatestToast());

        bridge(page, "LDPDevice", "PelreRenPay", "{\"orderNo\":\"CAR001\",\"amount\":\"1200.00\",\"objectID\":\"MP01\",\"shopID\":\"S0001\"}");
        // With objectID added, a new PayActivity opens. Settling the host lets its loading finish
        // before the amount and the rl_zfb_pay option are checked.
        Activity checkout = host.runUntil(screen -> screen instanceof PayActivity && screen != refused);
        host.runUntilSettled();
        assertFalse(checkout.isFinishing());
        assertEquals("1200.00", ((TextView) checkout.findViewById(R.id.tv_pay_money)).getText().toString());
        assertTrue(checkout.findViewById(R.id.rl_zfb_pay).isShown());
    }
}
