/*
 * Expandable-list adapter in which each DataEntity is one group: its first character is the header
 * and its getDatas strings are the children. getLetterPosition maps a letter to its group index.
 * Group and child rows are recycled through a ViewHolder kept as the row's tag.
 */
package com.galdaro.client.user.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

public class SimpleExpAdapter extends MyExpandAdapter {
    private List<DataEntity> mDataEntities;
    private LayoutInflater mLayoutInflater;
    private Activity mActivity;

    public SimpleExpAdapter(List<DataEntity> mDataEntitys, Activity activity) {
        super();
        this.mDataEntities = mDataEntitys;
        this.mActivity = activity;
        mLayoutInflater = mActivity.getLayoutInflater();
    }

    /**
     * 返回字母数据的位置
     */
    public int getLetterPosition(String str) {
        // Returns the first group whose first character, turned into a string, equals str, or -1
        // if none does. With groups 'A', 'B', 'C', "B" gives 1 and "b" gives -1, since equals is
        // case-sensitive.
        for (int i = 0; i < mDataEntities.size(); i++) {
            if (String.valueOf(mDataEntities.get(i).getChar_First()).equals(str)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 分组数
     * 
     * @return
     */
    @Override
    public int getGroupCount() {
        return mDataEntities.size();
    }

    /**
     * 每一组中数据项数
     * 
     * @param groupPosition
     * @return 每一组中的数据项数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires getDatas to be non-null for the group.
        return mDataEntities.get(groupPosition).getDatas().size();
    }

    /**
     * 每个组的View
     * 
     * @return 组头的View
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        ViewHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout parameters while
            // leaving attachment to the list.
            convertView = mLayoutInflater.inflate(R.layout.exlv_item_group,
                    parent, false);
            groupHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.tv_exlv_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        // Appending "" turns the first character into text for setText.
        groupHolder.mTextView.setText(mDataEntities.get(groupPosition).getChar_First() + "");
        return convertView;
    }

    /**
     * 每个组中的每个子项的View
     * 
     * @param groupPosition
     *            组下标
     * @param childPosition
     *            组中子项下标
     * @param convertView
     * @param parent
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.exlv_item_child,
                    parent, false);
            childHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.tv_exlv_child);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolder) convertView.getTag();
        }
        // childPosition indexes the group's getDatas list, from 0 to
        // getChildrenCount(groupPosition) - 1.
        childHolder.mTextView.setText(mDataEntities.get(groupPosition)
                .getDatas().get(childPosition));

        return convertView;
    }

    /**
     * 子项是否可选中，如果需要设置子项的点击事件，需要返回true
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    class ViewHolder {
        TextView mTextView;
    }
}
