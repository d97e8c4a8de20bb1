/*
 * Shows recharge options as toggle buttons with a single selection, kept in choiceList, a Boolean
 * list parallel to mDatas. setChoiceState must run before the first getView, because choiceList
 * starts empty and getView reads it by position. When a button becomes checked, its listener
 * reports the position through OnCheckedChangedCallBack. changeState moves the mark from
 * lastPosition to a new position and redraws.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.galdaro.client.R;
import com.galdaro.client.parking.model.ChargeRuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 充值金额 Adapter
 */
public class ChargeTypeAdapter extends BaseAdapter{

    private Context context;
    private List<ChargeRuleInfo>  mDatas;  //数据集合
    private List<Boolean> choiceList = new ArrayList<>(); //选中状态集合
    /**
     * Index of the marked option. It is kept across setChoiceState calls, so the selection
     * survives a data refresh unless the new list is too short.
     */
    private int lastPosition = 0;
    private OnCheckedChangedCallBack onCheckedChangedCallBack;

    public ChargeTypeAdapter(Context context, List<ChargeRuleInfo>  mDatas,OnCheckedChangedCallBack onCheckedChangedCallBack){
        this.context = context;
        this.mDatas = mDatas;
        this.onCheckedChangedCallBack = onCheckedChangedCallBack;
    }

    //初始化选中状态
    public void setChoiceState(List<ChargeRuleInfo> mList){
        choiceList.clear();
        // Example: with lastPosition 5 and a new list of 3 items, the mark resets to 0. With an
        // empty list it resets to 0 but choiceList stays empty.
        if(lastPosition>=mList.size()){
            lastPosition = 0;
        }
        for(int i=0;i<mList.size();i++){
            if(i==lastPosition){
                choiceList.add(true);
            }else{
                choiceList.add(false);
            }
        }

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_type,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tb_charge_type.setText(mDatas.get(position).getRechargeName());
        holder.tb_charge_type.setTextOff(mDatas.get(position).getRechargeName());
        holder.tb_charge_type.setTextOn(mDatas.get(position).getRechargeName());


        // The listener is attached before setChecked below. Binding a row whose checked state
        // differs from the recycled button therefore fires it, so the callback can run during
        // getView, not only on taps.
        holder.tb_charge_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(onCheckedChangedCallBack!=null&&isChecked){
                    onCheckedChangedCallBack.onCheckedChangedCallBack(position);
                    // A checked button stops taking clicks, so tapping it again cannot uncheck it.
                    // Any unchecked button, or any button when the callback is null, stays
                    // clickable.
                    holder.tb_charge_type.setClickable(false);
                }else{
                    holder.tb_charge_type.setClickable(true);
                }

            }
        });


        // Throws IndexOutOfBoundsException if choiceList is shorter than mDatas.
        if(choiceList.get(position)){
            holder.tb_charge_type.setChecked(true);
            holder.tb_charge_type.setBackgroundResource(R.drawable.bg_charge_type_checked_shape);
        }else{
            holder.tb_charge_type.setChecked(false);
            holder.tb_charge_type.setBackgroundResource(R.drawable.bg_charge_type_unchecked_shape);
        }

        return convertView;
    }

    //点击事件
    public void changeState(int position){
        // Picking the already marked position only redraws. Otherwise the new entry flips from
        // false to true and the old one is cleared. Example: [T,F,F] with changeState(2) becomes
        // [F,F,T] and lastPosition becomes 2.
        if(lastPosition!=position){
            choiceList.set(position, !choiceList.get(position));
            choiceList.set(lastPosition, false);
            lastPosition = position;
        }

        notifyDataSetChanged();
    }

    class ViewHolder{
        ToggleButton tb_charge_type;

        public ViewHolder(View view){
            tb_charge_type = (ToggleButton)view.findViewById(R.id.tb_charge_type);
        }
    }

    //这里定义一个回调接口
    public interface OnCheckedChangedCallBack {
        /**
         * Receives the index of the option whose button has just become checked.
         */
        void onCheckedChangedCallBack(int position);
    }
}
