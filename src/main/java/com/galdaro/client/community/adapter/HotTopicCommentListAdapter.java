/*
 * Fills a list of topic comments, one row per comment, each with an avatar, author, relative date,
 * text and a nested list of replies. getView reuses the row's ViewHolder, whose fields ButterKnife
 * fills through the binder, binds the comment at that position and gives the nested
 * NoScrollListView its own HotTopicCommentReplyAdapter. When a comment has more than five replies
 * and has not been expanded, only the first five are shown together with tv_spread_all. Tapping
 * tv_spread_all marks the comment bean as spread, so later rebinds show every reply. A tap on a
 * reply goes to the OnCommentClickListener with the reply, the comment id, the parent list and the
 * row position.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollListView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.HotTopicCommentListResult.CommentResultBean;

import java.util.ArrayList;
import java.util.List;

/*热点话题评论列表adapter*/
public class HotTopicCommentListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is held by reference. A null list keeps this empty default, so getCount returns 0.
     */
    private List<CommentResultBean> mCommentDatas = new ArrayList<>();  //评论实体对象
    /**
     * Only the list from the most recent collapsed bind is held here. Earlier lists stay reachable
     * through the reply adapters that were given them.
     */
    private List<CommentResultBean.ToCommentListBean> mTempCommentReplyInfos = new ArrayList<>();
    private OnCommentClickListener onCommentClickListener;//点击list item监听

    public HotTopicCommentListAdapter(Context mContext, List<CommentResultBean> commentDatas, OnCommentClickListener onCommentClickListener) {
        this.mContext = mContext;
        if (commentDatas != null)
            mCommentDatas = commentDatas;
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * A null argument is ignored and the current list is kept. No notifyDataSetChanged is called
     * here, so the caller must call it to redraw.
     */
    public void setCommentDatas(List<CommentResultBean> commentDatas) {
        if (commentDatas != null)
            this.mCommentDatas = commentDatas;
    }

    /*只要返回的集合总值不为0,就返回集合最后一条对应id*/
    public String getTopicCommentLastID() {
        return mCommentDatas == null || mCommentDatas.isEmpty() ? "0" : mCommentDatas.get(mCommentDatas.size() - 1).getEssenceId();    //需要传递最后一条comment数据的ID，如果comment集合总大小为0，则传递0
    }

    @Override
    public int getCount() {
        return mCommentDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mCommentDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items shift and is not stable across
        // data updates.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            // The row is inflated with no parent, so the layout_* attributes on the root of the
            // row layout are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_comment_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row brings its old holder and its old visibilities. Every visibility
            // below is set on each pass so the previous comment's state does not show.
            holder = (ViewHolder) view.getTag();
        }
        final CommentResultBean commentInfo = mCommentDatas.get(position);
        ImageLoader.with(mContext)
                .url(StringUtil.checkUrlProfix(commentInfo.getFromUserImg()))
                .placeholder(R.drawable.img_h_portrait_o)
                .error(R.drawable.img_h_portrait_o)
                .asCircle()
                .dontAnimate()
                .into(holder.iv_user_img);

        holder.tv_date.setText(TimeUtil.descToNow(commentInfo.getCreateDate()));
        holder.tv_username.setText(commentInfo.getFromUserName());
        holder.tv_content.setText(commentInfo.getContent());

        final List<CommentResultBean.ToCommentListBean> toTopicCommentList = commentInfo.getToCommentList();  //对该评论回复内容为集合
        if (toTopicCommentList != null && toTopicCommentList.size() > 0) {
            holder.rl_spread_all.setVisibility(View.VISIBLE);
            final HotTopicCommentReplyAdapter commentReplyAdapter;
            // Example: an unexpanded comment with 8 replies shows replies 0 to 4 plus
            // tv_spread_all. A comment with exactly 5 replies, or any comment whose isSpread is
            // true, takes the else branch and shows all of its replies.
            if (toTopicCommentList.size() > 5 && !commentInfo.isSpread()) {
                holder.tv_spread_all.setVisibility(View.VISIBLE);
                // each row keeps its own list of the first five replies
                mTempCommentReplyInfos = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    mTempCommentReplyInfos.add(toTopicCommentList.get(i));
                }
                commentReplyAdapter = new HotTopicCommentReplyAdapter(mContext, mTempCommentReplyInfos);
                holder.tv_spread_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored on the comment bean, so the comment stays expanded
                        // after its row scrolls away and is rebound.
                        commentInfo.setSpread(true);
                        holder.tv_spread_all.setVisibility(View.GONE);
                        // The same adapter is switched to the full list and redrawn in place,
                        // without building a new adapter.
                        commentReplyAdapter.setNewData(toTopicCommentList);
                        commentReplyAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                commentReplyAdapter = new HotTopicCommentReplyAdapter(mContext, toTopicCommentList);
                holder.tv_spread_all.setVisibility(View.GONE);
            }
            holder.lv_reply.setAdapter(commentReplyAdapter);
            // The tapped index is read from the full reply list. The collapsed list holds the
            // first five items in the same order, so index i names the same reply either way.
            holder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    onCommentClickListener.onItemReplyClick(toTopicCommentList.get(i), commentInfo.getCommentId(), parent, position);
                }
            });
        } else {
            // This resets recycled rows whose previous comment had replies.
            holder.rl_spread_all.setVisibility(View.GONE);
        }
        return view;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * parent and position are passed through from getView, so the receiver can find the row that
     * owns the tapped reply.
     */
    public interface OnCommentClickListener {
        void onItemReplyClick(CommentResultBean.ToCommentListBean reply, String id, ViewGroup parent, int position);
    }

    /*控件优化类*/
    class ViewHolder {
        @BindView(R.id.iv_user_img)
        ImageView iv_user_img;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.rl_spread_all)
        RelativeLayout rl_spread_all;
        @BindView(R.id.lv_reply)
        NoScrollListView lv_reply;

        @BindView(R.id.tv_spread_all)
        TextView tv_spread_all;

        /**
         * ButterKnife.bind fills the annotated fields through
         * HotTopicCommentListAdapter$ViewHolder$$ViewBinder. It fails here if any of the seven ids
         * is missing from the row layout.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
