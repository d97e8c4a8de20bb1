package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.parking.model.GetParkingInfoListResult;

import java.util.List;

/**
 * List of parks with a single chosen row, picked by index selectedPosition or, for one bind, by a
 * park id.
 */
public class CarParkAdapter extends BaseAdapter {
 private String parkName;
    private int selectedPosition = 0;
    private String preselectedParkId = null;

    private Context context;
    List<GetParkingInfoListResult.GetParkingInfoList> list;


    public CarParkAdapter(Context context, List<GetParkingInfoListResult.GetParkingInfoList> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Both getters read row selectedPosition, which starts at 0; with an empty list they throw
     * IndexOutOfBoundsException.
     */
    public String getParkName() {
        return list.get(this.selectedPosition).getParkName().toString();
    }

    public String getParkId() {
        return list.get(this.selectedPosition).getParkId().toString();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setItem(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

    /**
     * Marks the park with this id as chosen on the next redraw.
     */
    public void setId(String id) {
        this.preselectedParkId = id;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_car_park_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.park_name.setText(list.get(position).getParkName().toString());

        // preselectedParkId is used only while selectedPosition is 0 or less. Once the row with
        // that id is bound, selectedPosition takes its position and preselectedParkId is cleared,
        // so later binds compare each position with selectedPosition instead.
        if (!TextUtils.isEmpty(preselectedParkId) && this.selectedPosition <= 0) {
                if (preselectedParkId.equals(list.get(position).getParkId())) {
                    holder.choose_park.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose));
                    this.selectedPosition = position;
                    preselectedParkId = null;
                } else {
                    holder.choose_park.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_ring_white));
                }
        } else {
            // The icon is set in both branches because a converted view keeps the previous row's
            // icon.
            if (this.selectedPosition == position) {
                holder.choose_park.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose));
            } else {
                holder.choose_park.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_ring_white));
            }

        }

        return convertView;
    }

    class ViewHolder {

        private ImageView choose_park;
        private TextView park_name;

        public ViewHolder(View v) {
            choose_park = (ImageView) v.findViewById(R.id.choose_park);
            park_name = (TextView) v.findViewById(R.id.park_name);
        }
    }

}
