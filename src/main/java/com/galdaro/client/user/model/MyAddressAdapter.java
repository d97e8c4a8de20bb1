/*
 * Shows a user's saved addresses in a list, one row per MyAddressInfo with name, phone, address
 * and a default checkbox. Clicks on delete, edit and the checkbox are passed, with the row
 * position, to the HandlerAddressListener given to setHandlerAddressListener; with no listener set
 * they do nothing. The adapter never changes its own list, so a change shows only once the data is
 * updated elsewhere and the view is redrawn.
 */
package com.galdaro.client.user.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyAddressListResult.MyAddressInfo> mDatas;
    private HandlerAddressListener handlerAddressListener;

    public MyAddressAdapter(Context context, List<MyAddressListResult.MyAddressInfo> myAddressInfos){
        this.mContext = context;
        this.mDatas = myAddressInfos;
    }

    @Override
    public int getCount() {
        // Unlike the building and floor adapters, there is no null check here, so the
        // constructor's list must not be null.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the row's place in the list, not
        // the address.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(mDatas.get(position).getConsigneeName());
        viewHolder.tv_phone_number.setText(mDatas.get(position).getMobile());
        viewHolder.tv_address.setText(mDatas.get(position).getAddress());

        // Set from the data on every bind, so a recycled row never keeps the previous row's
        // checked state; only the value "01" checks it.
        viewHolder.ck_default_address.setChecked("01".equals(mDatas.get(position).getIsDefault()));

        // Listeners are replaced on each bind so that the captured position matches the row
        // currently shown in the recycled view.
        viewHolder.tv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerAddressListener != null){
                    handlerAddressListener.deleteAddress(position);
                }
            }
        });

        viewHolder.tv_edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerAddressListener != null){
                    handlerAddressListener.editAddress(position);
                }
            }
        });

        // The tap has already toggled the box before this runs; a later bind resets it from
        // isDefault.
        viewHolder.ck_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerAddressListener != null){
                    handlerAddressListener.setDefaultAddress(position);
                }
            }
        });

        return convertView;
    }

    public void setHandlerAddressListener(HandlerAddressListener listener){
        this.handlerAddressListener = listener;
    }

    static class ViewHolder {
        TextView tv_name,tv_phone_number,tv_address,tv_delete_address,tv_edit_address;
        CheckBox ck_default_address;

        public ViewHolder(View v){
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_phone_number = (TextView) v.findViewById(R.id.tv_phone_number);
            tv_address = (TextView) v.findViewById(R.id.tv_address);

            ck_default_address = (CheckBox) v.findViewById(R.id.ck_default_address);

            tv_delete_address = (TextView) v.findViewById(R.id.tv_delete_address);
            tv_edit_address = (TextView) v.findViewById(R.id.tv_edit_address);
        }
    }

    /**
     * Every callback receives the row position, an index into the adapter's list.
     */
    public interface HandlerAddressListener {
        void setDefaultAddress(int position);
        void deleteAddress(int position);
        void editAddress(int position);

    }
}
