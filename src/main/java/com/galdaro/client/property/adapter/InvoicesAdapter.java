/*
 * Renders monthly bill groups, each with a group check box and a nested list of bill items, and
 * keeps selection in step across three levels: item, group, and an outside select-all check box.
 * Item clicks come back from the nested InvoicesItemAdapter through onItemCheckClicked. Group and
 * select-all clicks are handled by listeners set here. Each path updates the model flags, then
 * calls syncCheckAllBox and displayTotalMoney. displayTotalMoney rebuilds the InvoicesInfo holding
 * the sum and ids of checked items, which callers read through getInvoicesInfo.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.property.adapter.InvoicesItemAdapter.OnCheckedListener;
import com.galdaro.client.property.model.invoices.InvoicesInfo;
import com.galdaro.client.property.model.invoices.InvoicesInfo.InvoicesItemID;
import com.galdaro.client.property.model.invoices.InvoicesListBean.BillItem;
import com.galdaro.client.property.model.invoices.InvoicesListBean.DataBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the OnCheckedListener of every nested item adapter it creates, so all selection changes
 * land in this one object.
 */
public class InvoicesAdapter extends BaseAdapter implements OnCheckedListener{

	private Context context;
	private List<DataBean> datas;
	private CheckBox cb_check_all;
	private TextView tv_total_meony;
	private InvoicesInfo invoicesInfo;

	public InvoicesAdapter(Context context, List<DataBean> datas , CheckBox cb_check_all , TextView tv_total_meony) {
		this.context = context;
		this.datas = datas;
		this.cb_check_all = cb_check_all;
		this.tv_total_meony = tv_total_meony;
		// The select-all box pushes its new checked state down to every group and every item, then
		// recomputes the total.
		cb_check_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				checkedAllOrNone(cb_check_all.isChecked());
				displayTotalMoney();
			}
		});
	}
	
	/**
	 * Sets every group flag and every item flag to isChecked. Because all groups get the same
	 * value, the label is "反选" when checking and "全选" when unchecking. With null or empty data the
	 * box is just unchecked. notifyDataSetChanged makes the group rows rebind with the new flags.
	 */
	private void checkedAllOrNone(boolean isChecked) {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				datas.get(i).setCheckedAllItem(isChecked);
				List<BillItem> items = datas.get(i).getItems();
				for (int j = 0; j < items.size(); j++) {
					items.get(j).setItemChecked(isChecked);
				}
				cb_check_all.setChecked(isChecked);
				if (!datas.get(i).isCheckedAllItem()) {
					cb_check_all.setText("全选");
				}else {
					cb_check_all.setText("反选");
				}
			}
		}else {
			cb_check_all.setChecked(false);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself as an Integer, not the DataBean at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_invoices, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Group state comes from the model on every bind, so a recycled row never shows another
		// group's state.
		holder.cb_check_all_item.setChecked(datas.get(position).isCheckedAllItem());
		holder.cb_check_all_item.setText(datas.get(position).getBillYearAndMonth());
		
		// A new item adapter is built on every bind. Its constructor writes this group's position
		// onto each BillItem, so item clicks can report which group they belong to.
		final InvoicesItemAdapter invoicesItemAdapter = new InvoicesItemAdapter(context, datas.get(position).getItems() , position , this);
		holder.lv_item.setAdapter(invoicesItemAdapter);
		// The new group state is found by flipping the model flag, not by reading the box. It is
		// copied to every item of the group, the nested list is refreshed, and then the select-all
		// box and the total are brought up to date.
		holder.cb_check_all_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DataBean dataBean = datas.get(position);
				boolean isCheckedAllItem = dataBean.isCheckedAllItem();
				isCheckedAllItem = !isCheckedAllItem;
				holder.cb_check_all_item.setChecked(isCheckedAllItem);
				for (int i = 0; i < dataBean.getItems().size(); i++) {
					dataBean.getItems().get(i).setItemChecked(isCheckedAllItem);
				}
				invoicesItemAdapter.notifyDataSetChanged();
				dataBean.setCheckedAllItem(isCheckedAllItem);
				syncCheckAllBox();
				displayTotalMoney();
			}
		});
		return convertView;
	}

	/**
	 * Select-all ends up checked only if every group flag is true. For flags [true, false, true]
	 * the loop stops at index 1, and the box is set to unchecked and "全选". With null or empty data
	 * the box is left as it is.
	 */
	private void syncCheckAllBox() {
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				if (!datas.get(i).isCheckedAllItem()) {
					cb_check_all.setText("全选");
					cb_check_all.setChecked(false);
					return;
				}else {
					cb_check_all.setText("反选");
					cb_check_all.setChecked(true);
				}
			}
		}
	}
	
	/**
	 * 计算选中的总金额
	 */
	public void displayTotalMoney() {
		// A fresh InvoicesInfo replaces the previous one on every call, so it always matches the
		// current checks.
		invoicesInfo = new InvoicesInfo();
		double total = 0;
		List<InvoicesItemID> itemIds = new ArrayList<InvoicesInfo.InvoicesItemID>();
		if (datas != null && datas.size() > 0) {
			for (int i = 0; i < datas.size(); i++) {
				List<BillItem> items = datas.get(i).getItems();
				for (int j = 0; j < items.size(); j++) {
					if (items.get(j).isItemChecked()) {
						InvoicesItemID invoicesItemID = new InvoicesItemID();
						total += items.get(j).getBillDetailItemAmount();
						invoicesItemID.setId(items.get(j).getBillDetailItemId());
						itemIds.add(invoicesItemID);
					}
				}
			}
		}
		invoicesInfo.setTotalMoney(total);
		invoicesInfo.setItemIds(itemIds);
		
		String totalText = "";
		// A positive total gets two decimals, so 12.5 shows as "12.50". A zero total shows as "0".
		if (total > 0) {
			totalText = "已选金额 " + new DecimalFormat("#0.00").format(total) + " 元";
		}else {
			totalText = "已选金额 " + new DecimalFormat("#0").format(total) + " 元";
		}
		SpannableString spannable = new SpannableString(totalText);
		// Index 4 is the space after the four-character prefix, and length - 1 stops before "元".
		// For "已选金额 0 元" (length 8), the span covers chars 4 to 7, which is " 0 ". The amount is
		// drawn at 19 sp converted to pixels, in #222222.
		spannable.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(context, 19)), 4, totalText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 4, totalText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv_total_meony.setText(spannable);
	}
	
	/**
	 * Returns null until displayTotalMoney has run at least once.
	 */
	public InvoicesInfo getInvoicesInfo() {
		return invoicesInfo;
	}
	
	class ViewHolder{
		private CheckBox cb_check_all_item;
		private ListView lv_item;
		public ViewHolder(View view) {
			cb_check_all_item = (CheckBox) view.findViewById(R.id.cb_check_all_item);
			lv_item = (ListView) view.findViewById(R.id.lv_item);
		}
	}

	@Override
	public void onItemCheckClicked(int parentListPosition, int position) {
		List<BillItem> items = datas.get(parentListPosition).getItems();
		BillItem billItem = items.get(position);
		boolean itemChecked = billItem.isItemChecked();
		itemChecked = !itemChecked;
		billItem.setItemChecked(itemChecked);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isItemChecked()) {
				datas.get(parentListPosition).setCheckedAllItem(true);
			}else {
				datas.get(parentListPosition).setCheckedAllItem(false);
				break;
			}
		}
		notifyDataSetChanged();
		syncCheckAllBox();
		displayTotalMoney();
	}
}
