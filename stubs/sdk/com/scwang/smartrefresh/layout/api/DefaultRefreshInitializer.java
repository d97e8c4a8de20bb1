/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Sets up every layout as it is made.
 */
public interface DefaultRefreshInitializer {

    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
