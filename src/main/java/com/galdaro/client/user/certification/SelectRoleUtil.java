/*
 * Shows a bottom-anchored popup with a wheel of role options from a BasePropertiesResult, and
 * reports the confirmed choice through a listener. init inflates the layout, wires the cancel and
 * confirm views, binds the adapter to the wheel and creates the popup at full screen width. show
 * runs init only while no popup exists, so the options from the first result stay on later calls.
 * Confirm dismisses the popup, then passes the adapter's current role name and code to the
 * listener if one is set.
 */
package com.galdaro.client.user.certification;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.user.model.BasePropertiesResult;
import com.galdaro.client.user.model.SelectRoleAdapter;
import com.galdaro.client.user.view.PopupWindowUtils;

public class SelectRoleUtil {
	private PopupWindowUtils popupWindowUtils;
    private OnTimeSelectListener onRoleSelectListener;
    private View cancelView;
    private View confirmView;
    private WheelView roleWheel;
    private SelectRoleAdapter mAdapter;

    public void init(Context context,BasePropertiesResult basePropertiesResult) {
    	View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_select_role, null);
    	
    	cancelView = view.findViewById(R.id.view_cancel);
        confirmView = view.findViewById(R.id.view_confirm);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(confirmClickListener);
        
        roleWheel = (WheelView) view.findViewById(R.id.wv_days);
        // Each row uses adapter_wheel_select_date with its text in tv_date; on confirm the
        // adapter's getCurrentRole gives back the item under the wheel.
        mAdapter = new SelectRoleAdapter(context, basePropertiesResult.getResult(), R.layout.adapter_wheel_select_date,R.id.tv_date);
        roleWheel.setViewAdapter(mAdapter);

        popupWindowUtils = new PopupWindowUtils();
        popupWindowUtils.initPopupWindow(context, view);

        popupWindowUtils.setPopupWindowWidth(DisplayUtil.getScreenWidth(context));

        popupWindowUtils.setAnimationStyle(R.style.pop_anim_style2);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindowUtils!=null){
                popupWindowUtils.dismissPopupWindow();
            }

        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindowUtils!=null){
                popupWindowUtils.dismissPopupWindow();
            }

            // With no listener registered, confirm only closes the popup and the chosen role is
            // not kept anywhere.
            if (onRoleSelectListener!=null){
            	BasePropertiesResult.BasePropertiesModel item = mAdapter.getCurrentRole();
                onRoleSelectListener.onRoleSelected(item.getConfigName(),item.getConfigCode());

            }
        }
    };


    public void show(Context context,View parent,BasePropertiesResult basePropertiesResult) {
    	
    	// Once the popup exists, the basePropertiesResult passed here is ignored, so new role
    	// options are not shown after the first init.
    	if (popupWindowUtils==null){
            init(context,basePropertiesResult);
        }
    	 popupWindowUtils.setBackgroundAlpha(true);
        popupWindowUtils.showPopupWindow(parent, Gravity.BOTTOM, 0, 0);

    }

    public interface OnTimeSelectListener {
        void onRoleSelected(String config,String code);
    }

    public void setOnRoleSelectListener(OnTimeSelectListener onRoleSelectListener) {
        this.onRoleSelectListener = onRoleSelectListener;
    }

}
