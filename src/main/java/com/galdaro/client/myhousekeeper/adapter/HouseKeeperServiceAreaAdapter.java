/*
 * Shows each building name string in the tv_area_name text view of one item layout.
 */
package com.galdaro.client.myhousekeeper.adapter;

import android.support.annotation.Nullable;

import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.galdaro.client.R;

import java.util.List;

/**
 * 管家服务的楼栋，横排一栋一个
 */
public class HouseKeeperServiceAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	/**
	 * The layout passed in must contain a TextView with id tv_area_name, because convert writes to
	 * it for every item.
	 */
	public HouseKeeperServiceAreaAdapter(int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, String item) {
		holder.setText(R.id.tv_area_name, item);
	}
}
