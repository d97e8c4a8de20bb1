/*
 * Base for per-page view effects driven by a page number and a swipe fraction.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.view.View;

public abstract class SCPageAnimation {

    public int page;

    public abstract void applyTransformation(View target , float percentage);

}
