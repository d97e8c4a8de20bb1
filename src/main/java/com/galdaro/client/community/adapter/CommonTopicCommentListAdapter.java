/*
 * Shows topic comments as rows, each with an avatar, author, relative date, text and a nested list
 * of replies. getView reuses rows through a tagged ViewHolder, then builds a
 * CommonTopicCommentReplyAdapter for each row's replies. Long reply lists are cut to five until
 * the user taps the expand control. Taps on a reply are passed to the OnCommentClickListener along
 * with the parent comment's id, the parent view group and the row position.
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
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult;

import java.util.ArrayList;
import java.util.List;

public class CommonTopicCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NeighborhoodInteractionCommentListResult.CommentListInfo> mCommentDatas = new ArrayList<>();
	private OnCommentClickListener onCommentClickListener;

	public CommonTopicCommentListAdapter(Context mContext, List<NeighborhoodInteractionCommentListResult.CommentListInfo> mCommentDatas, OnCommentClickListener onCommentClickListener) {
		this.mContext = mContext;
		if (mCommentDatas != null) {
			this.mCommentDatas = mCommentDatas;
		}

		this.onCommentClickListener = onCommentClickListener;
	}

	/**
	 * A null list is ignored, and nothing is notified here, so the caller must call
	 * notifyDataSetChanged for the view to show the new data.
	 */
	public void setCommentDatas(List<NeighborhoodInteractionCommentListResult.CommentListInfo> mCommentDatas) {
		if (mCommentDatas != null) {
			this.mCommentDatas = mCommentDatas;
		}
	}

	/**
	 * Returns "0" for null or empty data, otherwise the topic id (not the comment id) of the last
	 * comment.
	 */
	public String getTopicCommentLastID() {
		if (mCommentDatas == null || mCommentDatas.isEmpty()) {
			return "0";
		}
		return mCommentDatas.get(mCommentDatas.size() - 1).getTopicId();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_comment_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NeighborhoodInteractionCommentListResult.CommentListInfo item = mCommentDatas.get(position);
		// The avatar is requested on every call, for reused rows too, and is shown clipped to a
		// circle with a placeholder until it loads.
		ImageLoader.with(mContext)
				.url(StringUtil.checkUrlProfix(item.getFromUserImg()))
				.placeholder(R.drawable.img_h_portrait_o)
				.error(R.drawable.img_h_portrait_o)
				.asCircle()
				.dontAnimate()
				.into(holder.iv_user_img);
		holder.tv_date.setText(TimeUtil.descToNow(item.getCreateDate()));
		holder.tv_username.setText(item.getFromUserName());
		holder.tv_content.setText(item.getContent());

		final List<NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList> toTopicCommentList = item.getToTopicCommentList();
		if (toTopicCommentList != null && toTopicCommentList.size() > 0) {
			holder.rl_spread_all.setVisibility(View.VISIBLE);

			final CommonTopicCommentReplyAdapter mCommentReplyAdapter;
			
			// A collapsed comment with more than five replies shows only the first five. isSpread
			// lives on the model, so once a comment is expanded, its row stays expanded when
			// rebuilt. For example, 8 replies show 5 until the tap, then all 8.
			if(toTopicCommentList.size()>5&&!item.isSpread()){
				holder.tv_spread_all.setVisibility(View.VISIBLE);
				// each row gets its own list so visible rows don't share replies
				mTempCommentReplyInfos = new ArrayList<>();
				for(int i=0;i<5;i++){
					mTempCommentReplyInfos.add(toTopicCommentList.get(i));
				}
				mCommentReplyAdapter = new CommonTopicCommentReplyAdapter(mContext, mTempCommentReplyInfos);
				
				final ViewHolder spreadHolder = holder;
				holder.tv_spread_all.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Marking the item first means that the next getView for this comment
						// takes the full-list branch, even after the row is recycled.
						item.setSpread(true);
						spreadHolder.tv_spread_all.setVisibility(View.GONE);
						// setNewData does not notify on its own, so this explicit
						// notifyDataSetChanged is what makes the nested list grow.
						mCommentReplyAdapter.setNewData(toTopicCommentList);
						mCommentReplyAdapter.notifyDataSetChanged();
					}
				});
			}else{
				// A comment with five or fewer replies, or one already expanded, shows the full
				// list. The expand control is hidden, since a reused row may have left it visible.
				mCommentReplyAdapter = new CommonTopicCommentReplyAdapter(mContext, toTopicCommentList);
				holder.tv_spread_all.setVisibility(View.GONE);
			}
			
			holder.lv_reply.setAdapter(mCommentReplyAdapter);

			holder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
					// itemPosition indexes the full list. That also holds while the comment is
					// collapsed, because the shown replies are the full list's first five in the
					// same order.
					onCommentClickListener.onItemReplyClick(toTopicCommentList.get(itemPosition), item.getCommentId(), parent, position);
				}
			});
		} else {
			holder.rl_spread_all.setVisibility(View.GONE);
		}

		

		return convertView;
	}

	public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
		this.onCommentClickListener = onCommentClickListener;
	}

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

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	//回复评论回调
	public interface OnCommentClickListener {
		void onItemReplyClick(NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList toTopicComment, String commentId, ViewGroup parent, int position);
	}
	
	private List<NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList> mTempCommentReplyInfos = new ArrayList<>();
}
