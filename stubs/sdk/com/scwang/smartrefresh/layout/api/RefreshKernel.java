/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

/**
 * Handed to a header or footer when it is added: the layout it belongs to.
 */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
