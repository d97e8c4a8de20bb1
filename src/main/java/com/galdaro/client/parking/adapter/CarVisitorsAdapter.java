/*
 * Fills each reservation row with the visit date, converted by TimeUtil, the plate number, the
 * creation date and the park name. It then picks the background of the mark area from the
 * reservation status.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;

import com.pelreren.lib.util.TimeUtil;
import com.galdaro.client.R;
import com.galdaro.client.base.adapter.BaseHolder;
import com.galdaro.client.base.adapter.BaseListViewAdapter;
import com.galdaro.client.parking.model.FindReserveResult;

import java.util.List;

public class CarVisitorsAdapter extends BaseListViewAdapter<FindReserveResult.FindReserveInfo> {

    public CarVisitorsAdapter(Context context, List<FindReserveResult.FindReserveInfo> list, int itemResID) {
        super(context, list, itemResID);
    }

    @Override
    public void setDatas(BaseHolder holder, FindReserveResult.FindReserveInfo reservationInfo, int positon) {

        holder.setText(R.id.tv_mark_date, TimeUtil.toEnglishSmollTime(reservationInfo.getVisitDate()))
                .setText(R.id.tv_car_number, reservationInfo.getPlateNo())
                .setText(R.id.tv_creat_date, reservationInfo.getCreateDate())
                .setText(R.id.tv_car_park, reservationInfo.getParkName());
        // Only status "3" or "4" gets car_visitors_bg; every other value gets the out-of-date
        // background. A null status throws NullPointerException.
        if (reservationInfo.getStatus().equals("3") || reservationInfo.getStatus().equals("4")) {
            holder.setBackground(R.id.rl_out_data_mark, R.drawable.car_visitors_bg);
        } else {
            holder.setBackground(R.id.rl_out_data_mark, R.drawable.car_visitors_out_date_bg);
            holder.setBackground(R.id.rl_out_data_mark, R.drawable.car_visitors_out_date_bg);
        }
    }
}
