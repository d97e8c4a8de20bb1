/*
 * Drives the home page, the service catalogue, the main tabs and the back key through the app
 * host, on a signed-in owner and on an unverified user. The home helper waits for the
 * server-filled shortcut row before tapping. Taps go to the home view, which stays available while
 * other screens open over it; runUntilOn then waits for each new screen. The function router is
 * also called directly with various codes and versions to check its toasts and update dialog. The
 * last test installs a fake launcher activity so that the same shortcut switches from an install
 * toast to starting another app.
 */
package com.galdaro.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.anno.AnnoListActivity;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.door.NewVisiteHomeActivity;
import com.galdaro.client.main.view.MainFragmentPagerAdapter;
import com.galdaro.client.myhousekeeper.MyHouseKeeperActivity;
import com.galdaro.client.parking.WantParkingActivity;
import com.galdaro.client.report.ReportAddActivity;
import com.galdaro.client.service.AllServiceActivity;
import com.galdaro.client.service.model.ServiceUtils;
import com.galdaro.client.user.ScreenSteps;
import com.pelreren.lib.view.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home page, the full service catalogue, the main tabs, the DiDi shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class HomeJobsTest {
    private static final String OWNER = "13800000001";
    /** a seed user browsing 枫林小区 without any verification */
    private static final String UNVERIFIED = "13800000404";

    private static View page(MainActivity main, int index) {
        NoScrollViewPager pager = main.findViewById(R.id.vp_no_scroll);
        // Goes through the pager's adapter so that a tab's view can be read without switching to
        // that tab.
        return ((MainFragmentPagerAdapter) pager.getAdapter()).getFragementByIndex(index).getView();
    }

    /** the home page once its shortcut row has come from the server */
    private static View home(AppHost host, MainActivity main) throws Exception {
        // The 全部服务 entry only appears once the shortcut row has been filled from the server, so
        // its presence marks the page as ready.
        host.runUntil(s -> Views.find(page(main, 0), "全部服务") != null);
        return page(main, 0);
    }

    /** the page of a pager that is on screen */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset and
            // that has been laid out. For example, with 1080-wide pages, item 2 scrolls to 2160
            // and matches the child whose left is 2160.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        // Null when no child matches yet, such as before layout; the banner test waits on this.
        return null;
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is still showing, so a dismissed dialog's text is never
        // read as a fresh one.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(R.id.sweet_content_text)).getText().toString() : null;
    }

    @Test
    public void theHomePageShowsItsBlocksAndEachOpensItsScreen() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        View home = home(host, main);
        for (String shortcut : new String[]{"报事报修", "物业缴费", "访客通行", "社区公告"}) {
            assertTrue(shortcut, Views.find(home, shortcut) != null);
        }
        ScreenSteps.tap(home, "访客通行");
        // Each runUntilOn waits for that screen on top; the home view stays usable for the next
        // tap.
        host.runUntilOn(NewVisiteHomeActivity.class);

        // The butler card arrives later than the shortcuts, so the test waits for it before
        // tapping.
        host.runUntil(s -> Views.find(home, "赵敏") != null);
        ScreenSteps.tap(home, "赵敏");
        host.runUntilOn(MyHouseKeeperActivity.class);

        RecyclerView activities = home.findViewById(R.id.rv_activity_list);
        // The activity list fills asynchronously; its first child is tapped only after at least
        // one exists.
        host.runUntil(s -> activities.getChildCount() > 0);
        activities.getChildAt(0).performClick();
        host.runUntilOn(ActivityDetailActivity.class);

        ScreenSteps.tap(home, "我要停车");
        host.runUntilOn(WantParkingActivity.class);

        // the third banner of 翠湖花园: 报事报修
        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // False jumps straight to the page without animation, so its child can be found by scroll
        // offset.
        banners.setCurrentItem(2, false);
        host.runUntil(s -> shownPage(banners) != null);
        shownPage(banners).performClick();
        host.runUntilOn(ReportAddActivity.class);

        TextView notice = home.findViewById(R.id.tv_notice);
        // The notice line must hold text before it is tapped.
        assertFalse(notice.getText().toString().isEmpty());
        notice.performClick();
        host.runUntilOn(AnnoListActivity.class);
    }

    @Test
    public void aServiceThatNeedsVerificationAsksAnUnverifiedUserToVerify() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(UNVERIFIED);
        View home = home(host, main);
        ScreenSteps.tap(home, "报事报修");
        // For the unverified user the service opens nothing and shows the verification dialog
        // instead.
        assertEquals("请先进行身份认证", latestDialogText());
        // Dismissed so that the next dialog check cannot see this one.
        ShadowDialog.getLatestDialog().dismiss();
        // a notice board needs no verification
        ScreenSteps.tap(home, "社区公告");
        host.runUntilOn(AnnoListActivity.class);
    }

    @Test
    public void theRouterRefusesAnEmptyCodeAndOffersAnUpdateForNewerOrUnknownOnes() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        ServiceUtils router = new ServiceUtils();
        // An empty function code gets a toast that the community does not support it.
        router.startFunctionPageActivity("空", "", "S0", "01", "", main, null);
        assertEquals("当前社区暂不支持此功能", ShadowToast.getTextOfLatestToast());
        // ET9913 is known to the router but still unsupported, which gives a different toast.
        router.startFunctionPageActivity("对讲", "ET9913", "S0", "01", "", main, null);
        assertEquals("暂不支持该功能", ShadowToast.getTextOfLatestToast());
        String update = "为了提供更好的体验,该功能已经优化升级,请更新至最新版本,谢谢!";
        // The same code ET9902 with version 2.5.0 gets the update dialog, while 2.4.0 opens the
        // notice list below: only the version argument differs.
        router.startFunctionPageActivity("新功能", "ET9902", "S0", "01", "2.5.0", main, null);
        assertEquals("newer than the app", update, latestDialogText());
        ShadowDialog.getLatestDialog().dismiss();
        router.startFunctionPageActivity("公告", "ET9902", "S0", "01", "2.4.0", main, null);
        host.runUntilOn(AnnoListActivity.class);
        // A code the router does not know also gets the update dialog.
        router.startFunctionPageActivity("未知", "ET7777", "S0", "01", "", main, null);
        assertEquals("an unknown code", update, latestDialogText());
    }

    @Test
    public void theFullCatalogueOpensTheServiceTapped() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        ScreenSteps.tap(home(host, main), "全部服务");
        Activity all = host.runUntilOn(AllServiceActivity.class);
        // The catalogue list is filled after the screen opens, so the test waits for one entry
        // before checking the rest.
        host.runUntil(s -> Views.find(all.findViewById(R.id.rv_list), "社区公告") != null);
        for (String entry : new String[]{"物业服务", "报事报修", "便民服务", "我要停车"}) {
            assertTrue(entry, Views.find(all.findViewById(R.id.rv_list), entry) != null);
        }
        ScreenSteps.tap(all.findViewById(R.id.rv_list), "社区公告");
        host.runUntilOn(AnnoListActivity.class);
    }

    @Test
    public void theTabsSwitchBetweenHomeCommunityAndMine() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        NoScrollViewPager pager = main.findViewById(R.id.vp_no_scroll);
        main.findViewById(R.id.rb_service).performClick();
        // Tab buttons map to pager items 0, 1 and 2.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The mine page's nickname loads from the server, so the test waits for it rather than
        // asserting at once.
        host.runUntil(s -> "张明".equals(((TextView) page(main, 2).findViewById(R.id.tv_nick_name)).getText().toString()));
        main.findViewById(R.id.rb_home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void backAsksOnceThenLeavesTheAppEvenOnTheCommunityTab() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        main.findViewById(R.id.rb_service).performClick();
        // The first back press only shows the exit toast, even with tab 1 shown; the test checks
        // it does not first switch to home.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDidiShortcutOpensDidiWhenInstalledElseAsksToInstallIt() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn(OWNER);
        View home = home(host, main);
        ScreenSteps.tap(home, "滴滴出行");
        // With no such package installed, the shortcut shows an install toast and starts nothing.
        assertEquals("赶紧下载安装滴滴出行吧", ShadowToast.getTextOfLatestToast());

        String didi = "com.sdu.didi.psnger";
        installLauncher(didi, didi + ".MainActivity");
        // Clears earlier launches so that the next started activity read is the one this tap
        // caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ScreenSteps.tap(home, "滴滴出行");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Accepts the package from either the explicit component or the intent's package,
        // whichever the launch set.
        assertEquals(didi, started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }

    /** a phone with this app installed: its launcher activity */
    private static void installLauncher(String packageName, String activity) {
        // Registers the package with the shadow package manager, then maps a MAIN/LAUNCHER intent
        // for that package to the named activity so a launcher lookup resolves.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = activity;
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }
}
