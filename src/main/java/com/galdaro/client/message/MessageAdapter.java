/*
 * Binds a list of message models to list rows. Each row shows the title, the formatted creation
 * time, the content and a coloured marker for read status. getView reuses rows through a holder
 * stored in the view tag. hideCurrentPositionMark marks one model as read and redraws the list. A
 * public static table maps two-digit message type codes to display labels.
 */
package com.galdaro.client.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.lib.util.TimeUtil;
import com.galdaro.client.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 消息列表的适配器
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as is, so changes made through hideCurrentPositionMark land in
     * that same list.
     */
    private List<MessageListResult.MessageModel> dataList;
    private Context context;
    /**
     * Filled once in the static block below; codes 04 and 11 map to the same label.
     */
    public static final Map<String,String> MESSAGE_TYPE_COLLECTION= new HashMap<String, String>();

    static{
        //消息管理类型
        MESSAGE_TYPE_COLLECTION.put("01", "帖子");
        MESSAGE_TYPE_COLLECTION.put("02", "公告");
        MESSAGE_TYPE_COLLECTION.put("03", "优惠券");
        MESSAGE_TYPE_COLLECTION.put("04", "活动");
        MESSAGE_TYPE_COLLECTION.put("05", "示例社区用户认证");
        MESSAGE_TYPE_COLLECTION.put("06", "用户账单");
        MESSAGE_TYPE_COLLECTION.put("07", "便民信息");
        MESSAGE_TYPE_COLLECTION.put("08", "报事信息");
        MESSAGE_TYPE_COLLECTION.put("09", "房屋账单");
        MESSAGE_TYPE_COLLECTION.put("10", "支付信息");
        MESSAGE_TYPE_COLLECTION.put("11", "活动");
        MESSAGE_TYPE_COLLECTION.put("12", "想你所享");


        MESSAGE_TYPE_COLLECTION.put("21", "邮包");
        MESSAGE_TYPE_COLLECTION.put("31", "系统消息");
        MESSAGE_TYPE_COLLECTION.put("53", "物品放行");
        MESSAGE_TYPE_COLLECTION.put("55", "房下用户认证");
    }

    public MessageAdapter(Context context, List<MessageListResult.MessageModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public List<MessageListResult.MessageModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<MessageListResult.MessageModel> dataList){
        this.dataList = dataList;
    }
    @Override
    public Object getItem(int position) {
        // Index into the current list; position must be within getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when the list is replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // On first use the row layout is inflated and its four views are looked up once into a
        // holder kept in the view's tag; recycled rows just read that holder back.
        NessageListViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new NessageListViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_message_item, null);
            viewHolder.tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
            viewHolder.tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
            viewHolder.tv_notice_content = (TextView) view.findViewById(R.id.tv_notice_content);
            viewHolder.iv_message_mark = (ImageView) view.findViewById(R.id.iv_message_mark);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (NessageListViewHolder) view.getTag();
        }
        // Every recycled row is fully rebound here, including the marker, so no state leaks from a
        // previous item.
        MessageListResult.MessageModel messageModel = (MessageListResult.MessageModel) getItem(position);
        viewHolder.tv_notice_title.setText(messageModel.getMsgTitle());
        viewHolder.tv_notice_time.setText(TimeUtil.getTimeYMDHMData(messageModel.getCreateDate()));
        viewHolder.tv_notice_content.setText(messageModel.getMsgContent());

        // Only status "00" draws the orange line; any other value, null included, draws gray.
        if ("00".equals(messageModel.getReadStatus())) {
            viewHolder.iv_message_mark.setBackgroundResource(R.drawable.shape_vertical_orange_line);
        } else {
            viewHolder.iv_message_mark.setBackgroundResource(R.drawable.shape_vertical_gray_line);
        }
        return view;
    }

    /**
     * Changes the model in place to "01" and calls notifyDataSetChanged, so that row's next
     * getView draws the gray marker.
     */
    public void hideCurrentPositionMark(int position) {
        MessageListResult.MessageModel messageModel = (MessageListResult.MessageModel) getItem(position);
        messageModel.setReadStatus("01");
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so scrolling avoids repeated findViewById calls.
     */
    private class NessageListViewHolder {
        private ImageView iv_message_mark;
        private TextView tv_notice_title;
        private TextView tv_notice_time;
        private TextView tv_notice_content;
    }
}
