/*
 * Lets the user pick either a recharge account (type "01") or a recharge usage, and returns the
 * choice to the calling screen. For type "01" the list arrives in the Intent's serializable
 * "result" extra. For other types it is fetched from house/sip/chargeAccounts.do using the
 * "accountCode" extra. In both paths cheakItem finds the row whose name matches the "name" extra,
 * so the adapter can mark it. onItemClick returns the tapped item under "data" with result code
 * 100 and finishes.
 */
package com.galdaro.client.property.sip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.SipRechargeSelectUsageListAdapter;
import com.galdaro.client.property.model.sip.SipRechargePageResult;
import com.galdaro.client.property.model.sip.SipRechargeUsedResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户选择页面
 *
 */
public class SipRechargeSelectUsageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private SipRechargeSelectUsageListAdapter adapter;
    private ListView lv_list_for_data;
    private String type;
    private String name;
    /**
     * Filled only in type "01" mode. In usage mode the fetched list lives only in the adapter.
     */
    private List<SipRechargePageResult.HomeInfo> typeOneResult;

    @Override
    public void initView() {
        setContentView(R.layout.activity_recharge_for_list);
        lv_list_for_data = (ListView) findViewById(R.id.lv_list_for_data);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        if ("01".equals(type)) {
            setTitle("选择充值账户");
            // An unchecked cast of the caller's list. A missing extra leaves it null, and
            // cheakItem then returns -100.
            typeOneResult = (List<SipRechargePageResult.HomeInfo>) getIntent().getSerializableExtra("result");
            adapter = new SipRechargeSelectUsageListAdapter(this, type, typeOneResult);
            lv_list_for_data.setAdapter(adapter);
            lv_list_for_data.setOnItemClickListener(this);

            // -100 means no row matched, and it is passed through to the adapter unchanged.
            int checkedPosition = cheakItem(name, type, typeOneResult);
            adapter.setItemImage(checkedPosition);
        } else {
            setTitle("选择充值用途");
            // The dialog is closed in both callbacks: directly in onFailed, and through
            // initResultData in onSucceed.
            loadingDialog.showDialog();

            String accountCode = getIntent().getStringExtra("accountCode");

            Map<String, Object> params = new HashMap<>();
            params.put("accountCode", accountCode);
            HttpClient.post("house/sip/chargeAccounts.do", params, new SimpleHttpListener<SipRechargeUsedResult>() {
                @Override
                public void onSucceed(SipRechargeUsedResult result) {
                    initResultData(result);
                }

                @Override
                public void onFailed(SipRechargeUsedResult result) {
                    loadingDialog.closeDialog();
                    showToast(result.getDesc(), result.getCode());
                }
            });
        }
    }

    /**
     * Returns the index of the first item whose name equals name, comparing custName for type "01"
     * and accBookName otherwise. For example, name "B" against items named A, B gives 1. type must
     * not be null, because type.equals is called on it.
     */
    private int cheakItem(String name, String type, List data) {
        if (data == null) {
            // -100 is the "nothing matched" value; it is also returned for a null name or when no
            // item matches.
            return -100;
        }

        if (name == null) {
            return -100;
        }
        if (type.equals("01")) {
            for (int i = 0; i < data.size(); i++) {
                SipRechargePageResult.HomeInfo homeInfo = (SipRechargePageResult.HomeInfo) data.get(i);
                if (homeInfo.getCustName().equals(name)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                SipRechargeUsedResult.RechargeUsed usedInfo = (SipRechargeUsedResult.RechargeUsed) data.get(i);
                if (usedInfo.getAccBookName().equals(name)) {
                    return i;
                }
            }
        }

        return -100;
    }

    private void initResultData(SipRechargeUsedResult result) {
        loadingDialog.closeDialog();
        // 10000 is the success code. Any other code shows the server's desc as a toast and leaves
        // the list untouched.
        if (result.getCode() == 10000) {
            if (result.getResult() == null || result.getResult().size() == 0) {
                TextView tv_content = (TextView) findViewById(R.id.tv_tip_content);
                // For an empty or null usage list, the tip text is replaced and the list is
                // hidden. rl_empty_view is not hidden in this branch.
                tv_content.setText("当前账号没有可充值用途\n如需充值请前往物业服务中心添加");
                lv_list_for_data.setVisibility(View.GONE);
            } else {
                // The empty view is hidden only when there are rows to show.
                findViewById(R.id.rl_empty_view).setVisibility(View.GONE);
                adapter = new SipRechargeSelectUsageListAdapter(this, type, result.getResult(),0);
                lv_list_for_data.setAdapter(adapter);
                lv_list_for_data.setVisibility(View.VISIBLE);
                lv_list_for_data.setOnItemClickListener(this);
                int checkedPosition = cheakItem(name, type, result.getResult());
                adapter.setItemImage(checkedPosition);
            }
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 计算ListView内部的position
        int pos = position - lv_list_for_data.getHeaderViewsCount();
        // Ignores taps on header rows, where pos is negative, and on the row just past the
        // adapter's items, such as a footer at index getCount().
        if (pos < 0 || pos == adapter.getCount()) {
            return;
        }

        if (adapter != null) {
            adapter.setItemImage(pos);
            Intent intent = new Intent();
            // Type "01" returns the account from getAccount, and any other type returns the usage
            // from getUsage. Both use result code 100, which the caller must check.
            if (type.equals("01")) {
                intent.putExtra("data", adapter.getAccount(pos));//获取某一个选中的项
                setResult(100, intent);
            } else {
                intent.putExtra("data", adapter.getUsage(pos));//获取某一个选中的项
                setResult(100, intent);
            }
            finish();
        }
    }

}
