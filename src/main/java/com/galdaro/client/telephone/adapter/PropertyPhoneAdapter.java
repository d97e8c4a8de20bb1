package com.galdaro.client.telephone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.telephone.model.YellowPageResult;

import java.util.List;

/**
 * 便民电话列表，每行名称、号码和拨号按钮
 */
public class PropertyPhoneAdapter extends BaseAdapter {
    private Context context;
    private List<YellowPageResult.YellowPage> data;

    public PropertyPhoneAdapter(Context context, List<YellowPageResult.YellowPage> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_property_phone_item, parent, false);
        }
        // Declared final so that the click listener created below captures the entry of this bind.
        final YellowPageResult.YellowPage item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_phone_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_phone_number)).setText(item.getMobile());
        convertView.findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只打开拨号盘，不直接拨出
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobile())));
            }
        });
        return convertView;
    }
}
