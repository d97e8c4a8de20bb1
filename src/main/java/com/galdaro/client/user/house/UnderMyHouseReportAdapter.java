/*
 * Binds report rows to list items and turns each row's status code into a label, a colour, an
 * optional amount and an optional action button. getView reuses item views through ViewHolder,
 * then processData fills in the texts and processDealBtn sets up the button. The button appears
 * only on rows reported by the signed-in user. Its click is routed by the button's current text to
 * the ReortItemOnClickListener given at construction. The data list is shared with the caller:
 * getResult returns the same list, which the caller can edit and pass back through setResult.
 */
package com.galdaro.client.user.house;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.report.model.ReportForMeResult.ReportForMeInfo;

import java.util.ArrayList;
import java.util.List;

public class UnderMyHouseReportAdapter extends BaseAdapter {
	private BaseActivity mContext;
	/**
	 * Holds the list passed to the constructor or setResult by reference, so addDatas also grows
	 * the caller's list.
	 */
	private ArrayList<ReportForMeInfo> mDatas;
	private ReortItemOnClickListener mReortItemOnClickListener;

	public UnderMyHouseReportAdapter(BaseActivity context,
			ArrayList<ReportForMeInfo> datas, ReortItemOnClickListener listener) {
		mContext = context;
		mDatas = datas;
		mReortItemOnClickListener = listener;
	}

	/**
	 * Replaces the list and redraws. The activity passes back the same list it just edited, to
	 * refresh after a removal.
	 */
	public void setResult(ArrayList<ReportForMeInfo> infoList) {
		mDatas = infoList;
		notifyDataSetChanged();
	}

	public void addDatas(List<ReportForMeInfo> dataList) {
		mDatas.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ReportForMeInfo getItem(int position) {
		// Returns null when no list is set. Otherwise the position must be from 0 to getCount() -
		// 1.
		return mDatas == null ? null : mDatas.get(position);
	}

	/**
	 * The id is simply the position; the log line only prints the row.
	 */
	@Override
	public long getItemId(int position) {

		if (mDatas != null) {
			Log.i(TAG, "getItemId: " + String.valueOf(mDatas.get(position)));
		}

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A view is inflated only when none is recycled; otherwise its stored holder is reused.
		// Because of that, each bind must set every text and visibility again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_house_report_order_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		processData(position, holder);
		processDealBtn(position, holder);

		return convertView;
	}

	// 设置工单内容、服务名称、状态和金额
	private void processData(final int position, ViewHolder holder) {
		final ReportForMeInfo info = mDatas.get(position);
		holder.tv_report_content.setText(info.getContent());
		holder.tv_title_view.setText(info.getServiceName());
		holder.tv_title_mark.setText(getStatusString(info.getStatus()));

		// Only status "18" shows the amount. Every other status hides it, so a recycled view never
		// shows a stale price.
		if ("18".equals(info.getStatus())) {
			holder.money_num.setText("工单金额 ￥" + info.getConfirmPrice());
			holder.money_num.setVisibility(View.VISIBLE);
		} else {
			holder.money_num.setVisibility(View.GONE);
		}
		// Statuses "00" and "10" use the gray colour, and all others use the second colour.
		if ("00".equals(info.getStatus())
				|| "10".equals(info.getStatus())) {
			holder.tv_title_mark.setTextColor(mContext.getResources().getColor(
					R.color.mian_color_gray));
		} else {
			holder.tv_title_mark.setTextColor(mContext.getResources().getColor(
					R.color.color_105483));
		}

	}

	/**
	 * Statuses "01", "02" and "03" share one label, as do "08" and "09". Any other value,
	 * including null and "04", gets the fallback label.
	 */
	private String getStatusString(String status) {
		// 处理状态
		if ("00".equals(status)) {
			return "已取消";
		} else if ("01".equals(status)) {
			return "待接单";
		} else if ("02".equals(status)
				|| "03".equals(status)) {
			return "待接单";
		} else if ("05".equals(status)) {
			return "已接单";
		} else if ("06".equals(status)) {
			return "处理中";
		} else if ("07".equals(status)) {
			return "暂停中";
		} else if ("08".equals(status)
				|| "09".equals(status)) {
			return "待评价";
		} else if ("18".equals(status)) {
			return "待付款";
		} else if ("10".equals(status)) {
			return "已评价";
		} else {
			return "未知";
		}

	}

	private void processDealBtn(final int position, final ViewHolder holder) {
		final ReportForMeInfo info = mDatas.get(position);
		// Compares the row's reporter id with the signed-in user's id turned into a string. Rows
		// reported by anyone else never get a button or divider.
		if (mDatas.get(position).getReportUserId()
				.equals("" + MyApplication.Instance().getUserInfo().getUserId())) {

			// 处理状态
			String status = info.getStatus();
			// A null status becomes "" because switching on a null String throws
			// NullPointerException; "" then falls to default and hides the button.
			switch (status == null ? "" : status) {
			case "00":
				// 已取消
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "01":
				// 待接单
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "02":
				// 待接单
				holder.tv_order_deal.setText("取消报事");
				holder.tv_order_deal.setVisibility(View.VISIBLE);
				break;
			case "03":
				// 待接单
				holder.tv_order_deal.setText("取消报事");
				holder.tv_order_deal.setVisibility(View.VISIBLE);
				break;
			case "04":
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "05":
				// 已接单
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "06":
				// 处理中
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "07":
				// 暂停
				holder.tv_order_deal.setVisibility(View.GONE);
				break;
			case "08":
				// 待评价
				holder.tv_order_deal.setText("去评价");
				holder.tv_order_deal.setVisibility(View.VISIBLE);
				break;
			case "09":
				// 待评价
				holder.tv_order_deal.setText("去评价");
				holder.tv_order_deal.setVisibility(View.VISIBLE);
				break;
			case "18":
				// 待付款
				holder.tv_order_deal.setText("去支付");
				holder.tv_order_deal.setVisibility(View.VISIBLE);
				break;
			case "10":
				// 已评价
				holder.tv_order_deal.setVisibility(View.GONE);
				break;

			default:
				// 未知
				holder.tv_order_deal.setVisibility(View.GONE);
				break;

			}
			// The divider is shown exactly when the button is.
			holder.v_line.setVisibility(holder.tv_order_deal.getVisibility() == View.GONE
					? View.GONE : View.VISIBLE);
		} else {
			// 非本人报事
			holder.tv_order_deal.setVisibility(View.GONE);
			holder.v_line.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, so it always captures this row's position even when
		// the view is recycled.
		holder.tv_order_deal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String mStr = holder.tv_order_deal.getText().toString();
				// Routes by button text, so these case labels must match the texts set above
				// exactly. A recycled view can keep an old text only while the button is hidden,
				// and hidden buttons get no clicks.
				switch (mStr) {
				case "取消报事":
					/**
					 * 取消报事
					 */
					mReortItemOnClickListener.setOrderCancelOnClick(position,
							mDatas.get(position));
					break;
				case "去支付":
					mReortItemOnClickListener.setPayForOnClick(mDatas
							.get(position));
					break;
				case "去评价":
					mReortItemOnClickListener.setCommentOnClick(mDatas
							.get(position));
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Holds the child views found once per inflated item view, so later binds skip findViewById.
	 */
	static class ViewHolder {
		public TextView tv_report_content, tv_title_view, tv_title_mark,
				money_num, tv_order_deal;
		public View v_line;

		ViewHolder(View view) {
			tv_report_content = (TextView) view
					.findViewById(R.id.tv_report_content);
			tv_title_view = (TextView) view.findViewById(R.id.tv_title_view);
			tv_title_mark = (TextView) view.findViewById(R.id.tv_title_mark);
			money_num = (TextView) view.findViewById(R.id.tv_order_money);
			tv_order_deal = (TextView) view.findViewById(R.id.tv_order_deal);
			v_line = view.findViewById(R.id.v_line);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<ReportForMeInfo> getResult() {
		return mDatas;
	}

	/**
	 * Implemented by the activity. Each method receives the row's info, and the cancel method also
	 * gets the row's adapter position.
	 */
	interface ReortItemOnClickListener {
		void setPayForOnClick(ReportForMeInfo info);

		void setCommentOnClick(ReportForMeInfo info);

		void setOrderCancelOnClick(int pos, ReportForMeInfo info);
	}

	private static final String TAG = UnderMyHouseReportAdapter.class.getName();

}
