/*
 * Shows a user's house bindings, one row each with house name, relation name, a status text and a
 * marker filled when isPrimary is "01". The staff and event links are hidden on every row. The
 * remove link opens a confirm dialog, and confirming posts the row's userHouseId behind a loading
 * dialog. On code 10000 that object leaves mDatas, the list redraws, and the optional callback
 * receives the shortened list. mDatas is the caller's list object, not a copy, so the removal
 * shows there too.
 */
package com.galdaro.client.user.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.dialog.SweetAlertDialog;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.DeleteUserHouseResult;
import com.galdaro.client.user.model.GetUserHousesResult.UserHousesResult;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 待审核（未通过审核）房屋列表适配器：每行可撤销绑定申请（解绑）
 */
public class MyHouseAuditAdapter extends BaseAdapter {
    private BaseActivity mContext;
    private List<UserHousesResult> mDatas;
    private AuditClickItemOnRefresh auditClickItemOnRefresh;

    public MyHouseAuditAdapter(BaseActivity context, List<UserHousesResult> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setAuditClickItemOnRefresh(AuditClickItemOnRefresh auditClickItemOnRefresh) {
        this.auditClickItemOnRefresh = auditClickItemOnRefresh;
    }

    public void setData(List<UserHousesResult> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public UserHousesResult getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_my_house, null);
        }
        // Reads mDatas directly rather than through getItem, so it relies on position being below
        // getCount.
        UserHousesResult item = mDatas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_house_address)).setText(item.getHouseName());
        ((TextView) convertView.findViewById(R.id.tv_identity)).setText(item.getRelationName());
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(getStatusStr(item.getStatus()));
        convertView.findViewById(R.id.iv_select).setBackgroundResource(
                "01".equals(item.getIsPrimary()) ? R.drawable.icon_select : R.drawable.icon_ring_white);
        // 待审核的房屋不能管理人员和查看报事
        convertView.findViewById(R.id.tv_user).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_event).setVisibility(View.GONE);
        // Hides the separator below the last row only: with 3 items, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        convertView.findViewById(R.id.view_back_ground).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled view always unbinds the position it
        // now shows.
        convertView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDialog(position);
            }
        });
        return convertView;
    }

    private void delDialog(final int position) {
        // The item is captured when the dialog opens, so the request and the removal target that
        // object even if the rows shift meanwhile.
        final UserHousesResult data = mDatas.get(position);
        SweetAlertDialog confirmDialog = new SweetAlertDialog(mContext);
        confirmDialog.setContentText("确定要解绑该房屋信息吗？");
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        // A touch outside does not close the dialog; the buttons do.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                delHouse(data);
            }
        });
        confirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void delHouse(final UserHousesResult data) {
        mContext.loadingDialog.showDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userHouseId", data.getUserHouseId());
        HttpClient.post(UserConfig.DEL_USER_HOUSES_URL, params, new SimpleHttpListener<DeleteUserHouseResult>() {
            @Override
            public void onSucceed(DeleteUserHouseResult result) {
                mContext.loadingDialog.closeDialog();
                // Any other code leaves the list as it is and shows the server's desc and code.
                if (result.getCode() == 10000) {
                    // Removes by object rather than by position, so the captured row is the one
                    // removed.
                    mDatas.remove(data);
                    notifyDataSetChanged();
                    // The callback is optional and gets the same list instance, already without
                    // the removed row.
                    if (auditClickItemOnRefresh != null) {
                        auditClickItemOnRefresh.auditDeleteItem(mDatas);
                    }
                } else {
                    mContext.showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(DeleteUserHouseResult result) {
                // A failed request closes the loading dialog and shows the desc and code, leaving
                // the list untouched.
                mContext.loadingDialog.closeDialog();
                mContext.showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /** 00 已删除，01 审核中，02 审核通过，03 未通过审核 */
    private String getStatusStr(String status) {
        // Codes are compared as strings from the literal side, so a null status reaches the
        // fallback.
        if ("00".equals(status)) {
            return "已删除";
        } else if ("01".equals(status)) {
            return "审核中";
        } else if ("02".equals(status)) {
            return "审核通过";
        } else if ("03".equals(status)) {
            return "未通过审核";
        }
        // Any other code, and null, shows "未知".
        return "未知";
    }

    public interface AuditClickItemOnRefresh {
        void auditDeleteItem(List<UserHousesResult> datas);
    }
}
