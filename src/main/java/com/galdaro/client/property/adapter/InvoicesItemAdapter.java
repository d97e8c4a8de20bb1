/*
 * Binds one group's bill items as check box rows, each with its amount to two decimals. A click
 * does not change the item itself. It is forwarded to an OnCheckedListener with the group position
 * and the item position, and the listener toggles the model. The group position is written onto
 * every BillItem in the constructor and read back when a row is clicked.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.property.model.invoices.InvoicesListBean.BillItem;

import java.text.DecimalFormat;
import java.util.List;

public class InvoicesItemAdapter extends BaseAdapter{

	private Context context;
	private List<BillItem> items;
	private OnCheckedListener onCheckedListener;

	public InvoicesItemAdapter(Context context, List<BillItem> items  , int parentListPosition , OnCheckedListener onCheckedListener) {
		this.context = context;
		this.items = items;
		this.onCheckedListener = onCheckedListener;
		// Each BillItem stores the position of its group. Every construction over the same list
		// overwrites it, so the most recently built adapter decides the value.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setParentPosition(parentListPosition);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invoices_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Check state is read from the model on each bind, so a recycled row shows its own item's
		// state.
		holder.cb_bill_detail_item_name.setChecked(items.get(position).isItemChecked());
		holder.cb_bill_detail_item_name.setText(items.get(position).getBillDetailItemName());
		holder.tv_bill_detail_item_amount.setText(new DecimalFormat("#0.00").format((items.get(position).getBillDetailItemAmount())) + "元");
		
		// The box toggles itself visually when tapped, but the model only changes in the listener,
		// and the next rebind shows the model's state.
		holder.cb_bill_detail_item_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCheckedListener != null) {
					onCheckedListener.onItemCheckClicked(items.get(position).getParentPosition() , position);
				}
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		private CheckBox cb_bill_detail_item_name;
		private TextView tv_bill_detail_item_amount;
		public ViewHolder(View view) {
			cb_bill_detail_item_name = (CheckBox) view.findViewById(R.id.cb_bill_detail_item_name);
			tv_bill_detail_item_amount = (TextView) view.findViewById(R.id.tv_bill_detail_item_amount);
		}
	}
	
	/**
	 * Receives the group position and the item position of a clicked row. It is expected to toggle
	 * that item and refresh the views.
	 */
	public interface OnCheckedListener{
		void onItemCheckClicked(int parentListPosition , int position);
	}
}
