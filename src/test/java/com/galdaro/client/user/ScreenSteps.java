package com.galdaro.client.user;

import static com.galdaro.client.Views.find;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.index.GuidePageActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** What a person does on the start and account screens, for the tests of those jobs. */
public final class ScreenSteps {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private ScreenSteps() {
    }

    /** a mobile the backend has not seen: its SMS login makes a new account with no community */
    public static String newMobile() {
        return String.format("1390%07d", NEXT.incrementAndGet() % 10000000);
    }

    /** first run: splash, key exchange, the guide to its end, then the login screen */
    public static Activity loginScreen(AppHost host) throws Exception {
        host.launch().runUntilOn(GuidePageActivity.class);
        ((ViewPager) host.current().findViewById(R.id.viewPager)).setCurrentItem(2);
        host.current().findViewById(R.id.iv_entry).performClick();
        return host.runUntilOn(LoginByVerificationCodeActivity.class);
    }

    /** logs in by the SMS code the backend sent, and lets the app go where it goes after that */
    public static void logInByCode(AppHost host, Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_passcode).performClick();
        host.runUntil(screen -> AppHost.backendCode(mobile) != null && !login.findViewById(R.id.btn_passcode).isEnabled());
        ((EditText) login.findViewById(R.id.et_passcode)).setText(AppHost.backendCode(mobile));
        login.findViewById(R.id.btn_submit).performClick();
    }

    /** taps the view showing this text (or the clickable row it sits in) on the screen */
    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** taps the row of the list that shows this text, as a touch on it does; false when no row shows it */
    public static boolean tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (find(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        return false;
    }

    /** the window shown last (a popup or dialog over the screen) */
    @SuppressWarnings("unchecked")
    public static View topWindow() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(WindowManagerGlobal.getInstance());
        return roots.get(roots.size() - 1);
    }

}
