/*
 * Generic list adapter for a single row layout. getView gets a BaseHolder for the row, passes it
 * with the item and position to the subclass's setDatas, and returns the holder's row view. A
 * selected position is kept for subclasses to draw and for getModel.
 */
package com.galdaro.client.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected List<T> mDatas;
    protected Context context;
    private int layoutId;
    /**
     * -1 means nothing is selected, and getModel then returns null.
     */
    protected int currectSelectedPosition = -1;

    public BaseListViewAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        if (null == mDatas) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    @Override
    public T getItem(int position) {
        if (null == mDatas) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder viewHolder = BaseHolder.getBaseHolder(context,convertView,parent,layoutId);
        setDatas(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 适配器视图改变
     *
     * @param selectPosition
     */
    public void setSecelted(int selectPosition) {
        this.currectSelectedPosition = selectPosition;
        notifyDataSetChanged();//刷新数据
    }

    public T getModel() {
        return currectSelectedPosition == -1 ? null : mDatas.get(currectSelectedPosition);
    }

    public abstract void setDatas(BaseHolder holder, T t, int position);
    /**
     * 对外提供的添加数据的方法
     * @param datas
     */
    public void addDatas(List<T> datas) {
        // mDatas is the list given to the constructor, so the caller's list grows too. A null list
        // here throws NullPointerException.
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }
}
