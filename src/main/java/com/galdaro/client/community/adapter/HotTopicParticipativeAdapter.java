/*
 * Shows replies to a hot topic as BaseAdapter rows, one per HotTopicSubInfo. getView inflates
 * adapter_common_topic_item only when no recycled row is offered and keeps its ViewHolder in the
 * row's tag. It then refills every view from the item at that position: name, content, relative
 * time, praise and comment counts, round avatar and an optional image grid. Tapping a grid image
 * opens PicShowActivity at that image. Tapping the praise area passes the position and that row's
 * praise icon and count views to the OnListItemClickListener given at construction. The list is
 * kept by reference, so the owner's changes to it show once the adapter is notified.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.CommonImageAdapter;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.community.model.HotTopicSubListResult;

import java.util.ArrayList;
import java.util.List;

public class HotTopicParticipativeAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so a null list from the constructor yields zero rows instead of failing in
	 * getCount; a non-null list replaces it as the same object.
	 */
	private List<HotTopicSubListResult.HotTopicSubInfo> mDatas = new ArrayList<>();
	/**
	 * Called on every praise tap with no null check, so it must be non-null while rows are on
	 * screen.
	 */
	public OnListItemClickListener onListItemClickListener;
	public HotTopicParticipativeAdapter(Context mContext, List<HotTopicSubListResult.HotTopicSubInfo> mDatas,OnListItemClickListener onListItemClickListener) {
		super();
		this.mContext = mContext;
		if (mDatas != null) {
			this.mDatas = mDatas;
		}
		this.onListItemClickListener = onListItemClickListener;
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row arrives with the previous item's state, so every view below is reset on
		// each call; a branch that skipped a view would leave stale content on it.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_topic_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HotTopicSubListResult.HotTopicSubInfo info = mDatas.get(position);
		// An empty or null user name shows a fixed placeholder nickname instead.
		holder.tv_username.setText(!TextUtils.isEmpty(info.getUserName()) ? info.getUserName() : "未填写昵称");
		// Content is hidden with GONE when empty so the row takes no space for it.
		if (!TextUtils.isEmpty(info.getContent())) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(StringUtil.changeLableColor(info.getContent()));
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}
		holder.tv_discuss_time.setText(TimeUtil.descToNow(info.getCreateDate()));
		holder.tv_praise_count.setText(String.valueOf(info.getBelaudCount()));
		holder.tv_discuss_count.setText(String.valueOf(info.getCommentCount()));

		// Only the exact value "00" draws the gray icon and #AAAAAA count; any other value, null
		// included, gives the orange icon and #FF7200 count.
		if ("00".equals(info.getIsBelaud())) {
			holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
			holder.tv_praise_count.setTextColor(Color.parseColor("#AAAAAA"));
		} else {
			holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
			holder.tv_praise_count.setTextColor(Color.parseColor("#FF7200"));
		}
		// The same portrait drawable serves as placeholder while loading and as fallback on error,
		// and the result is cropped to a circle.
		ImageLoader.with(mContext)
				.url(StringUtil.checkUrlProfix(info.getUserImg()))
				.placeholder(R.drawable.img_h_portrait_o)
				.error(R.drawable.img_h_portrait_o)
				.asCircle()
				.dontAnimate()
				.into(holder.iv_user_img);
		//话题图片
		final ArrayList<String> imgList;
		// The image string is split by StringUtil into URLs; a non-empty string that yields no
		// URLs still hides the grid.
		if (!TextUtils.isEmpty(info.getImgUrl())) {
			holder.gv_topic_img.setVisibility(View.VISIBLE);
			imgList = StringUtil.stringToHttpImgsArrayList(info.getImgUrl(), null);
			if (imgList != null && imgList.size() > 0) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.gv_topic_img.getLayoutParams();
				// Exactly four images get two columns plus a 95dp right margin, forming a 2x2
				// block; any other count uses three columns, e.g. 5 images fill 3 then 2. Both
				// branches set rightMargin because the params object is reused by recycled rows.
				if (imgList.size() == 4) {
					holder.gv_topic_img.setNumColumns(2);
					params.rightMargin = DisplayUtil.dip2px(mContext, 95);
				} else {
					holder.gv_topic_img.setNumColumns(3);
					params.rightMargin = DisplayUtil.dip2px(mContext, 0);
				}
				// A new image adapter and click listener are installed on each bind, replacing
				// those of the row's previous item.
				final CommonImageAdapter adapter = new CommonImageAdapter(mContext,imgList);
				holder.gv_topic_img.setAdapter(adapter);
				holder.gv_topic_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, PicShowActivity.class);
						intent.putExtra("picList",imgList);
						intent.putExtra("index",position);
						mContext.startActivity(intent);
					}
				});
			} else {
				holder.gv_topic_img.setVisibility(View.GONE);
			}
		} else {
			holder.gv_topic_img.setVisibility(View.GONE);
		}
		// Reassigned on each bind, so a recycled row reports its current position and holder.
		holder.rl_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onListItemClickListener.onPraiseClick(position,holder.iv_praise_icon,holder.tv_praise_count);
			}
		});

		return convertView;
	}

	/**
	 * Receives the row position together with that row's praise icon and count views, which the
	 * implementer may change directly.
	 */
	public interface OnListItemClickListener{
		public void onPraiseClick(int position,ImageView iv_praise_icon,TextView tv_praise_count);
	}

	/**
	 * One holder per inflated row; ButterKnife.bind fills its fields from the view passed in.
	 */
	class ViewHolder {
		@BindView(R.id.iv_user_img)
		ImageView iv_user_img;
		@BindView(R.id.tv_username)
		TextView tv_username;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.gv_topic_img)
		GridView gv_topic_img;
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

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
