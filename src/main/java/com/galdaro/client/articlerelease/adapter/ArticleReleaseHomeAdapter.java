/*
 * Binds work-request summaries into list rows showing the creation date, the type name, the
 * contact with a relation label, and a status tag. The tag's text and colour depend on whether the
 * record's user id matches the logged-in user's id from MyApplication. For a match, the labels
 * come from selectStatus; otherwise they come from selectTowStatus, which merges several codes
 * into shared labels. getWorkId lets the caller map a clicked position back to the record's id.
 */
package com.galdaro.client.articlerelease.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.articlerelease.model.OnLineWorkListResult;

import java.util.List;

public class ArticleReleaseHomeAdapter extends BaseAdapter {

	private Context context;
	private List<OnLineWorkListResult.OnLineWorkModel> mDatas;

	public ArticleReleaseHomeAdapter(Context context, List<OnLineWorkListResult.OnLineWorkModel> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) { return 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHehold viewHehold = null;
		// Standard holder reuse: a new row is inflated and its views are cached in the tag; a
		// recycled row reads them back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_articleelease_item, null, false);
			viewHehold = new ViewHehold(convertView);
			convertView.setTag(viewHehold);
		} else {
			viewHehold = (ViewHehold) convertView.getTag();
		}
		viewHehold.tv_time.setText(mDatas.get(position).getCreateDate());
		viewHehold.tv_improtent_meagess.setText(mDatas.get(position).getTypeName());
		// Example: contact "A" with relation "02" renders as A followed by the tenant label in
		// parentheses. Null or unlisted codes get the fallback label.
		viewHehold.tv_use_name.setText(mDatas.get(position).getContactor()+"("+selectType(mDatas.get(position).getRelationType())+")");
		// The current user's id is turned into text with ""+ so it compares with the String user
		// id. A null record user id takes the selectTowStatus path. This requires getUserInfo() to
		// be non-null.
		if(mDatas.get(position).getUserId() != null && mDatas.get(position).getUserId().equals(""+ MyApplication.Instance().getUserInfo().getUserId())){
			viewHehold.tv_mark.setText(selectStatus(mDatas.get(position).getStatus()));
		}else{
			viewHehold.tv_mark.setText(selectTowStatus(mDatas.get(position).getStatus()));
		}

		// Orange for 01 and 02 for everyone, and for 03 only when the record belongs to the
		// current user. Example: status 03 for another user gives a grey tag with the shared label
		// that selectTowStatus uses for 03 and 04. Both branches set the background and colour
		// because rows are recycled.
		if("01".equals(mDatas.get(position).getStatus()) || "02".equals(mDatas.get(position).getStatus())
				|| ("03".equals(mDatas.get(position).getStatus()) && mDatas.get(position).getUserId() != null && mDatas.get(position).getUserId().equals(""+ MyApplication.Instance().getUserInfo().getUserId()) )){
			viewHehold.tv_mark.setBackgroundResource(R.drawable.shape_articlelease_orange);
			viewHehold.tv_mark.setTextColor(Color.parseColor("#FF8900"));
		}else{
			viewHehold.tv_mark.setBackgroundResource(R.drawable.shape_articlelease_galy);
			viewHehold.tv_mark.setTextColor(Color.parseColor("#989AA0"));
		}
		return convertView;
	}

	class ViewHehold {

		private TextView tv_time;
		private TextView tv_improtent_meagess;
		private TextView tv_use_name;
		private TextView tv_mark;

		public ViewHehold(View convertView) {

			tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			tv_improtent_meagess = (TextView)convertView.findViewById(R.id.tv_improtent_meagess);
			tv_use_name = (TextView)convertView.findViewById(R.id.tv_use_name);
			tv_mark = (TextView)convertView.findViewById(R.id.tv_mark);
		}
	}

	/**
	 * Labels for the requester's own records; 07 and 08 map to the same label.
	 */
	public String selectStatus(String status){
		if("00".equals(status)){
			return "已取消";
		}else if("01".equals(status)){
			return "待受理";
		}else if("02".equals(status)){
			return "待审核";
		}else if("03".equals(status)){
			return "待放行";
		}else if("04".equals(status)){
			return "已放行";
		}else if("05".equals(status)){
			return "已失效";
		}else if("06".equals(status)){
			return "已评价";
		}else if("07".equals(status)){
			return "已拒绝";
		}else if("08".equals(status)){
			return "已拒绝";
		}else{
			return "未知";
		}
	}
	/**
	 * Coarser labels for other users' records: 01 and 02 share one label, 03 and 04 share another,
	 * and 07 and 08 share a third.
	 */
	public String selectTowStatus(String status){
		if("00".equals(status)){
			return "已取消";
		}else if("01".equals(status)){
			return "待审核";
		}else if("02".equals(status)){
			return "待审核";
		}else if("03".equals(status)){
			return "已审核";
		}else if("04".equals(status)){
			return "已审核";
		}else if("05".equals(status)){
			return "已失效";
		}else if("06".equals(status)){
			return "已评价";
		}else if("07".equals(status)){
			return "已拒绝";
		}else if("08".equals(status)){
			return "已拒绝";
		}else{
			return "未知";
		}
	}

	/**
	 * Null or any code outside 01 to 03 returns the fallback label.
	 */
	public String selectType(String type){ //	民宅或业户	String	“01”=业主，“02”=租户，“03”=业主亲属
		if("01".equals(type)){
			return "业主";
		}else if("02".equals(type)){
			return "租户";
		}else if("03".equals(type)){
			return "业主亲属";
		}else{
			return "其他";
		}

	}

	/**
	 * Requires a non-null list and a position below getCount, since the value goes straight to
	 * List.get.
	 */
	public String getWorkId(int position) {
		return mDatas.get(position).getOnlineWorkId();
	}
}
