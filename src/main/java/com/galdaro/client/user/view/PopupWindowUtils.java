/*
 * Wraps one PopupWindow. initPopupWindow must run first, because the setters and showPopupWindow
 * use mPopupWindow without a null check. Any dismissal, whether by an outside tap, Back or
 * dismissPopupWindow, fires the listener that restores the window alpha. Showing does not darken
 * the page, so callers call setBackgroundAlpha(true) themselves.
 */
package com.galdaro.client.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 底部弹出窗口：显示给定的 view；显示时可把页面调暗，关闭时恢复。
 */
public class PopupWindowUtils {
    private Context mContext;
    private PopupWindow mPopupWindow;

    public void initPopupWindow(Context context, View view) {
        mContext = context;
        // Full width; the height comes from the content view.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // 设了背景，点外面和返回键才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(false);
            }
        });
    }

    public void setPopupWindowWidth(int width) {
        mPopupWindow.setWidth(width);
    }

    public void setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    public void showPopupWindow(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * @param dark true 把页面调暗（弹窗显示时），false 恢复
     */
    public void setBackgroundAlpha(boolean dark) {
        // Dimming needs an Activity window, so with any other context both dimming and restoring
        // do nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        // Sets the Activity window's own alpha: 0.5 dims it and 1 restores full opacity.
        lp.alpha = dark ? 0.5f : 1f;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
