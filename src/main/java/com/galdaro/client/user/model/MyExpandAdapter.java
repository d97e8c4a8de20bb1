/*
 * Answers group and child lookups with the positions themselves.
 */
package com.galdaro.client.user.model;

import android.widget.BaseExpandableListAdapter;

/**
 * 分组列表适配器的基类：组和子项以位置为 id，子类给出数量和视图
 */
public abstract class MyExpandAdapter extends BaseExpandableListAdapter {
    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position, not a data item; subclasses that need the data must look it
        // up themselves.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Position ids shift, hence not stable.
        return false;
    }
}
