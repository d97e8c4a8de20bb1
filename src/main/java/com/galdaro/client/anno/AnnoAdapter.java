/*
 * Feeds a list view with announcement entries; each row shows a type label, title, publish time,
 * text content and a side mark. getView recycles rows through a NoticeHelperClass kept in the row
 * tag. It picks the mark's drawable by looking up the entry's id in a per-user preferences string,
 * and lets showTypeLabel choose or hide the label. setData swaps the whole list and refreshes the
 * view, and getCount treats a null list as empty.
 */
package com.galdaro.client.anno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.DateTimeUtil;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.model.AnnoModel;

import java.util.List;

public class AnnoAdapter extends BaseAdapter {
    private List<AnnoModel> annoList;
    private Context context;

    public AnnoAdapter(Context context, List<AnnoModel> annoList) {
        this.context = context;
        this.annoList = annoList;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the list view requests its
     * rows again.
     */
    public void setData(List<AnnoModel> annoList) {
        this.annoList = annoList;
        notifyDataSetChanged();
    }

    public List<AnnoModel> getAnnoList() {
        return annoList;
    }

    @Override
    public int getCount() {
        return annoList == null ? 0 : annoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list; with a null list getCount returns 0, so no item is asked for.
        return annoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeHelperClass holder;

        if (convertView == null) {
            holder = new NoticeHelperClass();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_anno_item, null);
            holder.tv_notice_significance = (TextView) convertView.findViewById(R.id.tv_notice_significance);
            holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
            holder.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
            holder.iv_message_mark = (ImageView) convertView.findViewById(R.id.iv_message_mark);
            convertView.setTag(holder);
        } else {
            holder = (NoticeHelperClass) convertView.getTag();
        }

        AnnoModel annoInfo = (AnnoModel) getItem(position);

        // The preferences file is named per user, "ANNO_INFO_" plus the user id, and is read again
        // for every row drawn. A missing key gives an empty string and therefore the orange mark.
        String annoIds = context.getSharedPreferences("ANNO_INFO_" + MyApplication.Instance().getUserInfo().getUserId(), Context.MODE_PRIVATE)
                .getString("ANNO_IDS", "");
        // The match requires the id to stand whole in the stored string, not inside a longer id.
        if (!TextUtils.isEmpty(annoIds) && ("===" + annoIds).contains("===" + annoInfo.getAnnoId() + "===")) {
            // Example: a stored value of "12===34===" becomes the search text "===12===34===",
            // which contains "===34===" but not "===3===". Id 34 gets the gray line and id 3 stays
            // orange.
            holder.iv_message_mark.setBackgroundResource(R.drawable.shape_vertical_gray_line);
        } else {
            holder.iv_message_mark.setBackgroundResource(R.drawable.shape_vertical_orange_line);
        }

        showTypeLabel(holder.tv_notice_significance, annoInfo.getType());
        holder.tv_notice_title.setText(annoInfo.getTitle());
        //发布时间
        String dateStr = DateTimeUtil.formatDate(DateTimeUtil.parseDate(annoInfo.getPublishDate(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
        holder.tv_notice_time.setText(TextUtils.isEmpty(dateStr)? "" : dateStr);

        holder.tv_notice_content.setText(annoInfo.getTextContent());
        return convertView;
    }

    public class NoticeHelperClass {
        public TextView tv_notice_significance;//重要性
        public TextView tv_notice_title;
        public TextView tv_notice_time;//发布日期
        public TextView tv_notice_content;
        public ImageView iv_message_mark;
    }

    private void showTypeLabel(TextView view, String type) {
        // Visibility is reset first because a recycled row may have been hidden by the default
        // branch for an earlier entry. A null type throws, as a string switch does on null.
        view.setVisibility(View.VISIBLE);
        // Codes 02 to 08 each select one label string; any other code hides the label.
        switch (type) {
            case "02":
                view.setText(context.getString(R.string.notice_significance));
                break;
            case "03":
                view.setText(context.getString(R.string.notice_urgency));
                break;
            case "04":
                view.setText(context.getString(R.string.new_notice_important));
                break;
            case "05":
                view.setText(context.getString(R.string.new_notice_urgency));
                break;
            case "06":
                view.setText(context.getString(R.string.new_notice_activity));
                break;
            case "07":
                view.setText(context.getString(R.string.new_notice_propaganda));
                break;
            case "08":
                view.setText(context.getString(R.string.new_notice_reminder));
                break;
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
