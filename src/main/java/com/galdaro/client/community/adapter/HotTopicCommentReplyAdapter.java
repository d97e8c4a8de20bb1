/*
 * Shows the replies under one comment as one text line per reply, with user names coloured through
 * Html.fromHtml. HotTopicCommentListAdapter creates one of these per comment row, passing either
 * the full reply list or its first five. It may later swap in the full list with setNewData and
 * then call notifyDataSetChanged.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.community.model.HotTopicCommentListResult.CommentResultBean;

import java.util.ArrayList;
import java.util.List;

public class HotTopicCommentReplyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference. A null list in the constructor keeps this empty default.
     */
    private List<CommentResultBean.ToCommentListBean> mDatas = new ArrayList<CommentResultBean.ToCommentListBean>();

    public HotTopicCommentReplyAdapter(Context mContext, List<CommentResultBean.ToCommentListBean> datas) {
        this.mContext = mContext;
        if (datas != null)
            this.mDatas = datas;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_comment_reply, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CommentResultBean.ToCommentListBean replyInfo = mDatas.get(i);
        // Example: fromUserId "7" with toUserId "7", or any reply with toUserId "0", renders
        // "name：content". fromUserId "7" with toUserId "9" renders "name回复toName：content". In both
        // forms the names appear in #FF7200.
        if (replyInfo.getFromUserId().equals(replyInfo.getToUserId()) || "0".equals(replyInfo.getToUserId()))
            holder.tv_reply_content.setText(Html.fromHtml("<font color=\"#FF7200\">" + replyInfo.getFromUserName() + "：</font>" + replyInfo.getContent()));
        else
            holder.tv_reply_content.setText(Html.fromHtml("<font color=\"#FF7200\">" + replyInfo.getFromUserName() + "</font>" + "回复" + "<font color=\"#FF7200\">" + replyInfo.getToUserName() + "：</font>" + replyInfo.getContent()));
        return view;
    }

    /**
     * This only replaces the reference. The caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setNewData(List<CommentResultBean.ToCommentListBean> replyInfos) {
        mDatas = replyInfos;
    }

    /**
     * The holder keeps the single text view, so a recycled row skips the findViewById lookup.
     */
    class ViewHolder {

        private TextView tv_reply_content;

        public ViewHolder(View view) {

            tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);

        }
    }
}
