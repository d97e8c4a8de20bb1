package com.galdaro.client.user;

import static com.galdaro.client.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.main.MineFragment;
import com.galdaro.client.pay.PayActivity;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.galdaro.client.user.setting.SetToolActivity;
import com.pelreren.lib.view.picselect.PicSelectActivity;

import backend.PropertyApi;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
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

    /** presses the button of the picker or dialog in front that shows this text */
    public static void pressInDialog(String text) {
        withText(dialog().getWindow().getDecorView(), text).performClick();
    }

    /** a picture in the phone's storage */
    public static File picture() throws Exception {
        File picture = File.createTempFile("photo", ".png");
        picture.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/common_image_default.png"), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    /** the picker the screen opened hands back this picture, as it returns a pick */
    public static void pick(AppHost host, Activity screen, File picture) throws Exception {
        Activity picker = host.runUntilOn(PicSelectActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PicSelectActivity.EXTRA_RESULT, picked));
        picker.finish();
    }

    /** logs out from the settings and back in by an SMS code: the home screen then shows what the server holds */
    public static MainActivity logOutAndBackIn(AppHost host, SetToolActivity settings, String mobile) throws Exception {
        Activity login = logOut(host, settings);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_passcode).performClick();
        host.runUntil(screen -> AppHost.backendCode(mobile) != null && !login.findViewById(R.id.btn_passcode).isEnabled());
        ((EditText) login.findViewById(R.id.et_passcode)).setText(AppHost.backendCode(mobile));
        login.findViewById(R.id.btn_submit).performClick();
        return (MainActivity) host.runUntilOn(MainActivity.class);
    }

    /** 退出登录 in the settings, confirmed: the login screen */
    public static Activity logOut(AppHost host, SetToolActivity settings) throws Exception {
        tapRow(settings, "退出登录");
        confirm();
        return host.runUntilOn(LoginByVerificationCodeActivity.class);
    }

    /** the screen behind comes to the front again once the one over it has closed (AppHost leaves it as it was) */
    public static void backTo(AppHost host, Activity screen) throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the dialog in front, when one shows over this screen */
    public static boolean dialogOver(Activity screen) {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != screen) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == screen;
    }

    /** scrolls the list to its end and taps its load-more footer ("查看更多") */
    public static void loadMore(AppHost host, ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        until(host, () -> list.findViewById(R.id.xlistview_footer_hint_textview) != null
                && list.findViewById(R.id.xlistview_footer_hint_textview).isShown());
        View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
        while (!hint.hasOnClickListeners()) {
            hint = (View) hint.getParent();
        }
        hint.performClick();
    }

    /** the rows of a list's own items, without its header and footer rows */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
