/*
 * Lists the replies under one comment, each rendered as a single line of HTML-styled text. getView
 * reuses rows through a tagged holder and builds the text from the reply's user names and content.
 * setNewData swaps the list, and the owning list adapter calls notifyDataSetChanged afterwards.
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
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult;

import java.util.ArrayList;
import java.util.List;

public class CommonTopicCommentReplyAdapter extends BaseAdapter {
	private List<NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList> mDatas = new ArrayList<>();
	private Context mContext;

	public CommonTopicCommentReplyAdapter(Context context, List<NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList> list) {
		this.mContext = context;
		if (list != null) {
			this.mDatas = list;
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

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_comment_reply, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList item = mDatas.get(position);

		// A reply names a second user only when its target is someone other than its author and
		// the target id is not "0". For example, a reply from 12 to 30 reads "A回复B：text", while
		// one from 12 to 12, or to "0", reads "A：text". The names sit in font tags so that only
		// they are tinted.
		if (!item.getFromUserId().equals(item.getToUserId()) && !"0".equals(item.getToUserId())) {//不是同一人
			holder.tv_reply_content.setText(Html.fromHtml("" + "<font color=\"#849DFE\">" + item.getFromUserName() + "</font>" + "回复" + "<font color=\"#849DFE\">" + item.getToUserName() + "：</font>" + item.getContent()));
		} else {
			holder.tv_reply_content.setText(Html.fromHtml("" + "<font color=\"#849DFE\">" + item.getFromUserName() + "：</font>" + item.getContent()));
		}

		return convertView;
	}

	/**
	 * Stores the new list reference without notifying, so the caller must trigger the redraw.
	 */
	public void setNewData(List<NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList> mDatas) {
		this.mDatas = mDatas;
	}

	class ViewHolder {
		private TextView tv_reply_content;

		/**
		 * Looks the view up directly with findViewById instead of through a binder class.
		 */
		public ViewHolder(View view) {
			tv_reply_content = (TextView) view.findViewById(R.id.tv_reply_content);
		}
	}
}
