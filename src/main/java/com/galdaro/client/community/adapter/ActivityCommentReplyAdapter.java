/*
 * Shows one line of text for each reply in a comment's nested reply list. getView reuses rows
 * through the holder tag and builds each line as HTML. The sender's name is colored and followed
 * either by the content or by the receiver's colored name and then the content. setNewData swaps
 * in another list, and the caller must call notifyDataSetChanged afterwards.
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
import com.galdaro.client.community.model.ActivityCommentResult;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentReplyAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as given, so ActivityCommentListAdapter can pass either a five-item slice or the full
     * reply list.
     */
    private List<ActivityCommentResult.CommentListBean.SubCommentList> mDatas = new ArrayList<>();

    public ActivityCommentReplyAdapter(Context context, List<ActivityCommentResult.CommentListBean.SubCommentList> replyDatas) {
        this.mContext = context;
        if (replyDatas != null) {
            this.mDatas = replyDatas;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_comment_reply, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityCommentResult.CommentListBean.SubCommentList replayInfo = mDatas.get(position);
        // A reply addressed to its own sender or to user id "0" shows as the sender's name, a
        // colon and the content; otherwise the sender's and receiver's names are joined by fixed
        // text before the colon and the content.
        if (replayInfo.getFromUserId().equals(replayInfo.getToUserId()) || "0".equals(replayInfo.getToUserId())) {
            holder.tv_reply_content.setText(Html.fromHtml("<font color=\"#849DFE\">" + replayInfo.getFromUserName() + "：</font>" + replayInfo.getContent()));
        } else {
            holder.tv_reply_content.setText(Html.fromHtml("<font color=\"#849DFE\">" + replayInfo.getFromUserName() + "</font>回复<font color=\"#849DFE\">" + replayInfo.getToUserName() + "：</font>" + replayInfo.getContent()));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_reply_content;

        public ViewHolder(View view) {
            tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);
        }
    }

    //界面刷新数据
    public void setNewData(List<ActivityCommentResult.CommentListBean.SubCommentList> commentReplyInfos) {
        // Does not refresh the view by itself, so the caller follows it with notifyDataSetChanged.
        mDatas = commentReplyInfos;
    }
}
