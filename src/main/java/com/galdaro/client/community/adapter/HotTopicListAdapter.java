/*
 * Fills a list of hot topics with one row per HotTopicBean. Each row shows the topic's first
 * image, a title prefixed by its marks, an optional summary, a view counter and a discussion
 * counter. getView reuses the row's ViewHolder, whose fields ButterKnife fills through
 * HotTopicListAdapter$ViewHolder$$ViewBinder, and it sets every field on each pass. The list is
 * taken once in the constructor and held by reference, and this class has no setter for it.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.ContentModel;
import com.galdaro.client.community.model.HotTopicBean;

import java.util.ArrayList;
import java.util.List;

public class HotTopicListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotTopicBean> mDatas = new ArrayList<HotTopicBean>();

    public HotTopicListAdapter(Context mContext, List<HotTopicBean> mDatas) {
        this.mContext = mContext;
        // A null list keeps the empty default, which gives a list view with no rows.
        if (mDatas != null)
            this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it is not stable when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag. Every text and visibility below is
        // set each time so the earlier topic's values do not remain.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_hot_topic_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HotTopicBean hotTopicBean = mDatas.get(i);
        // The placeholder shows while the image loads, and the same drawable replaces a load that
        // fails.
        ImageLoader.with(mContext)
                .url(StringUtil.checkUrlProfix(hotTopicBean.getImgOne()))
                .placeholder(R.drawable.icon_default_img_690x240)
                .error(R.drawable.icon_default_img_690x240)
                .dontAnimate()
                .into(holder.iv_hot_topic);

        List<ContentModel> markInfos = hotTopicBean.getArrayMark();
        String markStr = "";
        // Example: marks "A" and "B" with title "T" give "#A##B#T". A null or empty mark list
        // leaves the title unchanged.
        if (markInfos != null && !markInfos.isEmpty()) {
            for (ContentModel info : markInfos) {
                markStr += "#" + info.getContent() + "#"; //前后需要定义#
            }
        }

        holder.tv_hot_topic_title.setText(markStr + hotTopicBean.getTitle());
        // Visibility is set in both branches because a recycled row may have hidden this view for
        // an earlier topic.
        if (TextUtils.isEmpty(hotTopicBean.getSummary())) {
            holder.tv_hot_topic_content.setVisibility(View.GONE);
        } else {
            holder.tv_hot_topic_content.setVisibility(View.VISIBLE);
            holder.tv_hot_topic_content.setText(hotTopicBean.getSummary());
        }
        // TextUtils.isEmpty treats both null and "" as empty. An empty viewCount gives "0次浏览", and
        // "12" gives "12次浏览".
        holder.tv_scan_count.setText((TextUtils.isEmpty(hotTopicBean.getViewCount()) ? "0" : hotTopicBean.getViewCount()) + "次浏览");
        // Type "01" uses commentCount and any other type uses attendCount; an empty chosen count
        // shows "0". For example, type "02" with commentCount "3" and
        // attendCount "9" shows "9人讨论".
        String discussCount = "01".equals(hotTopicBean.getType()) ? hotTopicBean.getCommentCount() : hotTopicBean.getAttendCount();
        holder.tv_comment.setText((TextUtils.isEmpty(discussCount) ? "0" : discussCount) + "人讨论");
        return view;
    }

    /**
     * The fields are package-visible so that HotTopicListAdapter$ViewHolder$$ViewBinder can assign
     * and clear them directly.
     */
    class ViewHolder {

        @BindView(R.id.iv_hot_topic)
        ImageView iv_hot_topic;
        @BindView(R.id.tv_hot_topic_title)
        TextView tv_hot_topic_title;
        @BindView(R.id.tv_hot_topic_content)
        TextView tv_hot_topic_content;
        @BindView(R.id.tv_scan_count)
        TextView tv_scan_count;
        @BindView(R.id.tv_comment)
        TextView tv_comment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
