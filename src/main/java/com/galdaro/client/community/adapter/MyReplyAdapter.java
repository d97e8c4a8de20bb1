/*
 * Supplies rows for a list of the user's replies, one row per TopicInfo. Each row shows the reply
 * text and how long ago it was posted, plus a preview of what was replied to. For a topic the
 * preview is the topic's first image and its content. For an essence it is either the
 * sub-essence's first image and sub-content, or the essence's first image and title. Delete taps
 * and whole-row taps go to the OnReplyClickListener with the row position.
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
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.List;

public class MyReplyAdapter extends BaseAdapter {
	//上下文环境
	private Context mContext;
	//数据
	private List<TopicInfo> mDatas;
	//回复点击事件，跳转到帖子详情的点击事件等
	private OnReplyClickListener onReplyClickListener;

	/**
	 * The list is stored by reference, not copied, so later changes the caller makes to it show up
	 * once the list is redrawn; a null list leaves mDatas unset.
	 */
	public MyReplyAdapter(Context context, List<TopicInfo> list,
			OnReplyClickListener onReplyClickListener) {
		this.mContext = context;
		if(list != null){
			this.mDatas = list;
		}
		this.onReplyClickListener = onReplyClickListener;
		
	}
	/**
	 * Gives the topic id of the last row, or "0" when there is no list or it is empty.
	 */
	public String getLastTopicId() {
		
		if (mDatas == null || mDatas.isEmpty()) {
			return "0";
		}
		return mDatas.get(mDatas.size() - 1).getTopicId();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; a recycled row brings its
		// holder in the tag, so every view below is set again on each call to replace the previous
		// row's values.
		if (convertView == null) {
			//布局文件转换成view
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_relpy_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//获取这一行的数据
		TopicInfo mReplyInfo = mDatas.get(position);
		//如果帖子id不为空，并且精华id为0（说明这个回复是回复帖子，而不是精华的回复）
		if (!TextUtils.isEmpty(mReplyInfo.getTopicId())&&"0".equals(mReplyInfo.getEssenceId())) {
			//图片集合
			List<String> imgUrls;
			//从后台获取的图片路径转换成网络路径的集合
			imgUrls = StringUtil.stringToHttpImgsArrayList(
					mReplyInfo.getImgUrl(), ",");
			
			// Only the first URL of the split list is loaded. For example, two URLs separated by a
			// comma show just the first one.
			if (imgUrls != null && imgUrls.size() > 0) {
				//显示图片
				viewHolder.iv_topic_img.setVisibility(View.VISIBLE);
				//加载第一张图片
				ImageLoader.with(mContext)
						.url(StringUtil.checkUrlProfix(imgUrls.get(0)))
						.placeholder(R.drawable.icon_default_img_52x52)
						.error(R.drawable.icon_default_img_52x52)
						.dontAnimate().into(viewHolder.iv_topic_img);
			} else {
				//没有图片时隐藏
				viewHolder.iv_topic_img.setVisibility(View.GONE);
			}
			// This branch runs when the topic id is not empty and the essence id is exactly "0".
			// For example, topicId "12" with essenceId "0" lands here, while topicId "0" with
			// essenceId "5" goes to the essence branch.
			viewHolder.tv_topic_content.setText(mDatas.get(position).getContent());
		}else if("0".equals(mReplyInfo.getTopicId())&&!TextUtils.isEmpty(mReplyInfo.getEssenceId())){
			//如果子精华id不等于0，显示子精华的图片和内容
			if(!"0".equals(mReplyInfo.getSubEssenceId())){
				// Any sub-essence id other than "0", null included, selects the sub-essence image
				// and sub-content; only "0" falls back to the essence image and title.
				List<String>subImgUrls;
				subImgUrls = StringUtil.stringToHttpImgsArrayList(
						mReplyInfo.getSubImgUrl(), ",");
				// Both essence previews crop the image to the centre, which the topic preview
				// above does not request.
				if (subImgUrls != null && subImgUrls.size() > 0) {
					//显示图片
					viewHolder.iv_topic_img.setVisibility(View.VISIBLE);
					//加载第一张图片
					ImageLoader.with(mContext)
							.url(StringUtil.checkUrlProfix(subImgUrls.get(0)))
							.placeholder(R.drawable.icon_default_img_52x52)
							.error(R.drawable.icon_default_img_52x52).scale(SingleConfig.SCALE_CENTER_CROP)
							.dontAnimate().into(viewHolder.iv_topic_img);
				} else {
					viewHolder.iv_topic_img.setVisibility(View.GONE);
				}
				viewHolder.tv_topic_content.setText(mDatas.get(position).getSubContent());
			}else{
				List<String>imgUrls;
				imgUrls = StringUtil.stringToHttpImgsArrayList(
						mReplyInfo.getImgUrl(), ",");
				if (imgUrls != null && imgUrls.size() > 0) {
					//显示图片
					viewHolder.iv_topic_img.setVisibility(View.VISIBLE);
					//加载第一张图片
					ImageLoader.with(mContext)
							.url(StringUtil.checkUrlProfix(imgUrls.get(0)))
							.placeholder(R.drawable.icon_default_img_52x52)
							.error(R.drawable.icon_default_img_52x52).scale(SingleConfig.SCALE_CENTER_CROP)
							.dontAnimate().into(viewHolder.iv_topic_img);
				} else {
					viewHolder.iv_topic_img.setVisibility(View.GONE);
				}
				// With no sub-essence, the essence's title is shown rather than its content.
				viewHolder.tv_topic_content.setText(mDatas.get(position).getTitle());
			}
		}else{
			// Rows of any other kind show no topic image or text.
			viewHolder.iv_topic_img.setVisibility(View.GONE);
			// Clearing the text matters because a recycled row could still hold the previous row's
			// preview.
			viewHolder.tv_topic_content.setText("");
		}
		//这里设置的是回复的内容
		viewHolder.tv_reply_content.setText(mDatas.get(position).getCommentContent());
		//设置评论时间，也就是回复的时间
		viewHolder.tv_reply_time.setText(TimeUtil.descToNow(mDatas.get(position).getCommentCreateDate()));
		/*
		 * 点击删除
		 * */
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			// A new listener is set on every bind, so the captured position always matches the row
			// being shown, even after the view is recycled.
			@Override
			public void onClick(View v) {
				// The delete tap does nothing when no listener was given.
				if(onReplyClickListener != null){
					onReplyClickListener.onDeleteReplyClick(position);
				}
			}
		});
		//点击布局跳转
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReplyClickListener.onItemClick(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		//这里使用@BindView注解，绑定id
		@BindView(R.id.tv_topic_content)
		TextView tv_topic_content;
		@BindView(R.id.iv_topic_img)
		ImageView iv_topic_img;
		@BindView(R.id.tv_reply_content)
		TextView tv_reply_content;
		@BindView(R.id.tv_reply_time)
		TextView tv_reply_time;
		@BindView(R.id.tv_delete)
		TextView tv_delete;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	/*
	 * 回复列表点击监听事件，包括删除回复和条目点击
	 * */
	public interface OnReplyClickListener {

		/**
		 * index is the adapter position of the row whose delete control was tapped.
		 */
		public void onDeleteReplyClick(int index);
		
		/**
		 * index is the adapter position of the tapped row.
		 */
		public void onItemClick(int index);
	}
}
