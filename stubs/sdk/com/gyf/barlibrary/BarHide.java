/*
 * Stand-in for com.gyf.barlibrary.BarHide of the "barlibrary" status bar helper (ImmersionBar),
 * which no registry here serves. Only the member the app uses; written from its callers.
 */
package com.gyf.barlibrary;

/**
 * 状态栏、导航栏的显示方式
 */
public enum BarHide {
    /** 显示状态栏和导航栏 */
    FLAG_SHOW_BAR
}
