/*
 * Feeds an AdapterView with activity rows, one per ActivityInfo in mDatas. getView inflates a row
 * or reuses one, keeps its bound views in a ViewHolder stored as the row's tag, then fills in the
 * title, the banner image and a status block. The status block is chosen from the item's type and
 * status codes. setData swaps the whole list and tells the attached view to redraw, and
 * getLastActivityId reads the id of the final entry.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.ActivityListInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActivityListInfo.ActivityInfo> mDatas = new ArrayList<>();

    /**
     * A null list leaves the initial empty ArrayList in place, so getCount starts at 0 instead of
     * failing.
     */
    public ActivityListAdapter(Context mContext, List<ActivityListInfo.ActivityInfo> list) {
        this.mContext = mContext;
        if (list != null) {
            this.mDatas = list;
        }
    }

    /**
     * Replaces the list reference itself rather than copying it, then notifies so the attached
     * view re-queries getCount and getView.
     */
    public void setData(List<ActivityListInfo.ActivityInfo> data) {
        mDatas = data;
        this.notifyDataSetChanged();
    }

    /**
     * Returns "0" when the list is null or empty, otherwise the activity id of the last element;
     * for example, ids "7", "9", "12" give "12".
     */
    public String getLastActivityId() {
        if (mDatas == null || mDatas.isEmpty()) {
            return "0";
        } else {
            return mDatas.get(mDatas.size() - 1).getActivityId();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, and only a fresh inflate creates
        // and stores one. Because rows are reused, each branch below must set every property it
        // changes, or values from the previous item would show through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_list_item, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityListInfo.ActivityInfo item = mDatas.get(position);

        holder.tv_activity_title.setText(mDatas.get(position).getTitle());

        ArrayList<String> imgUrls = StringUtil.stringToHttpImgsArrayList(item.getImgUrl(), ",");
        // Only items with version "02" and a parsed URL list load a remote image, and they use the
        // first URL. All other items get the default drawable, which also replaces whatever image
        // a reused row held.
        if ("02".equals(item.getVersion()) && imgUrls != null) {
            ImageLoader.with(mContext).url(imgUrls.get(0))
                    .placeholder(R.drawable.icon_default_img_690x382)
                    .error(R.drawable.icon_default_img_690x382)
                    .dontAnimate()
                    .into(holder.iv_activity_icon);
        } else {
            holder.iv_activity_icon.setImageResource(R.drawable.img_activity_default);
        }

        // Type "01" recognises only statuses "04", "05" and "06", and any other status hides the
        // whole status block. The other types also handle "02", which shows enrolment days, and
        // "03", which shows as cancelled.
        if ("01".equals(item.getActivityType())) {//活动
            holder.rl_status.setVisibility(View.VISIBLE);
            if ("05".equals(item.getStatus()) || "04".equals(item.getStatus())) {//进行中
                holder.tv_activity_status.setText("进行中");
                holder.tv_activity_status.setTextColor(Color.parseColor("#0084AB"));
                holder.tv_activity_title.setTextColor(Color.parseColor("#282828"));
                holder.tv_activity_status.setBackgroundResource(R.drawable.shape_rectangle_radius2_stroke1_orange);
                // The day count sits inside a font tag so that only the number is tinted. A
                // remaining-day value of 3 renders the sentence with just "3" in the accent
                // colour.
                holder.tv_remain_days.setText(Html.fromHtml("距离活动结束还有 <font color=\"#0084AB\">" + item.getActivityRemainDay() + "</font> 天"));
                holder.tv_remain_days.setVisibility(View.VISIBLE);
            } else if ("06".equals(item.getStatus())) {//已结束
                holder.tv_activity_status.setText("已结束");
                holder.tv_activity_status.setTextColor(Color.parseColor("#CCCED4"));
                holder.tv_activity_title.setTextColor(Color.parseColor("#989AA0"));
                holder.tv_activity_status.setBackgroundResource(R.drawable.shape_rectangle_radius2_stroke1_gray);
                // The ended state has no countdown, so the line is hidden. Without this, a reused
                // row would keep the previous item's remaining days.
                holder.tv_remain_days.setVisibility(View.GONE);
            } else {
                // Unrecognised statuses hide the status block entirely.
                holder.rl_status.setVisibility(View.GONE);
            }
        } else {
            holder.rl_status.setVisibility(View.VISIBLE);
            if ("02".equals(item.getStatus())) {//报名中（有报名结束时间与报名剩余天数）
                holder.tv_activity_status.setText("报名中");
                holder.tv_activity_status.setTextColor(Color.parseColor("#0084AB"));
                holder.tv_activity_title.setTextColor(Color.parseColor("#282828"));
                holder.tv_activity_status.setBackgroundResource(R.drawable.shape_rectangle_radius2_stroke1_orange);
                holder.tv_remain_days.setText(Html.fromHtml("距离报名结束还有 <font color=\"#0084AB\">" + item.getEnrollRemainDay() + "</font> 天"));
                holder.tv_remain_days.setVisibility(View.VISIBLE);
            } else if ("05".equals(item.getStatus()) || "04".equals(item.getStatus())) {//进行中(有活动结束时间与活动剩余天数)
                holder.tv_activity_status.setText("进行中");
                holder.tv_activity_status.setTextColor(Color.parseColor("#0084AB"));
                holder.tv_activity_title.setTextColor(Color.parseColor("#282828"));
                holder.tv_activity_status.setBackgroundResource(R.drawable.shape_rectangle_radius2_stroke1_orange);
                holder.tv_remain_days.setText(Html.fromHtml("距离活动结束还有 <font color=\"#0084AB\">" + item.getActivityRemainDay() + "</font> 天"));
                holder.tv_remain_days.setVisibility(View.VISIBLE);
            } else if ("06".equals(item.getStatus()) || "03".equals(item.getStatus())) {//已结束/已取消
                // Both "06" and "03" share the grey styling; only the label differs.
                holder.tv_activity_status.setText("06".equals(item.getStatus()) ? "已结束" : "已取消");
                holder.tv_activity_status.setTextColor(Color.parseColor("#CCCED4"));
                holder.tv_activity_title.setTextColor(Color.parseColor("#989AA0"));
                holder.tv_activity_status.setBackgroundResource(R.drawable.shape_rectangle_radius2_stroke1_gray);
                holder.tv_remain_days.setVisibility(View.GONE);
            } else {
                holder.rl_status.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Holds the row's views so that getView avoids repeated lookups. The fields are
     * package-visible because the binder class assigns them directly.
     */
    class ViewHolder {
        @BindView(R.id.iv_activity_icon)
        ImageView iv_activity_icon;
        @BindView(R.id.tv_activity_title)
        TextView tv_activity_title;
        @BindView(R.id.tv_activity_status)
        TextView tv_activity_status;
        @BindView(R.id.tv_remain_days)
        TextView tv_remain_days;
        @BindView(R.id.rl_status)
        RelativeLayout rl_status;
        @BindView(R.id.view_line)
        View view_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
