/*
 * Drives the Banner carousel inside a Robolectric activity. Its first child is the ViewPager whose
 * current item the tests read. The image loader only records which view each image path went to,
 * so a test can click the page of a given image. Time moves only when waitMillis advances the main
 * looper, which makes the three-second auto-play steps exact.
 */
package com.pelreren.lib.view.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.banner.loader.ImageLoader;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {
    private Banner banner;
    private ViewPager pager;
    /**
     * Maps each image path to the view the loader filled, so a test can click a page by its image.
     */
    private final Map<Object, View> pages = new HashMap<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new Banner(activity);
        activity.setContentView(banner);
        // The banner's first child is its ViewPager.
        pager = (ViewPager) banner.getChildAt(0);
        // Loads nothing and only records the view, so no image library is needed.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, CustomRoundAngleImageView imageView) {
                pages.put(path, imageView);
            }
        });
    }

    /**
     * An exact 720x300 measure and layout gives the pager's pages a size, so the clicks below
     * reach them.
     */
    private void layout() {
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 300);
    }

    private void waitMillis(long millis) {
        // Moves the looper clock forward by millis and runs every task that comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void autoPlayTurnsEveryThreeSecondsBackToTheFirstPageAndNotWithOneImage() {
        banner.setImages(Arrays.asList("a", "b", "c"));
        banner.start();
        assertEquals(0, pager.getCurrentItem());
        // At 2900 ms the pager is still on page 0, and at 3000 ms it turns. After page 2 it wraps
        // back to 0.
        waitMillis(2900);
        assertEquals(0, pager.getCurrentItem());
        waitMillis(100);
        assertEquals(1, pager.getCurrentItem());
        waitMillis(3000);
        assertEquals(2, pager.getCurrentItem());
        waitMillis(3000);
        assertEquals(0, pager.getCurrentItem());

        // A single image must not auto-turn, even across three periods.
        banner.setImages(Arrays.asList("only"));
        banner.start();
        waitMillis(9000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void clickOnAPageGivesTheIndexOfItsImage() {
        final int[] clicked = {-1};
        banner.setImages(Arrays.asList("a", "b", "c"));
        // Auto-play is off so the pages stay put while they are clicked.
        banner.isAutoPlay(false);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                clicked[0] = position;
            }
        });
        // Jumps to page 2 without animation. After layout, the page of image b exists as its
        // neighbour, and the callback receives each image's index in the list.
        pager.setCurrentItem(2, false);
        layout();

        pages.get("c").performClick();
        assertEquals(2, clicked[0]);
        pages.get("b").performClick();
        assertEquals(1, clicked[0]);
    }
}
