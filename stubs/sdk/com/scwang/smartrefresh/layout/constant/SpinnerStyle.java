/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves: this stand-in moves it with the content (Translate).
 */
public enum SpinnerStyle {
    Translate
}
