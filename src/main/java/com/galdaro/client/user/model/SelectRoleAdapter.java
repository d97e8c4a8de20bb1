/*
 * Wheel adapter that shows the config names of a list of BasePropertiesModel entries and returns
 * the entry under the current index. initDateList copies the names in order into role, so role
 * index i names mDateList entry i; count and texts come from role. setCurrentItem records the
 * index and fires a change event, and getItem styles that one item apart.
 */
package com.galdaro.client.user.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.view.report_date.adapter.AbstractWheelTextAdapter;
import com.galdaro.client.R;

import java.util.ArrayList;
import java.util.List;

public class SelectRoleAdapter extends AbstractWheelTextAdapter {

    private List<String> role;
    /**
     * Starts at 0, so getCurrentRole returns the first entry until setCurrentItem is called.
     */
    private int currentIndex;
    private List<BasePropertiesResult.BasePropertiesModel> mDateList;



    protected SelectRoleAdapter(Context context) {
        super(context);
    }

    protected SelectRoleAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    public SelectRoleAdapter(Context context, int textViewResource, int textViewResourceContent) {
        super(context,textViewResource,textViewResourceContent);
    }

    public SelectRoleAdapter(Context context, List<BasePropertiesResult.BasePropertiesModel > mDateList, int textViewResource, int textViewResourceContent) {
        super(context,textViewResource,textViewResourceContent);
        this.mDateList=mDateList;
        initDateList(mDateList);
    }


    @Override
    public int getItemsCount() {
        // Needs initDateList to have run; the constructors without a list leave role null.
        return role.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return role.get(index);
    }

    @Override
    public void setCurrentItem(int index) {
        currentIndex = index;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

        // The current item is drawn at 22sp in btn_text_yellow, every other at 14sp in
        // view_lib_light_gray; both branches set size and colour so reused views are reset.
        if(currentIndex == index){
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            tv_date.setTextColor(context.getResources().getColor(R.color.btn_text_yellow));
        }else{
            tv_date.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tv_date.setTextColor(context.getResources().getColor(R.color.view_lib_light_gray));
        }
        return view;
    }

    public void initDateList(List<BasePropertiesResult.BasePropertiesModel > mDateList){
        this.mDateList = mDateList;
        role = new ArrayList<>();
        for (int i=0 ;i<mDateList.size();i++){
            role.add(mDateList.get(i).getConfigName());
        }
    }

    public BasePropertiesResult.BasePropertiesModel getCurrentRole() {
        // Null when no list or an empty one was given; otherwise currentIndex indexes mDateList,
        // relying on role being built from it in the same order.
        if (role==null||role.size()==0){
            return null;
        }else {
            return mDateList.get(currentIndex);
        }
    }
}
