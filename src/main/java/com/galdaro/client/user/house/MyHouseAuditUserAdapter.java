/*
 * Binds each tenant-audit record to a row showing the user's name, relation type and check time,
 * with approve and refuse buttons shown only for some records. Tapping either button opens a
 * confirmation dialog. Confirming it dismisses the dialog and passes the row position and the
 * record's userHouseId to the HouseUserOnClickListener given to the constructor. The adapter keeps
 * the caller's list reference rather than a copy, so changes the caller makes to that list show up
 * on the next bind.
 */
package com.galdaro.client.user.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.MyHouseUserResult;

import java.util.List;

/**
 * 房屋租客审核列表 adapter
 */
public class MyHouseAuditUserAdapter extends BaseAdapter {

    /**
     * Receives confirmed approve and refuse actions. It is called without a null check, so it must
     * be set before any dialog is confirmed.
     */
    public HouseUserOnClickListener houseUserOnClickListener;
    private BaseActivity mContext;
    private List<MyHouseUserResult.UserHouseResult> mDatas;

    public MyHouseAuditUserAdapter(BaseActivity mContext, List<MyHouseUserResult.UserHouseResult> mDatas, HouseUserOnClickListener houseUserOnClickListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.houseUserOnClickListener = houseUserOnClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public MyHouseUserResult.UserHouseResult getItem(int position) {
        if (mDatas == null) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not follow a record when the list contents
        // shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A fresh row inflates the layout and stores its ViewHolder as the tag, while a recycled
        // row reuses that holder. Every field must therefore be set again on each bind, or a row
        // would keep another record's state.
        if (null == convertView) {
            view = View.inflate(mContext, R.layout.adapter_house_people_count, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Order matters here: adapterSetData may hide the refuse button, but adapterBtn runs after
        // it and sets both buttons' visibility in every branch, so its decision is the one that
        // stays.
        adapterSetData(position, holder);
        adapterBtn(position, holder);
        // Listeners are attached again on each bind so a recycled row's buttons capture the
        // current position, not the one the row was first built for.
        initListener(position, holder);

        return view;
    }

    public void initListener(final int position, ViewHolder holder) {
        //通过审核
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureDialog(position);
            }
        });

        //拒绝审核
        holder.mTv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseDialog(position);
            }
        });

    }

    public void sureDialog(final int position) {
        SweetAlertDialog dialog = new SweetAlertDialog(mContext);
        dialog.setConfirmText("确定");
        dialog.setContentText("是否确认审核通过 租客 " + mDatas.get(position).getUserName() + " ？\n通过后该用户将自动绑定该房屋");
        // Touching outside does not close the dialog, so it ends only through the confirm or
        // cancel button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The position and userHouseId are read when confirm is pressed, from the list as
                // it is at that moment.
                houseUserOnClickListener.setSureOnClick(position, mDatas.get(position).getUserHouseId());

            }
        });
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });

        dialog.show();
    }

    public void refuseDialog(final int position) {
        SweetAlertDialog dialog = new SweetAlertDialog(mContext);
        dialog.setConfirmText("确定");
        dialog.setContentText("是否确认拒绝租客 " + mDatas.get(position).getUserName() + " ？");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                houseUserOnClickListener.setRefuseAuditUserOnClick(position, mDatas.get(position).getUserHouseId());
            }
        });
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });

        dialog.show();
    }

    private void adapterBtn(int position, ViewHolder holder) {
        // Buttons appear only when the status is "01" and the relation type is not "业主". For
        // example, status "01" with any other relation shows both buttons, while status "02" shows
        // neither. getStatus must not return null, since equals is called on it.
        if (!mDatas.get(position).getStatus().equals("02") && mDatas.get(position).getStatus().equals("01")) {
            holder.tv_sure.setVisibility(View.VISIBLE);
            holder.tv_sure.setText("通过");
            holder.mTv_remove.setVisibility(View.VISIBLE);
            holder.mTv_remove.setText("拒绝");
            if ("业主".equals(mDatas.get(position).getRelationType())) {
                holder.tv_sure.setVisibility(View.GONE);
                holder.mTv_remove.setVisibility(View.GONE);
            }
        } else {
            holder.tv_sure.setVisibility(View.GONE);
            holder.mTv_remove.setVisibility(View.GONE);
        }
    }

    private void adapterSetData(int position, ViewHolder holder) {
        //需要设置显示的内容
        holder.tv_name.setText(mDatas.get(position).getUserName());
        holder.tv_role.setText(mDatas.get(position).getRelationType());
        // The check time must be at least 16 characters long, because its first 16 are cut out for
        // display; a shorter string makes subSequence throw.
        holder.tv_time.setText("于" + mDatas.get(position).getCheckTime().subSequence(0, 16) + "认证");
        // Unlike the check in adapterBtn, this one calls equals on the relation type itself, so
        // that value must not be null.
        if (mDatas.get(position).getRelationType().equals("业主")) {
            holder.mTv_remove.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the screen hosting this list. It receives the row index and the record's
     * userHouseId for each confirmed action.
     */
    interface HouseUserOnClickListener {
        void setSureOnClick(int position, int userHouseId);

        void setRefuseAuditUserOnClick(int position, int userHouseId);
    }

    class ViewHolder {
        private TextView tv_name;
        private TextView tv_role;
        private TextView tv_time;
        private Button mTv_remove;//拒绝
        private Button tv_sure;//通过

        /**
         * Looks up the row's views once, so getView can reuse them for recycled rows.
         */
        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_role = (TextView) view.findViewById(R.id.tv_role);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_remove = (Button) view.findViewById(R.id.tv_remove);
            tv_sure = (Button) view.findViewById(R.id.tv_sure);
        }
    }
}
