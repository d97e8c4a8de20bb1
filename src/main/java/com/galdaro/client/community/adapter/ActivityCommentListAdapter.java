/*
 * Supplies a ListView with comment rows, each showing the author's avatar, name, text, an image
 * grid, time and praise count, plus a nested list of replies. getView reuses row views through the
 * ViewHolder kept in each row's tag and fills them from the CommentListBean at that position.
 * Praise taps, reply-box taps and taps on a single reply are forwarded to the
 * OnCommentClickListener given at construction. Replies are handed to an
 * ActivityCommentReplyAdapter; when a comment has more than five and is not marked spread, only
 * the first five appear until the expand text is tapped.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.CommonImageAdapter;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollGridView;
import com.pelreren.lib.view.NoScrollListView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.community.model.ActivityCommentResult;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount works when the constructor or setCommentDatas receives null; a
     * given list is kept as is, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private List<ActivityCommentResult.CommentListBean> mCommentDatas = new ArrayList<>();
    /**
     * Replaced by a new list each time a collapsed row is drawn, and filled with that row's first
     * five replies.
     */
    private List<ActivityCommentResult.CommentListBean.SubCommentList> mTempCommentReplyInfos = new ArrayList<>();
    private OnCommentClickListener onCommentClickListener;

    public ActivityCommentListAdapter(Context context, List<ActivityCommentResult.CommentListBean> commentDatas, OnCommentClickListener onCommentClickListener) {
        this.mContext = context;
        if (commentDatas != null) {
            this.mCommentDatas = commentDatas;
        }
        this.onCommentClickListener = onCommentClickListener;
    }

    /**
     * A null argument keeps the current list, but the view is still refreshed.
     */
    public void setCommentDatas(List<ActivityCommentResult.CommentListBean> commentDatas) {
        if (commentDatas != null) {
            this.mCommentDatas = commentDatas;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last comment in the list, or "0" when the list is empty; for comments
     * [a, b, c] it returns c's id.
     */
    public String getCommentLastID() {
        return mCommentDatas == null || mCommentDatas.isEmpty() ? "0" : mCommentDatas.get(mCommentDatas.size() - 1).getCommentId();
    }

    @Override
    public int getCount() {
        return mCommentDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and bound once, and recycled rows bring back their holder through
        // the tag; every branch below therefore sets both the shown and the hidden state so that
        // data from a previous comment does not remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActivityCommentResult.CommentListBean commentInfo = mCommentDatas.get(position);
        //用户头像
        ImageLoader.with(mContext)
                .url(StringUtil.checkUrlProfix(commentInfo.getFromUserImg()))
                .placeholder(R.drawable.img_h_portrait_o)
                .error(R.drawable.img_h_portrait_o)
                .asCircle()
                .dontAnimate()
                .into(holder.iv_user_img);

        //用户昵称
        holder.tv_username.setText(TextUtils.isEmpty(commentInfo.getFromUserName()) ? "未填写昵称" : commentInfo.getFromUserName());
        //评论文字内容
        if (!TextUtils.isEmpty(commentInfo.getContent())) {

            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(StringUtil.changeLableColor(commentInfo.getContent()));
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        //评论时间
        holder.tv_discuss_time.setText(TimeUtil.descToNow(commentInfo.getCreateDate()));
        //点赞数量
        holder.tv_praise_count.setText(String.valueOf(commentInfo.getBelaudCount()));

        // Only the exact value "00" selects the gray icon and its text color; any other value,
        // including null, selects the orange icon and color.
        if ("00".equals(commentInfo.getIsBelaud())) {
            holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
            holder.tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
            holder.tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
        }
        //评论图片
        if (!TextUtils.isEmpty(commentInfo.getImgUrl())) {
            holder.gv_topic_img.setVisibility(View.VISIBLE);
            // The grid is hidden when this returns null or an empty list, even though imgUrl
            // itself was not empty.
            final ArrayList imgList = StringUtil.stringToHttpImgsArrayList(commentInfo.getImgUrl(), null);
            if (imgList != null && imgList.size() > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.gv_topic_img.getLayoutParams();
                // Exactly four images use two columns with a 95dp right margin; every other count
                // uses three columns with no margin, so five images give three columns over two
                // rows.
                if (imgList.size() == 4) {
                    holder.gv_topic_img.setNumColumns(2);
                    layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 95);
                } else {
                    holder.gv_topic_img.setNumColumns(3);
                    layoutParams.rightMargin = DisplayUtil.dip2px(mContext, 0);
                }
                CommonImageAdapter imgAdapter = new CommonImageAdapter(mContext, imgList);
                holder.gv_topic_img.setAdapter(imgAdapter);
                holder.gv_topic_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int imgPosition, long id) {
                        // Opens the picture viewer with the whole image list and the tapped index.
                        Intent intent = new Intent(mContext, PicShowActivity.class);
                        intent.putExtra("picList", imgList);
                        intent.putExtra("index", imgPosition);
                        mContext.startActivity(intent);

                    }
                });
            } else {
                holder.gv_topic_img.setVisibility(View.GONE);
            }

        } else {
            holder.gv_topic_img.setVisibility(View.GONE);
        }

        //点赞
        holder.rl_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and count views are passed along so the listener can update this row
                // directly.
                onCommentClickListener.onPraiseClick(position, holder.iv_praise_icon, holder.tv_praise_count);
            }
        });

        //评论按钮
        holder.rl_discusss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onShowReplyEditTextClick(position);
            }
        });

        final List<ActivityCommentResult.CommentListBean.SubCommentList> toTopicCommentList = commentInfo.getSubCommentList();
        if (toTopicCommentList != null && toTopicCommentList.size() > 0) {
            holder.rl_spread_all.setVisibility(View.VISIBLE);
            final ActivityCommentReplyAdapter replyAdapter;
            // A comment with more than five replies that is not yet spread, for example eight
            // replies, shows its first five and the expand text; with five or fewer replies, or
            // once the comment is spread, the full list is shown.
            if (toTopicCommentList.size() > 5 && !commentInfo.isSpread()) { //大于5条则可以展开
                holder.tv_spread_all.setVisibility(View.VISIBLE);
                // A fresh list is needed for each row because the reply adapter keeps the list it
                // is given.
                mTempCommentReplyInfos = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    mTempCommentReplyInfos.add(toTopicCommentList.get(i));
                }
                replyAdapter = new ActivityCommentReplyAdapter(mContext, mTempCommentReplyInfos);
                //只显示5条，需添加展开按钮
                holder.tv_spread_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spread flag is stored on the bean, so a later redraw of this
                        // comment, even in a recycled row, takes the full-list branch without the
                        // expand text.
                        commentInfo.setSpread(true);
                        holder.tv_spread_all.setVisibility(View.GONE);
                        replyAdapter.setNewData(toTopicCommentList);
                        replyAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                replyAdapter = new ActivityCommentReplyAdapter(mContext, toTopicCommentList);
                holder.tv_spread_all.setVisibility(View.GONE);
            }
            holder.lv_reply.setAdapter(replyAdapter);
            holder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The index is looked up in the full reply list; because the collapsed list
                    // holds its first five entries, positions 0 to 4 refer to the same replies.
                    onCommentClickListener.onItemReplyClick(toTopicCommentList.get(position));
                }
            });
        } else {
            holder.rl_spread_all.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_user_img)
        ImageView iv_user_img;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.gv_topic_img)
        NoScrollGridView gv_topic_img;
        @BindView(R.id.tv_discuss_time)
        TextView tv_discuss_time;
        @BindView(R.id.rl_praise)
        RelativeLayout rl_praise;
        @BindView(R.id.iv_praise_icon)
        ImageView iv_praise_icon;
        @BindView(R.id.tv_praise_count)
        TextView tv_praise_count;
        @BindView(R.id.rl_discusss)
        RelativeLayout rl_discusss;
        @BindView(R.id.iv_discuss_icon)
        ImageView iv_discuss_icon;
        @BindView(R.id.tv_discuss_count)
        TextView tv_discuss_count;
        @BindView(R.id.rl_spread_all)
        RelativeLayout rl_spread_all;
        @BindView(R.id.lv_reply)
        NoScrollListView lv_reply;
        @BindView(R.id.tv_spread_all)
        TextView tv_spread_all;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Set once for each inflated row, because getView never writes to this view again.
            tv_discuss_count.setText("回复");
        }
    }

    /**
     * Receives row actions as either the comment's position or the tapped reply.
     */
    public interface OnCommentClickListener {
        public void onPraiseClick(int position, ImageView iv_praise_icon, TextView tv_praise_count);

        public void onShowReplyEditTextClick(int position);

        public void onItemReplyClick(ActivityCommentResult.CommentListBean.SubCommentList replyInfo);
    }

}
