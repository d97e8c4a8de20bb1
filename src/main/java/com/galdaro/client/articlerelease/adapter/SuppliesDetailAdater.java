/*
 * Shows the entries of a detail screen, one row per record, with its main content and extra
 * content side by side. A divider sits under every row except the last. getItem returns the record
 * at a position and getItemId returns the position itself, so callers can read a clicked row's
 * data.
 */
package com.galdaro.client.articlerelease.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.articlerelease.model.OnLineWorkParticularsListResult;

import java.util.List;

/**
 * 提交物业出门申请----详情----出门物品/工作内容adater
 */
public class SuppliesDetailAdater extends BaseAdapter {
    private Context context;
    private List<OnLineWorkParticularsListResult.OnLineWorkDealModel> mDatas;

    public SuppliesDetailAdater(Context context, List<OnLineWorkParticularsListResult.OnLineWorkDealModel> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows instead of throwing.
        if (mDatas == null) return 0;
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        if (mDatas == null) return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Child views are looked up once per inflated row and stored in the tag, so a recycled row
        // skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.adater_item_supplies_details, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.v_line = convertView.findViewById(R.id.v_line);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.tv_name.setText(mDatas.get(position).getMainContent());

        holder.tv_count.setText(mDatas.get(position).getExtraContent());

        // The divider is set in both branches because a recycled row may carry the last row's
        // hidden state. For 3 records, only position 2 hides it.
        if (position == mDatas.size() - 1) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 缓存类
     */
    class ViewHolder {
        /**
         * Only views are held here, never record data, so a holder stays valid across positions.
         */
        TextView tv_name;
        TextView tv_count;
        View v_line;
    }
}
