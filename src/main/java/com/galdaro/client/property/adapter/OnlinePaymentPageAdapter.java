/*
 * Builds one pager page per unpaid bill: each page shows the bill period and unpaid amount and
 * lists the bill's detail lines through an OnlinePaymentListAdapter. Taps on a page's pay button
 * are reported as that page's position through a single settable listener. Pages are inflated
 * fresh in instantiateItem and removed in destroyItem, with the page view itself serving as the
 * key object.
 */
package com.galdaro.client.property.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.util.NumberUtils;
import com.galdaro.client.R;
import com.galdaro.client.property.model.online.OnlinePaymentListResult;

import java.util.ArrayList;
import java.util.List;

public class OnlinePaymentPageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Defaults to empty so a null list gives zero pages.
     */
    private List<OnlinePaymentListResult.OnlinePaymentInfo> mDatas = new ArrayList<>();
    private OnClickListener onClickListener;

    public OnlinePaymentPageAdapter(Context mContext, List<OnlinePaymentListResult.OnlinePaymentInfo> datas) {
        this.mContext = mContext;

        if (datas != null) {
            this.mDatas = datas;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_online_payment_page, null);
        TextView tvBillDate = view.findViewById(R.id.tv_bill_date);
        TextView tvPayMoney = view.findViewById(R.id.tv_pay_money);
        TextView tvTimePeriod = view.findViewById(R.id.tv_time_period);
        ListView lvBillDetail = view.findViewById(R.id.lv_bill_detail);
        TextView tvPayAtNow = view.findViewById(R.id.tv_pay_at_now);

        // The period comes from getAppBillDate, and the unpaid amount is formatted like the detail
        // rows, with the pattern "0.00" and 元 appended.
        tvTimePeriod.setText(mDatas.get(position).getAppBillDate());
        tvPayMoney.setText((NumberUtils.decimalFormat(mDatas.get(position).getUnpayAmount().doubleValue(), "0.00") + "元"));

        // Each page gets its own detail adapter over that bill's list; a null detail list gives an
        // empty list view.
        OnlinePaymentListAdapter adapter = new OnlinePaymentListAdapter(mContext, mDatas.get(position).getBillDetailList());
        lvBillDetail.setAdapter(adapter);
        tvPayAtNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after pages exist still gets
                // taps; with none set, taps do nothing.
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }

            }
        });


        // The view is added to the container before it is returned as the key, so the pager can
        // display it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it undoes the addView
        // there.
        container.removeView((View) object);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }
}
