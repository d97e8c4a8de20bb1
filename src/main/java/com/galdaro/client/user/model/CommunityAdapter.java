/*
 * Lists CommunityModel rows by shortName and keeps one selected index. setSelectIndex stores the
 * index and redraws, getView colours that row sigorange and all others black, and getSelectObj
 * maps the index back to the item or null.
 */
package com.galdaro.client.user.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

/**
 * 小区列表：每行一个小区名称，记住选中的一行
 */
public class CommunityAdapter extends BaseAdapter {
    private final Context context;
    private final List<CommunityModel> dataList;
    /**
     * -1 means nothing selected, so it matches no row.
     */
    private int selectIndex = -1;

    public CommunityAdapter(Context context, List<CommunityModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There is no range check here; an out-of-range index highlights no row and makes getSelectObj
     * return null.
     */
    public void setSelectIndex(int position) {
        selectIndex = position;
        notifyDataSetChanged();
    }

    /** the selected community, null when none is selected */
    public CommunityModel getSelectObj() {
        // With 3 items, indexes -1 and 3 both give null, while 0 to 2 give the item.
        if (selectIndex < 0 || selectIndex >= getCount()) {
            return null;
        }
        return dataList.get(selectIndex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_community_item, parent, false);
        }
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        tv_content.setText(dataList.get(position).getShortName());
        // Both colours are set on every bind because a recycled view keeps the colour of its
        // previous row.
        tv_content.setTextColor(context.getResources().getColor(position == selectIndex ? R.color.sigorange : R.color.black));
        return convertView;
    }
}
