/*
 * Supplies tag views to TagFlowLayout from a list, passing the layout and each item to getView. A
 * null list counts as zero items, and getItem reads the list directly.
 */
package com.pelreren.lib.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据适配器：每项数据由 getView 生成一个标签控件。
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
