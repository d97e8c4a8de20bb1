/*
 * Feeds a list view with air-conditioning order records, one row per record. Each row shows the
 * start-to-end time, an optional remark in parentheses and a coloured status badge. getView reuses
 * recycled rows through a ViewHolder kept in the row tag, formats the times with DateTimeUtil, and
 * maps the record's status code to a label, text colour and background through setState. The list
 * passed to the constructor is held by reference, and a null list counts as empty.
 */
package com.galdaro.client.airconditioner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.util.DateTimeUtil;
import com.galdaro.client.R;
import com.galdaro.client.airconditioner.model.AirConditionerListBean;

import java.util.List;

/**
 * 空调订单列表适配器
 */
public class AirConditionerAdapter extends BaseAdapter {

    private Context context;
    private List<AirConditionerListBean.ResultBean.RecordsBean> dataList;
    public AirConditionerAdapter(Context context, List<AirConditionerListBean.ResultBean.RecordsBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no positions.
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        if (dataList == null)
            return null;
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A row is inflated only when no recycled view is offered. Inflating with a null
            // parent means the root's XML layout params are not applied. The new holder goes into
            // the tag so later calls can reuse the looked-up views.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_airconditioner, null);
            viewHolder.adapter_text = convertView.findViewById(R.id.adapter_text);
            viewHolder.adapter_state = convertView.findViewById(R.id.adapter_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AirConditionerListBean.ResultBean.RecordsBean recordsBean = (AirConditionerListBean.ResultBean.RecordsBean) getItem(position);

        String startDate = DateTimeUtil.longToDateStr(recordsBean.getStartDate(), "yyyy-MM-dd HH:mm");
        String endDate = DateTimeUtil.longToDateStr(recordsBean.getStartDate(), recordsBean.getEndDate(), "dd", "yyyy-MM-dd HH:mm");
        // With a remark the text reads "<start> - <end> (remark)". An empty or null remark leaves
        // just the range.
        if (TextUtils.isEmpty(recordsBean.getRemark())){
            viewHolder.adapter_text.setText(startDate + " - " + endDate);
        }else {
            viewHolder.adapter_text.setText( startDate + " - " + endDate+ " ("+recordsBean.getRemark()+")");
        }

        // A null status throws NullPointerException, as any string switch does on null. Codes 00
        // and 06 both show the cancelled label. Codes 00, 05 and 06 use the color_989AA0 pair,
        // while 01 to 04 use color_FF8900.
        switch (recordsBean.getStatus()) {
            case "00":
                setState(viewHolder, "已取消", R.color.color_989AA0, R.drawable.btn_bg_cirecl_989aa0_fill);
                break;
            case "01":// 待确认
                setState(viewHolder, "待确认", R.color.color_FF8900, R.drawable.btn_bg_cirecl_ff8900_fill);
                break;
            case "02":// 已确认
                setState(viewHolder, "已确认", R.color.color_FF8900, R.drawable.btn_bg_cirecl_ff8900_fill);
                break;
            case "03":// 待支付
                setState(viewHolder, "待支付", R.color.color_FF8900, R.drawable.btn_bg_cirecl_ff8900_fill);
                break;
            case "04":// 已支付
                setState(viewHolder, "已支付", R.color.color_FF8900, R.drawable.btn_bg_cirecl_ff8900_fill);
                break;
            case "05":// 已完成
                setState(viewHolder, "已完成", R.color.color_989AA0, R.drawable.btn_bg_cirecl_989aa0_fill);
                break;
            case "06":
                setState(viewHolder, "已取消", R.color.color_989AA0, R.drawable.btn_bg_cirecl_989aa0_fill);
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView adapter_text, adapter_state;
    }

    /**
     * textColorRes is the text colour resource and backgroundRes the background drawable.
     */
    public void setState(ViewHolder viewHolder,String str,int textColorRes,int backgroundRes){
        viewHolder.adapter_state.setText(str);
        viewHolder.adapter_state.setBackgroundResource(backgroundRes);
        // Alpha runs from 0 to 255, so 15 leaves the badge background at about 6% opacity while
        // the text keeps its full colour.
        viewHolder.adapter_state.getBackground().setAlpha(15);
        viewHolder.adapter_state.setTextColor(context.getResources().getColor(textColorRes));
    }
}
