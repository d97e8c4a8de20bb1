/*
 * Wraps a bottom popup holding a single wheel of dates for choosing a visit date. show builds the
 * popup through init on its first call and reuses it afterwards, dimming the background before
 * each display. Cancel only dismisses the popup. Confirm dismisses it and then passes the
 * adapter's currently selected date string to the registered OnTimeSelectListener.
 */
package com.galdaro.client.parking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.parking.adapter.CarVisitorSelectDateAdapter;
import com.galdaro.client.user.view.PopupWindowUtils;

public class CarVisitorSelextDateUtil {
    private PopupWindowUtils popupWindowUtils;
    private WheelView dayWv;
    private View cancelView;
    private View confirmView;
    private CarVisitorSelectDateAdapter mAdapter;

    /**
     * Receives the text from CarVisitorSelectDateAdapter.getCurrentSelectedDate when confirm is
     * tapped.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String date);
    }
    
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Inflated with a null parent; the view is handed to PopupWindowUtils as the popup
        // content.
        @SuppressLint("InflateParams")
		View view = LayoutInflater.from(context).inflate(R.layout.activity_wheel_select_date, null);
        TextView title_Tv = (TextView) view.findViewById(R.id.tv_title);
        title_Tv.setText("选择来访日期");
        cancelView = view.findViewById(R.id.view_cancel);
        confirmView = view.findViewById(R.id.view_confirm);
        // Both listener fields are set by their initializers when the object is constructed, so
        // they are non-null by the time init wires them.
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(confirmClickListener);

        dayWv = (WheelView) view.findViewById(R.id.wv_days);
        mAdapter = new CarVisitorSelectDateAdapter(context, R.layout.adapter_wheel_select_date, R.id.tv_date);
        dayWv.setViewAdapter(mAdapter);
        popupWindowUtils = new PopupWindowUtils();
        popupWindowUtils.initPopupWindow(context, view);
        // The popup spans the full screen width.
        popupWindowUtils.setPopupWindowWidth(DisplayUtil.getScreenWidth(context));
        popupWindowUtils.setAnimationStyle(R.style.pop_anim_style2);
    }


    /**
     * 时间选择对话框单击监听事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindowUtils != null) {
                popupWindowUtils.dismissPopupWindow();
            }
        }
    };
    
    /**
     * 时间选择确定单击监听事件
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses first, then reports the date; with no listener set, the choice is dropped.
            if (popupWindowUtils != null) {
                popupWindowUtils.dismissPopupWindow();
            }
            
            if (onTimeSelectListener != null) {
                // The listener is read at click time, so it can be set before or after the first
                // show.
                onTimeSelectListener.onTimeSelected(mAdapter.getCurrentSelectedDate());
            }
        }
    };

    /**
     * 显示时间选择对话框
     *
     * @param parent 所依赖的父控件
     */
    public void show(Context mContext, View parent) {
    	// The context is used only on the first call; later calls reuse the popup built with that
    	// first context.
    	if (popupWindowUtils == null) {
            init(mContext);
        }
        popupWindowUtils.setBackgroundAlpha(true);
        popupWindowUtils.showPopupWindow(parent, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * 设置选择时间回调
     * 
     * @param onTimeSelectListener
     */
    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
    	this.onTimeSelectListener = onTimeSelectListener;
    }
}
