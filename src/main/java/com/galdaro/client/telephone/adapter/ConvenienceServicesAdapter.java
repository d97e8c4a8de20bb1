/*
 * Binds convenience service rows with name, address and phone number. The bottom divider is hidden
 * on the last row, and tapping the phone icon opens the dialer with that row's number.
 */
package com.galdaro.client.telephone.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.galdaro.client.R;
import com.galdaro.client.telephone.model.CommunityInfoResult;

import java.util.List;

public class ConvenienceServicesAdapter extends BaseQuickAdapter<CommunityInfoResult.CommunityInfo.ConvenienceBean, BaseViewHolder> {
    public ConvenienceServicesAdapter(int layoutResId, @Nullable List<CommunityInfoResult.CommunityInfo.ConvenienceBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, final CommunityInfoResult.CommunityInfo.ConvenienceBean item) {

        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getAddress())
                .setText(R.id.tv_phone, item.getMobile());

        // Example: with five items, positions 0 to 3 show the divider and position 4 hides it.
        holder.setVisible(R.id.view_line_bottom, holder.getAdapterPosition() != mData.size() - 1);

        holder.setOnClickListener(R.id.iv_convenience_services_phone, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + item.getMobile());
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });
    }

}
