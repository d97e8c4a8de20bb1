/*
 * Checks that CountDownView formats its ticks for the span set most recently, not for an earlier
 * and longer one.
 */
package com.pelreren.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The countdown ticks in the layout its latest span needs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownViewTest {

    @Test
    public void aTwoDigitSpanAfterAThreeDigitOneTicksInTheShortLayout() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        String format = "yyyy-MM-dd HH:mm:ss";
        // The first span is 151 days, which needs three digits. The second is 10 days and 5
        // seconds, which needs two. setDateDiff returns false for both.
        assertFalse(view.setDateDiff("2026-01-01 00:00:00", "2026-06-01 00:00:05", format));
        assertFalse(view.setDateDiff("2026-01-01 00:00:00", "2026-01-11 00:00:05", format));
        view.startCountDown();
        // Advances the main looper one second, so one tick runs and 5 seconds becomes 4, shown as
        // "10天00:00:04".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("10天00:00:04", view.getCurrentTime());
    }
}
