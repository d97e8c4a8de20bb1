/*
 * Supplies the rows of the complaint-reason ListView from a list of property models and keeps one
 * selected position, starting at -1 for none. setChoosed stores the position and calls
 * notifyDataSetChanged, so getView redraws the rows and the marker moves. Rows are recycled
 * through a ViewHolder kept as the view's tag.
 */
package com.galdaro.client.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.user.model.BasePropertiesResult;

import java.util.List;

/**
 * 投诉原因适配器
 *
 */
public class ReportComplainAdapter extends BaseAdapter {
    private Context context;
    private List<BasePropertiesResult.BasePropertiesModel> dataList;
    private int choosedIndex;

    public ReportComplainAdapter(Context context, List<BasePropertiesResult.BasePropertiesModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        choosedIndex = -1;
    }

    /**
     * Callers here pass a tapped row position, or -1 to clear the selection.
     */
    public void setChoosed(int index) {
        this.choosedIndex = index;
        this.notifyDataSetChanged();
    }

    public int getChoosedIndex() {
        return choosedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never asks getItem or getView for a
        // position.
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_post_item, null);
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_report_reason);
            holder.ibTag = (ImageButton) convertView.findViewById(R.id.btn_report_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BasePropertiesResult.BasePropertiesModel model = dataList.get(position);
        holder.tvContent.setText(model.getConfigName());
        // Only the row whose position equals choosedIndex shows the marker; with -1 every row
        // hides it, and a recycled view is reset either way.
        holder.ibTag.setVisibility(position == choosedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
        ImageButton ibTag;
    }
}
