package com.pelreren.lib.view.citypicker.utils;

import android.content.Context;

/**
 * Unit conversions for the pickers.
 */
public class ConvertUtils {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
