/*
 * Checks three dialog behaviours: a confirm listener runs without closing the dialog, while cancel
 * with no listener closes it; the content text still appears in the title view when content is
 * hidden; and LoadingDialog shows only while setCanShow(true) holds. Each test builds its dialog
 * on the activity, calls show() and then clicks or reads views by their R ids.
 */
package com.pelreren.lib.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.pelreren.lib.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Confirmation dialogs gate deletes, cancels and payments; the loading dialog must not show off-screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogButtonRulesTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own set-up
     * Activity to host its dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void buttonCallsItsListenerOrElseDismisses() {
        final AtomicInteger confirms = new AtomicInteger();
        SweetAlertDialog dialog = new SweetAlertDialog(activity)
                .setContentText("是否删除？")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog d) {
                        confirms.incrementAndGet();
                    }
                });
        dialog.show();
        // The click goes through the real button view, so the count checks that the listener
        // itself was reached.
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
        assertEquals(1, confirms.get());
        assertTrue(dialog.isShowing());      // the listener decides when to close
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());     // no cancel listener: the button closes it
        // The count is still 1, so the cancel click did not reach the confirm listener.
        assertEquals(1, confirms.get());
    }

    @Test
    public void hiddenContentStillShowsTheMessage() {
        SweetAlertDialog dialog = new SweetAlertDialog(activity)
                .setContentText("暂未开通").showContentText(false).showCancelButton(false);
        dialog.show();
        // With content hidden, the message is expected in the title view, so the text is read from
        // sweet_title_text.
        assertEquals("暂未开通", ((TextView) dialog.findViewById(R.id.sweet_title_text)).getText().toString());
        // isShown also checks the view's ancestors, so this holds whether the button or its
        // container is hidden.
        assertFalse(dialog.findViewById(R.id.cancel_button).isShown());
    }

    @Test
    public void loadingDialogShowsOnlyWhileAllowed() {
        LoadingDialog loading = new LoadingDialog(activity);
        // While canShow is false, showDialog must leave the dialog hidden.
        loading.setCanShow(false);
        loading.showDialog();
        assertFalse(loading.isShowing());
        loading.setCanShow(true);
        loading.showDialog();
        assertTrue(loading.isShowing());
        // closeDialog must hide what showDialog showed once showing was allowed.
        loading.closeDialog();
        assertFalse(loading.isShowing());
    }
}
