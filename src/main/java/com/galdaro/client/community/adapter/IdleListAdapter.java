/*
 * Lists TopicInfo entries as BaseAdapter rows showing avatar, name, posting time, text, an
 * optional price, praise and comment counts, and a horizontal image strip. getView reuses the
 * ViewHolder kept in the row's tag and rebinds every view from the item at that position. The
 * image strip is a RecyclerView driven by the inner ImageAdapter, whose taps open PicShowActivity
 * on the chosen picture. Praise-area taps and taps elsewhere on the row both go to the
 * OnCommentClickListener given at construction. getLastTopicId reads the id of the final item in
 * the same list.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class IdleListAdapter extends BaseAdapter{

	/**
	 * Starts empty so a null constructor argument gives zero rows; a non-null list is used as the
	 * same object.
	 */
	private List<TopicInfo> mDatas = new ArrayList<>();
	private Context mContext;
	private OnCommentClickListener onCommentClickListener;

	public IdleListAdapter(Context mContext, List<TopicInfo> mDatas, OnCommentClickListener onCommentClickListener) {
		super();
		this.mContext = mContext;
		if (mDatas != null) {
			this.mDatas = mDatas;
		}
		this.onCommentClickListener = onCommentClickListener;
	}

	/**
	 * On an empty list size() - 1 is -1 and get throws, so call this only when at least one row
	 * exists.
	 */
	public String getLastTopicId(){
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
		// Position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation happens only without a recycled row; otherwise the holder in the tag is reused
		// and all views are rebound below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_idle_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The avatar is cropped to a circle, with the portrait drawable shown both while loading
		// and on error.
		ImageLoader.with(mContext)
				.url(StringUtil.checkUrlProfix(mDatas.get(position).getHeadImgUrl()))
				.placeholder(R.drawable.img_h_portrait_o)
				.error(R.drawable.img_h_portrait_o)
				.asCircle()
				.into(holder.iv_user_img);
		holder.tv_username.setText(mDatas.get(position).getUserName());
		holder.tv_publish_time.setText(TimeUtil.descToNow(mDatas.get(position).getCreateDate()));
		holder.tv_content.setText(mDatas.get(position).getContent());
		String price = mDatas.get(position).getLdlePrice();
		// Hidden first so a recycled row never keeps a previous item's price; INVISIBLE keeps its
		// layout space, unlike GONE.
		holder.tv_price.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(price)){
			holder.tv_price.setVisibility(View.VISIBLE);
			// getSpannable styles only the first character as the symbol, so this relies on
			// R.string.symbol being one character long.
			holder.tv_price.setText(getSpannable(mContext.getResources().getString(R.string.symbol)+price));
		}
		// Only "00" draws the gray icon with a #A0A0A0 count; any other value, null included, uses
		// the other icon and a #105483 count.
		if ("00".equals(mDatas.get(position).getIsBelaud())) {
			holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
			holder.tv_praise_count.setTextColor(Color.parseColor("#A0A0A0"));
		} else {
			holder.iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
			holder.tv_praise_count.setTextColor(Color.parseColor("#105483"));
		}

		holder.tv_praise_count.setText(String.valueOf(mDatas.get(position).getBelaudCount()));
		holder.tv_discuss_count.setText(String.valueOf(mDatas.get(position).getCommentCount()));

		// Without an image string the strip is hidden with GONE; otherwise the string is split
		// into URLs by StringUtil.
		if (!TextUtils.isEmpty(mDatas.get(position).getImgUrl())) {
			holder.rv_imgs.setVisibility(View.VISIBLE);
			final ArrayList<String> imgList =
					StringUtil.stringToHttpImgsArrayList(mDatas.get(position).getImgUrl(), null);
			// A new horizontal layout manager and image adapter are set on each bind, replacing
			// those from the row's previous item.
			LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
			holder.rv_imgs.setLayoutManager(manager);
			ImageAdapter adapter = new ImageAdapter(R.layout.adapter_horizontal_img_item,imgList);
			holder.rv_imgs.setAdapter(adapter);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					Intent intent = new Intent(mContext, PicShowActivity.class);
					intent.putExtra("picList",imgList);
					intent.putExtra("index",position);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.rv_imgs.setVisibility(View.GONE);
		}
		// Reassigned each bind so the captured position and holder match the item now shown.
		holder.rl_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommentClickListener.onPraiseClick(position,holder.iv_praise_icon,holder.tv_praise_count);
			}
		});
		// Set on the whole row; taps on rl_praise are taken by its own listener, so other taps
		// report onItemClick with the row position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommentClickListener.onItemClick(position);
			}
		});
		return convertView;
	}

	/**
	 * 符号12dp 价格18dp
	 */
	private Spannable getSpannable(String str){
		// Index 0 gets 12dp and indices 1 to the end get 18dp, both converted to pixels; for a
		// four-character string, index 0 is 12dp and indices 1–3 are 18dp. str needs at least one
		// character or the first setSpan throws.
		Spannable spanTemp =new SpannableString(str);
		spanTemp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,12)), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanTemp.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,18)), 1, str.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanTemp;
	}

	/**
	 * onPraiseClick receives the row's own icon and count views to update them in place;
	 * onItemClick receives only the row position.
	 */
	public interface OnCommentClickListener{
		void onPraiseClick(int position, ImageView iv_praise_icon, TextView tv_praise_count);
		void onItemClick(int position);
	}

	/**
	 * One per inflated row, filled by ButterKnife.bind from the row view.
	 */
	class ViewHolder{
		@BindView(R.id.iv_user_img)
		ImageView iv_user_img;
		@BindView(R.id.tv_username)
		TextView tv_username;
		@BindView(R.id.tv_publish_time)
		TextView tv_publish_time;
		@BindView(R.id.rv_imgs)
		RecyclerView rv_imgs;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_price)
		TextView tv_price;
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

	/**
	 * Renders one URL per strip cell; convert runs for each visible cell, including recycled ones.
	 */
	class ImageAdapter extends BaseQuickAdapter<String,com.pelreren.lib.view.baserecyclerview.BaseViewHolder>{

		public ImageAdapter(int layoutResId, @Nullable List<String> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(com.pelreren.lib.view.baserecyclerview.BaseViewHolder helper, String item) {
			ImageView iv_img = helper.getView(R.id.iv_img);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_img.getLayoutParams();
			// Every cell but the last gets a 5dp right gap: with 3 images, cells 0 and 1 get 5dp
			// and cell 2 gets 0. Both branches assign because recycled cells keep their old
			// params.
			if (helper.getAdapterPosition() == mData.size() - 1) {
				params.rightMargin = 0;
			}else{
				params.rightMargin = DensityUtil.dip2px(mContext, 5);
			}

			// Loaded center-cropped with rounded corners of 5, using the default image as
			// placeholder and on error.
			ImageLoader.with(mContext)
					.url(StringUtil.checkUrlProfix(item))
					.placeholder(R.drawable.icon_default_img_160x160)
					.error(R.drawable.icon_default_img_160x160)
					.centerCropRoundCornerForAll(5)
					.dontAnimate()
					.into(iv_img);
		}
	}
}
