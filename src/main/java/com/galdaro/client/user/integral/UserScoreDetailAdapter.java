/*
 * Adapts a list of point log entries to ListView rows, each showing a description, a creation date
 * and a signed score. Rows are reused through a ViewHolder kept in each row's tag. setData swaps
 * in a whole new list and redraws.
 */
package com.galdaro.client.user.integral;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.user.model.GetUserScoreLogResult;

import java.util.List;

/**
 * 积分明细
 *
 */
public class UserScoreDetailAdapter extends BaseAdapter {
	private List<GetUserScoreLogResult.ScoleList> dataList;//缓存数据
	private UserScoreActivity activity;//上下文

    public UserScoreDetailAdapter(UserScoreActivity activity, List<GetUserScoreLogResult.ScoleList> dataList) {
    	this.activity = activity;
    	this.dataList = dataList;
	}
    
    public void setData(List<GetUserScoreLogResult.ScoleList> dataList) {
    	// Keeps the reference rather than copying the list, so later changes to the passed list
    	// appear on the next redraw.
    	this.dataList = dataList;
    	notifyDataSetChanged();
    }
    
    
	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are not reached for it.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// With a null parent, the root layout parameters in the item layout are not applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_userscore_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_userscore_title);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_userscore_time);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_userscore_score);
			// The holder is stored in the tag so that recycled rows take the else branch and skip
			// the findViewById calls.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

        GetUserScoreLogResult.ScoleList info = (GetUserScoreLogResult.ScoleList) getItem(position);
        viewHolder.tv_title.setText(info.getDescription());
        viewHolder.tv_time.setText(info.getCreateDate());

        // Deal type "01" gets a leading plus, so a score of 20 shows "+20"; every other type shows
        // the score text unchanged.
        if ("01".equals(info.getDealType())){
            viewHolder.tv_score.setText("+"+info.getScore());
        }else {
            viewHolder.tv_score.setText(info.getScore());
        }

		return convertView;
	}
	
	class ViewHolder {
		/**获取积分说明
		 * 
		 */
		TextView tv_title;
        TextView tv_time;
        TextView tv_score;
	}
}
