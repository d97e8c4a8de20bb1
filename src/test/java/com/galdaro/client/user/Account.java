package com.galdaro.client.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.main.MineFragment;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.user.setting.SetToolActivity;

import backend.PropertyApi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the account tests do on the app's screens: the Mine tab, its settings, rows, dialogs, toasts. */
public final class Account {
    private Account() {
    }

    /** the Mine tab of the home screen, shown */
    public static View mineTab(MainActivity main) {
        main.findViewById(R.id.rb_mine).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** signs in and opens the settings from the Mine tab */
    public static SetToolActivity settings(AppHost host, String mobile) throws Exception {
        mineTab(host.signIn(mobile)).findViewById(R.id.btn_right).performClick();
        return (SetToolActivity) host.runUntilOn(SetToolActivity.class);
    }

    public static Activity until(AppHost host, BooleanSupplier condition) throws Exception {
        return host.runUntil(screen -> condition.getAsBoolean());
    }

    /** the shown view holding exactly this text, under root */
    public static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        return found.get(0);
    }

    public static boolean shows(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        return !found.isEmpty();
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** taps the row (the nearest clickable view) that holds this label */
    public static void tapRow(Activity screen, String label) {
        View view = withText(screen.getWindow().getDecorView(), label);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** the row of a list showing this text; taps it as a person would */
    public static View listRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    public static void tapListRow(ListView list, String text) {
        View row = listRow(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** presses a button of the dialog in front (a SweetAlertDialog's confirm or cancel) */
    public static void press(int button) {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog");
        }
        dialog.findViewById(button).performClick();
    }

    public static void confirm() {
        press(R.id.sweet_confirm_button);
    }

    public static String dialogText() {
        return String.valueOf(texts(dialog().getWindow().getDecorView()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** waits for a toast with this text */
    public static void toastSays(AppHost host, String text) throws Exception {
        until(host, () -> text.equals(toast()));
    }

    /** hands a finished screen's result back to the screen that started it for one */
    public static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * On the checkout screen: pays the amount with the way it offers first; no wallet pays here,
     * so the order the backend opened stays unpaid. Returns its number.
     */
    public static String payUnpaid(AppHost host, String amount) throws Exception {
        Activity pay = host.runUntil(screen -> screen instanceof PayActivity && shows(screen.getWindow().getDecorView(), "支付宝支付"));
        assertEquals(amount, ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());
        ShadowToast.reset();
        tapRow(pay, "确认支付");
        toastSays(host, "支付失败");
        return PropertyApi.lastOrderNo(AppHost.backend());
    }
}
