/*
 * Supplies a wheel picker with 30 consecutive dates in yyyy-MM-dd form, starting today, and
 * enlarges and darkens the current row. Only the three-argument constructor builds the list. With
 * either protected constructor mDateList stays null until initDateList is called, so getItemsCount
 * and getItemText need that call first. setCurrentItem stores the index and fires
 * notifyDataChangedEvent so the wheel restyles its rows. getCurrentSelectedDate reads the date
 * back at that same index.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.view.report_date.adapter.AbstractWheelTextAdapter;
import com.galdaro.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarVisitorSelectDateAdapter extends AbstractWheelTextAdapter {
    private List<String> mDateList;
    /**
     * Starts at 0, which is today's entry.
     */
    private int  currentIndex;


    protected CarVisitorSelectDateAdapter(Context context) {
        super(context);
    }

    protected CarVisitorSelectDateAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    public CarVisitorSelectDateAdapter(Context context, int itemResource, int itemTextResourceId) {
        super(context, itemResource, itemTextResourceId);
        initDateList();
    }

    @Override
    public int getItemsCount() {
        return mDateList.size();
    }

    @Override
    protected CharSequence getItemText(int position) {
        return mDateList.get(position);
    }

    @Override
    public void setCurrentItem(int currentItem) {
        this.currentIndex = currentItem;
        notifyDataChangedEvent();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = super.getItem(index, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.tv_date);
        // The current row gets 22sp dark text and every other row 14sp light text; both branches
        // are set because rows are reused.
        if (currentIndex == index) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            textView.setTextColor(context.getResources().getColor(R.color.view_lib_dark_gray));
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            textView.setTextColor(context.getResources().getColor(R.color.view_lib_light_gray));
        }

        return view;
    }



    /**
     * 默认初始化30天内的时间列表
     */
    public void initDateList() {
        // Builds a new list on each call, replacing the previous one, with dates counted from the
        // moment of the call.
        mDateList = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd");
        mDateList.add(format.format(calendar.getTime()));
        // Today plus days 1 through 29 gives 30 entries, and Calendar.add rolls over month and
        // year ends.
        for(int i = 1; i < 30; i++) {
            calendar.add(Calendar.DATE, 1);
            mDateList.add(format.format(calendar.getTime()));
        }
    }

    public String getCurrentSelectedDate(){
        if (mDateList==null||mDateList.size()==0){
            // Returns the four-letter text "null", not a null reference.
            return "null";
        }
        // currentIndex is not checked against the list size here.
        return mDateList.get(currentIndex);
    }

}
