/*
 * Binds products bought with points into grid cells: a thumbnail, a name, a point price whose unit
 * is shrunk and grayed, and an overlay image shown for one work status. The list is the same
 * instance the activity owns and changes, so the activity's notifyDataSetChanged calls show its
 * clears and appends. Clicks on a cell's root layout go to the listener passed in, with the
 * holder's adapter position minus one.
 */
package com.galdaro.client.user.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.OnItemRecyclerViewClickListener;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.user.model.GetScoreProductListResult;

import java.util.List;

/**
 * 我的积分
 *
 */
public class UserIntegralAdapter  extends RecyclerView.Adapter<UserIntegralAdapter.MyViewHolder> {
	private Context context;
	private List<GetScoreProductListResult.ScoreProductList> list;
	boolean isStaggered;
	/**
	 * Handed to each holder when it is created; the click handler calls it without a null check.
	 */
	public OnItemRecyclerViewClickListener onItemClickListener;
	
	public UserIntegralAdapter(Context context, List<GetScoreProductListResult.ScoreProductList> list,OnItemRecyclerViewClickListener onItemClickListener) {
		this.context=context;
		this.list=list;
		this.onItemClickListener=onItemClickListener;
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_user_integral_item, parent, false);
		return new MyViewHolder(inflate,onItemClickListener);
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// An empty or null thumbnail URL skips the image loader and sets the default drawable
		// directly, which also replaces any image left in a recycled cell.
		if (!TextUtils.isEmpty(list.get(position).getThumbUrl())) {
			ImageLoader.with(context).
			url(StringUtil.checkUrlProfix(list.get(position).getThumbUrl()))
				.placeholder(R.drawable.icon_default_img_186x186)   // 占位图，
				.error(R.drawable.icon_default_img_186x186)         //错误图，
				.into(holder.img_goods);
		}else{
			holder.img_goods.setImageResource(R.drawable.icon_default_img_186x186);
		}
		
		holder.tv_goods_name.setText(list.get(position).getBaseProductName());
        // For example, a count of 500 gives "500 积分" with length 6, so both spans cover indices 4
        // to 6, the last two characters.
        String scoreText = list.get(position).getScoreUseCount()+" 积分";
        SpannableString scoreSpan = new SpannableString(scoreText);
        //末尾“积分”两字使用较小字号和灰色
        int scoreTextLength = scoreText.length();
        // 10sp is converted to pixels because this AbsoluteSizeSpan constructor takes a size in
        // pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 10.0F));
        scoreSpan.setSpan(sizeSpan, scoreTextLength - 2, scoreTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		scoreSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_888888)), scoreTextLength - 2, scoreTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tv_goods_number.setText(scoreSpan);

		// Status "04" shows the overlay image; the else branch must hide it so recycled cells do
		// not keep it.
		if ("04".equals(list.get(position).getWorkStatus())) {
			
			holder.img_goods_existed.setVisibility(View.VISIBLE);
		}else{
			holder.img_goods_existed.setVisibility(View.GONE);
		}
	}
	@Override
	public int getItemCount() {
		// A null list and an empty list both give 0.
		return list!=null && list.size()>0?list.size():0;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		isStaggered = recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	class  MyViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout main_rl_view;
		ImageView img_goods,img_goods_existed;
		TextView tv_goods_name;
		TextView tv_goods_number;
		public MyViewHolder(View itemView, final OnItemRecyclerViewClickListener onItemClickListener) {
			super(itemView);
			img_goods= (ImageView) itemView.findViewById(R.id.img_goods);
			img_goods_existed= (ImageView) itemView.findViewById(R.id.img_goods_existed);
			tv_goods_name= ((TextView) itemView.findViewById(R.id.tv_goods_name));
			tv_goods_number= ((TextView) itemView.findViewById(R.id.tv_goods_number));
			main_rl_view= (RelativeLayout) itemView.findViewById(R.id.main_rl_view);
			main_rl_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// UserIntegralActivity.onItemClick adds this 1 back before indexing its list.
					onItemClickListener.onItemClick(getAdapterPosition()-1);
				}
			});
		}
	}
	
}
