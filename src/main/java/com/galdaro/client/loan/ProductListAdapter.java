/*
 * Binds product entries to cards whose layout depends on the apply type. Type 06 cards show a
 * minimum-charge line and two blocks, each opening the product's H5 page with a different
 * borrType. Every other type shows the loan range, term and rate. The colored left stripe is
 * picked from the same type, with one color each for 06, for 05 and for anything else. Views are
 * looked up once per inflated card and kept in a ViewHolder tag.
 */
package com.galdaro.client.loan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.config.CommonLibConfig;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.loan.model.QueryProductListResult.ProductInfo;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * The same list object that ProductListActivity appends pages to before calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<ProductInfo> mDatas;
	private Context context;

	public ProductListAdapter(Context context, ArrayList<ProductInfo> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflating against the parent without attaching keeps the layout parameters from the
			// item XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_item, parent, false);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			vh.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
			vh.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
			vh.v_left = convertView.findViewById(R.id.v_left);
			vh.tv_minimum_charge = (TextView) convertView.findViewById(R.id.tv_minimum_charge);
			vh.ll_ordinary_loan = (LinearLayout) convertView.findViewById(R.id.ll_ordinary_loan);
			vh.ll_ransom_floor = (LinearLayout) convertView.findViewById(R.id.ll_ransom_floor);
			vh.tv_working = (TextView) convertView.findViewById(R.id.tv_working);
			vh.tv_self_employed = (TextView) convertView.findViewById(R.id.tv_self_employed);
			vh.ll_working = (LinearLayout) convertView.findViewById(R.id.ll_working);
			vh.ll_self_employed = (LinearLayout) convertView.findViewById(R.id.ll_self_employed);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ProductInfo data = mDatas.get(position);
		// equals is called on the literal, so a null apply type falls through to the last branch
		// instead of throwing.
		if ("06".equals(data.getApplyType())) {
			vh.v_left.setBackgroundColor(context.getResources().getColor(R.color.color_light_blue));
		} else if("05".equals(data.getApplyType())){
			vh.v_left.setBackgroundColor(context.getResources().getColor(R.color.money_color_red));
		}else{
			vh.v_left.setBackgroundColor(context.getResources().getColor(R.color.sigorange));
		}
		vh.tv_title.setText(data.getTitle());
		// Each branch sets the visibility of all three blocks, because a recycled card may last
		// have shown the other type.
		if ("06".equals(data.getApplyType())) {
			vh.ll_ransom_floor.setVisibility(View.VISIBLE);
			vh.tv_minimum_charge.setVisibility(View.VISIBLE);
			vh.ll_ordinary_loan.setVisibility(View.GONE);
			vh.tv_minimum_charge.setText("最低收费" + data.getLoanLow() + "元");
			vh.tv_working.setText("工薪阶层 /" + data.getSalaryClass());
			vh.tv_self_employed.setText("自雇人士 /" + data.getSelfClass());
			setLinearLayoutOnClick(vh, data);
		} else {
			vh.ll_ordinary_loan.setVisibility(View.VISIBLE);
			vh.tv_minimum_charge.setVisibility(View.GONE);
			vh.ll_ransom_floor.setVisibility(View.GONE);
			// Produces, for example, "5 - 20万" for a low of 5 and a top of 20, and "12个月" for a
			// term of 12.
			vh.tv_limit.setText(data.getLoanLow() + " - " + data.getLoanTop() + "万");
			vh.tv_deadline.setText(data.getTimeLimit() + "个月");
			vh.tv_rate.setText(data.getRate());
		}
		return convertView;
	}
	/**
	 * Listeners are set again on every bind of a type 06 card, so a recycled card opens the
	 * product it now shows rather than the one it showed before. The two blocks differ only in the
	 * borrType value: 01 for the working block and 02 for the self-employed block.
	 */
	public void setLinearLayoutOnClick(ViewHolder holder, final ProductInfo data) {
		holder.ll_working.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PelreRenH5Activity.class);
				intent.putExtra("url", CommonLibConfig.SERVER_URL+data.getProductUrl()+"&borrType=01");
				intent.putExtra("title", "介绍详情");
				context.startActivity(intent);
			}
		});
		holder.ll_self_employed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PelreRenH5Activity.class);
				intent.putExtra("url", CommonLibConfig.SERVER_URL+data.getProductUrl()+"&borrType=02");
				intent.putExtra("title", "介绍详情");
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Holds the card's child views so getView can skip findViewById on reused cards.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_limit;
		TextView tv_deadline;
		TextView tv_rate;
		TextView tv_minimum_charge;
		TextView tv_working;
		TextView tv_self_employed;
		LinearLayout ll_ordinary_loan;
		LinearLayout ll_ransom_floor;
		LinearLayout ll_working;
		LinearLayout ll_self_employed;
		View v_left;
	}
}
