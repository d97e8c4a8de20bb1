/*
 * Adapter that shows each praise as a row with its content text and the first ten characters of
 * its creation date. It reuses row views through a view holder kept in the view's tag. It reads
 * the list passed in, which the list activity also appends to and clears.
 */
package com.galdaro.client.praise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.praise.model.PraiseListResult;

import java.util.List;

/**
 * 类描述:点赞列表适配器
 */
public class PropertyPraiseListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied: this is the same list object the caller passes, so outside changes appear after
     * notifyDataSetChanged.
     */
    private List<PraiseListResult.ResultBean.PraiseListBean> mData;

    public void setData(List<PraiseListResult.ResultBean.PraiseListBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public PropertyPraiseListAdapter(Context context, List<PraiseListResult.ResultBean.PraiseListBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PraiseListResult.ResultBean.PraiseListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PraiseListViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new PraiseListViewHolder();
            convertView = View.inflate(mContext, R.layout.item_property_praise_list, null);
            holder.mText = (TextView) convertView.findViewById(R.id.tv_text);
            holder.mDataTime = (TextView) convertView.findViewById(R.id.tv_datatime);
            convertView.setTag(holder);
        } else {
            holder = (PraiseListViewHolder) convertView.getTag();
        }
        holder.mText.setText(TextUtils.isEmpty(mData.get(position).content) ? "" : mData.get(position).content);
        // A non-empty createDate must have at least 10 characters, or substring throws
        // StringIndexOutOfBoundsException.
        holder.mDataTime.setText(TextUtils.isEmpty(mData.get(position).createDate) ? "" : mData.get(position).createDate.substring(0, 10));
        return convertView;
    }

    public PraiseListResult.ResultBean.PraiseListBean getData(int position) {
        return mData.get(position);
    }

    static class PraiseListViewHolder {
        TextView mText;
        TextView mDataTime;
    }
}
