/*
 * Shows the browsed communities in a ListView, one community name per row, and reuses convertView
 * whenever the list hands one back. The adapter holds the caller's list rather than a copy, and it
 * binds only the name of each entry.
 */
package com.galdaro.client.user.house;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.user.model.GetHistoryListResult;

import java.util.List;

/**
 * 我的房屋页底部“浏览过的小区”列表
 */
public class CommunityAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetHistoryListResult.GetHistoryList> mDatas;

    public CommunityAdapter(Context context, List<GetHistoryListResult.GetHistoryList> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public GetHistoryListResult.GetHistoryList getItem(int position) {
        // The return type is narrowed to the history entry, so callers need no cast.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with no parent, so the layout params on the row's root in XML
            // are not applied.
            convertView = View.inflate(mContext, R.layout.adapter_house_history_community, null);
        }
        TextView tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
        tv_community_name.setText(mDatas.get(position).getCommunityName());
        return convertView;
    }
}
