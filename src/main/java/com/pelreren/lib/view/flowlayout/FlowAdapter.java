/*
 * Supplies children to AutoFlowLayout from a list. A null list counts as zero items, and getItem
 * reads the list directly, so a position must be below getCount.
 */
package com.pelreren.lib.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * AutoFlowLayout 的数据适配器：每项数据由 getView 生成一个子控件。
 */
public abstract class FlowAdapter<T> {

    private final List<T> mDatas;

    public FlowAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(int position);
}
