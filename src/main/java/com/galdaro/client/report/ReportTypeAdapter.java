/*
 * Shows one row per reportable service item, each with its service name; the list is kept by
 * reference, not copied.
 */
package com.galdaro.client.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.service.model.ProjectServiceListResult;

import java.util.List;

/**
 * 报事类型列表，一行一个服务项目
 */
public class ReportTypeAdapter extends BaseAdapter {
	private Context context;
	private List<ProjectServiceListResult.ProjectService> serviceList;

	public ReportTypeAdapter(Context context, List<ProjectServiceListResult.ProjectService> serviceList) {
		this.context = context;
		this.serviceList = serviceList;
	}

	/**
	 * 点中的那一项
	 */
	public ProjectServiceListResult.ProjectService getService(int position) {
		return serviceList.get(position);
	}

	@Override
	public int getCount() {
		// The only null guard here; a null list gives a count of 0, so getItem and getView are
		// never reached.
		return serviceList == null ? 0 : serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the name is set on every call, so a reused
		// row never keeps the previous one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_report_type_name)).setText(serviceList.get(position).getServiceName());
		return convertView;
	}
}
