/*
 * Binds a list of evaluation entries to list rows, each showing the reviewer's avatar, name,
 * rating, comment text and a formatted create date. getView inflates the row layout only when no
 * recycled row is offered, and keeps the child views in a ViewHolder stored as the row's tag so
 * reused rows skip the lookups. The list given to the constructor is held by reference, not
 * copied.
 */
package com.galdaro.client.myhousekeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.CircleImageView;
import com.pelreren.lib.view.RatingBarView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.myhousekeeper.model.HouseKeeperEvaluationResult;

import java.util.ArrayList;
import java.util.List;

public class HouseKeeperEvaluationAdapter extends BaseAdapter {

	private Context mContext;
	private List<HouseKeeperEvaluationResult.HouseKeeperEvaluation> mDatas = new ArrayList<HouseKeeperEvaluationResult.HouseKeeperEvaluation>();

	public HouseKeeperEvaluationAdapter(Context context,List<HouseKeeperEvaluationResult.HouseKeeperEvaluation> datas) {
		this.mContext = context;
		// A null list keeps the empty default, so getCount returns 0 instead of throwing.
		if (datas != null) {
			this.mDatas = datas;
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public HouseKeeperEvaluationResult.HouseKeeperEvaluation getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the item layout's root layout params are not
			// applied; the lint warning about this is suppressed above.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_housekeeper_evaluation_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder from the branch above, so no findViewById
			// calls are repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar URL goes through checkUrlProfix before loading, and the same portrait
		// drawable is shown while loading and when loading fails.
		ImageLoader.with(mContext)
				.url(StringUtil.checkUrlProfix(mDatas.get(position).getUserAvatar()))
				.placeholder(R.drawable.img_h_portrait_o)
				.error(R.drawable.img_h_portrait_o)
				.dontAnimate()
				.into(holder.iv_user_img);

		holder.ratingBar.setMark(mDatas.get(position).getLevel());
		holder.tv_name.setText(mDatas.get(position).getUserName());
		holder.tv_content.setText(mDatas.get(position).getContent());

		String createDate = mDatas.get(position).getCreateDate();
		// The date is shown as formatted by TimeUtil.descToNow, not as the raw string from the
		// model.
		holder.tv_date.setText(TimeUtil.descToNow(createDate));

		return convertView;
	}

	/**
	 * Holds the five child views found once per inflated row; fields are read directly by getView.
	 */
	static class ViewHolder {
		private CircleImageView iv_user_img;
		private TextView tv_name;
		private RatingBarView ratingBar;
		private TextView tv_content;
		private TextView tv_date;

		public ViewHolder(View view) {
			this.iv_user_img = (CircleImageView) view.findViewById(R.id.iv_user_img);
			this.tv_name = (TextView) view.findViewById(R.id.tv_name);
			this.ratingBar = (RatingBarView) view.findViewById(R.id.ratingBar);
			this.tv_content = (TextView) view.findViewById(R.id.tv_content);
			this.tv_date = (TextView) view.findViewById(R.id.tv_date);
		}
	}
}
