/*
 * Drives the points screens end to end under Robolectric. A signed-in user reaches
 * UserIntegralActivity through 全部服务 and 积分商城. The tests read the balance in tv_integral and open
 * the points log, the H5 product page and the redemption records. An H5 page is checked by
 * fetching from the server the URL its web view last loaded, and a redemption is made by fetching
 * that URL with the parameter the page's form sends. One test follows a 15-point redemption from a
 * balance of 100; the other pages a 25-entry log.
 */
package com.galdaro.client.user.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.service.AllServiceActivity;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.model.GetUserScoreLogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** My points, their log, and redeeming points for a product in the points mall (H5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class PointsJobsTest {

    /**
     * Each tap waits until its row's text is showing, because the rows arrive after the screen
     * opens; the points screen that finally opens is returned.
     */
    private static Activity points(AppHost host, String mobile) throws Exception {
        MainActivity home = host.signIn(mobile);
        Account.until(host, () -> Account.shows(home.getWindow().getDecorView(), "全部服务"));
        Account.tapRow(home, "全部服务");
        Activity services = host.runUntil(screen -> screen instanceof AllServiceActivity
                && Account.shows(screen.getWindow().getDecorView(), "积分商城"));
        Account.tapRow(services, "积分商城");
        return host.runUntilOn(UserIntegralActivity.class);
    }

    /** the page a web view of the screen shows, as its server serves it */
    private static String page(Activity h5) throws Exception {
        // The URL comes from the shadow of the first web view in the screen's tree, so callers
        // must first wait until a web view and a loaded URL both exist.
        String url = shadowOf(webView(h5.getWindow().getDecorView())).getLastLoadedUrl();
        return fetch(url);
    }

    /** what a web view gets for the url (it sends '|' escaped) */
    static String fetch(String url) throws Exception {
        // Mirrors the web view, which sends '|' as %7C, so the server receives the same request;
        // the whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url.replace("|", "%7C")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search in child order: the first WebView met is returned, or null when the tree
     * holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The balance as text, exactly as displayed, e.g. "100".
     */
    private static String points(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_integral)).getText().toString();
    }

    /**
     * my points and their log; a product of the points mall redeemed on its page takes its points
     * off, and shows in the log and the redemption records
     */
    @Test
    public void redeemPointsForAProduct() throws Exception {
        AppHost host = new AppHost();
        Activity points = points(host, "13800000022");
        // The product row must be showing as well as the balance, or the tap below could miss an
        // empty list.
        Account.until(host, () -> "100".equals(points(points)) && Account.shows(points.findViewById(R.id.integral_recyclerview), "环保购物袋"));

        Account.tapRow(points, "环保购物袋");
        Activity product = host.runUntilOn(PelreRenH5Activity.class);
        Account.until(host, () -> webView(product.getWindow().getDecorView()) != null
                && shadowOf(webView(product.getWindow().getDecorView())).getLastLoadedUrl() != null);
        String url = shadowOf(webView(product.getWindow().getDecorView())).getLastLoadedUrl();
        // The detail page, fetched fresh, must name the product, its price of 15 points and the
        // balance of 100.
        String detail = fetch(url);
        assertTrue(detail, detail.contains("环保购物袋") && detail.contains("15 积分") && detail.contains("我的积分：100"));
        // the page's 立即兑换 button submits its form
        String redeemed = fetch(url + "&exchange=1");
        // 100 − 15 = 85: the page reports success together with the lowered balance.
        assertTrue(redeemed, redeemed.contains("兑换成功") && redeemed.contains("我的积分：85"));

        Account.backTo(host, points);
        // After going back, the native screen must show the balance the server now holds.
        Account.until(host, () -> "85".equals(points(points)));
        points.findViewById(R.id.tv_integral).performClick();
        Activity log = host.runUntilOn(UserScoreActivity.class);
        Account.until(host, () -> Account.shows(log.getWindow().getDecorView(), "兑换商品：环保购物袋"));
        // The redemption is logged as a spend of 15, beside an earlier earning of 50.
        assertTrue(Account.shows(log.getWindow().getDecorView(), "-15"));
        assertTrue(Account.shows(log.getWindow().getDecorView(), "+50"));

        points.findViewById(R.id.ll_detailed).performClick();
        // A second H5 screen, told apart from the product page by identity rather than by class.
        Activity records = host.runUntil(screen -> screen instanceof PelreRenH5Activity && screen != product);
        Account.until(host, () -> webView(records.getWindow().getDecorView()) != null
                && shadowOf(webView(records.getWindow().getDecorView())).getLastLoadedUrl() != null);
        assertTrue(page(records).contains("环保购物袋"));
    }

    /** the log pages by twenty: the next page brings the older entries, earned and spent, once each */
    @Test
    public void theLogPagesThroughEveryEntryOnce() throws Exception {
        AppHost host = new AppHost();
        Activity points = points(host, "13800000024");
        Account.until(host, () -> "250".equals(points(points)));
        points.findViewById(R.id.tv_integral).performClick();
        Activity log = host.runUntilOn(UserScoreActivity.class);
        ListView list = log.findViewById(R.id.xlist);
        // Entry 25 showing means the first page has loaded; the newest entries come first.
        Account.until(host, () -> Account.shows(list, "第25条积分记录"));
        Account.loadMore(host, list);
        // More than twenty rows means the second page has been appended.
        Account.until(host, () -> Account.rows(list) > 20);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only ScoleList items are counted; any other adapter items are skipped.
            if (item instanceof GetUserScoreLogResult.ScoleList) {
                entries.add(((GetUserScoreLogResult.ScoleList) item).getDescription());
            }
        }
        assertEquals(25, entries.size());
        // Twenty-five entries with 25 distinct descriptions: the second page adds the five older
        // ones and repeats none of the first twenty.
        assertEquals(25, new HashSet<>(entries).size());
        // Entries 1 and 5 lie among the five older ones, so they can only have come from the
        // second page.
        assertTrue(entries.contains("第1条积分记录") && entries.contains("第5条积分记录"));
    }
}
