package com.galdaro.client.main.view.IndexPageView;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * Sizes the guide animations need.
 */
public class SCViewAnimationUtil {

    /**
     * @return the display size in pixels
     */
    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Measures a view that is not laid out yet, so its measured size can be read.
     */
    public static void prepareViewToGetSize(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }
}
