/*
 * Turns a list of deal-process records into a vertical timeline of rows, each showing a status
 * label, a content text, a creation date and, for some statuses, an avatar. getView reads the
 * record at the given position, maps its status code through selectStatus and passes the avatar
 * decision to showImag. The first row gets the highlighted orange style and no top connector. The
 * last row drops its lower connectors, so the rows read as one continuous line. The isMySubmit
 * flag, fixed at construction, is the only other input that changes what a row shows.
 */
package com.galdaro.client.articlerelease.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.model.OnLineWorkDetailResult;

import java.util.List;

public class AritcleReleasepartcularsAdapter extends BaseAdapter {

	 private Context context;
	 /**
	  * Held by reference; index 0 always gets the highlighted style, so the caller's ordering
	  * decides which step is emphasised.
	  */
	 private List<OnLineWorkDetailResult.DealProcessModel> dealList;
	 private boolean isMySubmit = false;

	public AritcleReleasepartcularsAdapter(Context context,
			List<OnLineWorkDetailResult.DealProcessModel> dealList,boolean isMySubmit) {
		super();
		this.context = context;
		this.dealList = dealList;
		this.isMySubmit = isMySubmit;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView is never asked for a position then.
		return dealList != null && dealList.size() > 0 ? dealList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) { return null; }

	@Override
	public long getItemId(int arg0) { return 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHehold viewHehold = null;
		// Inflates and looks up the child views only for a new row; a recycled row brings its
		// holder back through the view tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.aritcle_release_partculars_itme, null, false);
			viewHehold = new ViewHehold(convertView);
			convertView.setTag(viewHehold);
		} else {
			viewHehold = (ViewHehold) convertView.getTag();
		}
		// Both branches set every property because a recycled row keeps the previous row's
		// visibility and colours; without the else branch, a reused first row would stay orange.
		if(position == 0) {
			viewHehold.view_line_top.setVisibility(View.GONE);
			viewHehold.v_maintenance_item_circle.setBackgroundResource(R.drawable.shape_good_ring_orange);
			viewHehold.tv_detail_item_state.setTextColor(Color.parseColor("#FF8900"));
			viewHehold.tv_detail_item_content.setTextColor(Color.parseColor("#222222"));
		} else {
			viewHehold.view_line_top.setVisibility(View.VISIBLE);
			viewHehold.v_maintenance_item_circle.setBackgroundResource(R.drawable.shape_good_ring);
			viewHehold.tv_detail_item_state.setTextColor(Color.parseColor("#A0A0A0"));
			viewHehold.tv_detail_item_content.setTextColor(Color.parseColor("#A0A0A0"));
		}
		// With a single record, position 0 is both first and last, so that row shows no connector
		// line at all.
		if(position == dealList.size()-1) {
			viewHehold.view_line.setVisibility(View.GONE);
			viewHehold.last_view_line.setVisibility(View.GONE);
		} else {
			viewHehold.view_line.setVisibility(View.VISIBLE);
			viewHehold.last_view_line.setVisibility(View.VISIBLE);

		}
		viewHehold.tv_detail_item_state.setText(selectStatus(dealList.get(position).getStatus()));
		// isMySubmit decides which text goes in the content field: getDescription when true,
		// getOwnerShowNotes otherwise.
		if(isMySubmit) {
			viewHehold.tv_detail_item_content.setText(dealList.get(position).getDescription());
		} else {
			viewHehold.tv_detail_item_content.setText(dealList.get(position).getOwnerShowNotes());
		}
		viewHehold.tv_detail_item_time.setText(dealList.get(position).getCreateDate());
		// Only statuses 02, 04 and 08 show the avatar; every other code, including null, hides it.
		if("02".equals(dealList.get(position).getStatus()) || "04".equals(dealList.get(position).getStatus()) || "08".equals(dealList.get(position).getStatus())) {
			showImag(true,viewHehold,position);
		} else {
			showImag(false,viewHehold,position);
		}
		return convertView;
	}
	/**
	 * UserImg may hold several comma-separated entries. StringUtil splits it into a list, and only
	 * the first entry is loaded, as a circle, with the default portrait as placeholder and error
	 * image. An empty or null value shows the default portrait directly.
	 */
	public void  showImag(boolean isShowImag,ViewHehold viewHehold,int position) {
		if(isShowImag) {
			viewHehold.civ_image.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(dealList.get(position).getUserImg())) {
				List<String> listImgs = StringUtil.stringToHttpImgsArrayList(dealList.get(position).getUserImg(),",");
				ImageLoader.with(context).url(listImgs.get(0)).placeholder(R.drawable.img_h_portrait_o).asCircle().error(R.drawable.img_h_portrait_o).into(viewHehold.civ_image);
			} else {
				viewHehold.civ_image.setImageResource(R.drawable.img_h_portrait_o);
			}

		} else {
			// INVISIBLE rather than GONE keeps the image's space in the layout, so the row's other
			// views do not shift.
			viewHehold.civ_image.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Caches the row's child views, looked up once per inflated row.
	 */
	class ViewHehold {
		private View view_line;
		private View last_view_line;
		private  View view_line_top;
		private View v_maintenance_item_circle;
		private TextView tv_detail_item_state;
		private TextView tv_detail_item_content;
		private TextView	 tv_detail_item_time;
		private ImageView civ_image;
		public ViewHehold(View convertView) {
			view_line 	= convertView.findViewById(R.id.view_line);
			last_view_line 	= convertView.findViewById(R.id.last_view_line);
			view_line_top 	= convertView.findViewById(R.id.view_line_top);
			v_maintenance_item_circle 	= convertView.findViewById(R.id.v_maintenance_item_circle);
			tv_detail_item_state 	= (TextView)convertView.findViewById(R.id.tv_detail_item_state);
			tv_detail_item_content 	= (TextView)convertView.findViewById(R.id.tv_detail_item_content);
			tv_detail_item_time 	= (TextView)convertView.findViewById(R.id.tv_detail_item_time);
			civ_image 	= (ImageView) convertView.findViewById(R.id.civ_image);
		}
	}
	/**
	 * Beyond the listed codes, 07 and 08 also have labels. Null or any other value falls to the
	 * unknown label, because "xx".equals(null) is false.
	 */
	public String selectStatus(String status){//00-取消，01-已提交，02-已受理，03-待放行，04-已放行，05-已失效，06-已评价
		if("00".equals(status)){
			return "已取消";
		}else if("01".equals(status)){
			return "申请已提交";
		}else if("02".equals(status)){
			return "已受理";
		}else if("03".equals(status)){
			return "待放行";
		}else if("04".equals(status)){
			return "已放行";
		}else if("05".equals(status)){
			return "已失效";
		}else if("06".equals(status)){
			return "已评价";
		}else if("07".equals(status)){
			return "审核拒绝";
		}else if("08".equals(status)){
			return "拒绝放行";
		}else{
			return "未知";
		}
	}
}
