/*
 * Feeds a list view with one row per house member, showing the name with a relation label, the
 * mobile number and a priority-call icon. The icon shows the selected image when the member's
 * status is "01" and the priority image otherwise. Taps on the icon are passed as row positions to
 * OnPersonnelClick. After the caller edits the list, setData redraws the rows.
 */
package com.galdaro.client.intercom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.intercom.model.FindHouseUserInfosResult;

import java.util.List;

public class MemberAdapter extends BaseAdapter {


    private Context context;
    private List<FindHouseUserInfosResult.FindHouseUserInfos.UserInfoVos> dataList;

    public OnPersonnelClick onPersonnelClick;

    /**
     * Set once by the constructor; it decides whether getView forces the priority icon visible.
     */
    private boolean isOwner;

    public MemberAdapter(Context context, List<FindHouseUserInfosResult.FindHouseUserInfos.UserInfoVos> dataList, OnPersonnelClick onPersonnelClick, boolean isOwner) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.onPersonnelClick = onPersonnelClick;
        this.isOwner = isOwner;
    }

    /**
     * Swaps the list and redraws. A null list shows as no rows, because getCount returns zero for
     * it.
     */
    public void setData(List<FindHouseUserInfosResult.FindHouseUserInfos.UserInfoVos> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Member p;
        // A new row gets a Member holder kept in its tag, and recycled rows reuse it, so view
        // lookups happen once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_intercom_member_layout, null);
            p = new Member(convertView);
            convertView.setTag(p);
        } else {
            p = (Member) convertView.getTag();
        }
        // The name and label are joined with two spaces. For example, a member with relation type
        // "02" shows their name, two spaces, then 租户.
        p.tv_name.setText(dataList.get(position).getUserName()+"  " + selectType(dataList.get(position).getRelationType()));
        p.tv_phone_number.setText(dataList.get(position).getMobile());
        // For an owner the icon is made visible. Otherwise its visibility stays as the inflated
        // layout or the last bind left it, and only the image is chosen, the same way in both
        // branches.
        if (isOwner){
            p.img_select.setVisibility(View.VISIBLE);
            if (dataList.get(position).getStatus().equals("01")) {
                p.img_select.setImageResource(R.drawable.img_meber_selcet);
            } else {
                p.img_select.setImageResource(R.drawable.img_priority_call);
            }
        }else {
            if(dataList.get(position).getStatus().equals("01")){
                p.img_select.setImageResource(R.drawable.img_meber_selcet);
            }else {
                p.img_select.setImageResource(R.drawable.img_priority_call);
            }
        }
        // The listener is rebound on every call so a recycled row reports its current position,
        // not an earlier one.
        p.img_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPersonnelClick.onPersonnelSetState(position);
            }
        });
        return convertView;
    }


    /*01 :业主 02：租户 03：业主亲属 其余：其他*/
    public String selectType(String type){
        // The checks are separate ifs, but no code can match two of them. A null or unknown code
        // keeps 其他, because "01".equals(null) is false.
        String str = "其他";
        if("01".equals(type)){
            str = "业主";
        }
        if("02".equals(type)){
            str = "租户";
        }
        if("03".equals(type)){
            str = "业主亲属";
        }
        return str;
    }

    public interface OnPersonnelClick{
        void onPersonnelSetState(int position);
    }

    /**
     * View holder for one member row, filled once from the inflated layout.
     */
    public class Member {
        private TextView tv_name;
        private TextView tv_phone_number;
        private ImageView img_select;

        Member(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
            img_select = (ImageView) view.findViewById(R.id.img_select);
        }
    }
}
