/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The part shown above the content while it is pulled down.
 */
public interface RefreshHeader extends RefreshComponent {
}
