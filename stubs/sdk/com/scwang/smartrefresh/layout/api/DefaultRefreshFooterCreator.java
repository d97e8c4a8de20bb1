/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Makes the footer of every layout that has none of its own.
 */
public interface DefaultRefreshFooterCreator {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
