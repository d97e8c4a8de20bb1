/*
 * Screen that lists the current house's bills not yet invoiced and lets the user pick which ones
 * to invoice. initView binds the views and wires up the tip close button and the top-right notice
 * button. initData posts the house code to getNotOpen.do, and setData picks the no-bill,
 * cannot-invoice or list layout from the returned status. InvoicesAdapter is given the check-all
 * box and the total label, and nextOnClick passes its InvoicesInfo to the detail screen under
 * request code 1. When that screen returns 100, this screen passes the result on and closes.
 */
package com.galdaro.client.property.invoices;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.property.adapter.InvoicesAdapter;
import com.galdaro.client.property.model.PropertyConfig;
import com.galdaro.client.property.model.invoices.InvoicesInfo;
import com.galdaro.client.property.model.invoices.InvoicesListBean;
import com.galdaro.client.property.model.invoices.InvoicesListResult;
import com.galdaro.client.user.base.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@class :开发票页面
 */
public class InvoicesListActivity extends BaseActivity {
    @BindView(R.id.xl_list)
    XListView xl_list;
    @BindView(R.id.ll_content_list)
    LinearLayout ll_content_list;
    private InvoicesAdapter mAdapter;
    private InvoicesListBean mListBean=new InvoicesListBean();
    private List<InvoicesListBean.DataBean> mDatas=new ArrayList<InvoicesListBean.DataBean>();
    @BindView(R.id.btn_right_1)
    TextView right_btn;
    @BindView(R.id.rl_tip)
    RelativeLayout rl_tip;
    @BindView(R.id.im_delete)
    ImageView im_delete;
    @BindView(R.id.cb_check_all)
    CheckBox cb_check_all;//自定义样式全选
    @BindView(R.id.tv_total_meony)
    TextView tv_total_meony;//总共多少钱


    @BindView(R.id.no_messag_layout)
    View no_messag_layout;//无消息布局

    @Override
    public void initView() {
        setContentView(R.layout.activity_invoices_list);
        // Binding must follow setContentView, because the generated binder looks the ids up in the
        // layout just set; any bound field used before this line is still null.
        ButterKnife.bind(this);
        setTitle("开发票");
        xl_list.setPullLoadEnable(false);
        xl_list.setPullRefreshEnable(false);
        //点击关闭温馨提示
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_tip.setVisibility(View.GONE);
            }
        });
        //显示右上角帮助按钮
        showRightBoutton();
    }

    /**
     * 显示右上角帮助按钮
     */
    public void showRightBoutton(){
        right_btn=(TextView)findViewById(R.id.btn_right_1);
        right_btn.setText("开票须知");
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setTextColor(getResources().getColor(R.color.color_orange));
        // The notice page opens in the shared web view screen, which reads the page to load from
        // the url extra and its heading from the title extra.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("url", PropertyConfig.ELECTRONIC_INVOICES_GET);
                intent.putExtra("title","开票须知");
                intent.setClass(InvoicesListActivity.this, CommonWebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        loadingDialog.showDialog();
        Map<String,Object> map=new HashMap<String,Object>();
        // Only the user's main house code is sent, so the list always belongs to that house.
        map.put("houseCode", MyApplication.Instance().getUserInfo().getMainHouseCode());
        HttpClient.post("ghome/invoice/getNotOpen.do", map, new SimpleHttpListener<InvoicesListResult>() {
            @Override
            public void onSucceed(InvoicesListResult invoicesListResult) {
                setData(invoicesListResult);
            }

            @Override
            public void onFailed(InvoicesListResult invoicesListResult) {
                loadingDialog.closeDialog();
               showToast(invoicesListResult.getDesc(),invoicesListResult.getCode());
            }
        });
    }

    /*
    设置数据
     */
    private void setData(InvoicesListResult result){
        loadingDialog.dismiss();
        xl_list.stopRefresh();
        xl_list.stopLoadMore();
        // A code of 10000 marks success; any other code shows its description as a toast and
        // leaves the current layout and list as they are.
        if (result.getCode()== 10000){
            mListBean=result.getResult();
            // Status selects the layout: 0 shows the no-bill texts, -1 the cannot-invoice texts
            // and 1 the list. A null result or any other status leaves the layouts unchanged.
            if (mListBean!=null&&mListBean.getStatus()==0){
                //没有账单消息
                showNoBillView();
            }else if (mListBean!=null&&mListBean.getStatus()==-1){
                //无法开发票
                showCannotInvoiceView();
            }else if (mListBean!=null&&mListBean.getStatus()==1){
                //可以开发票
                showInvoiceListView();
                mDatas=mListBean.getData();
                // The adapter is created only on the first status-1 result and given the check-all
                // box and total label so it can update them itself; later results only notify it.
                if (mAdapter==null){
                    //设置自定义适配器
                    mAdapter=new InvoicesAdapter(InvoicesListActivity.this,mDatas,cb_check_all,tv_total_meony);
                    xl_list.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
                // Refreshes the total label from the adapter's current selection once the list is
                // in place.
                mAdapter.displayTotalMoney();
            }

        }else {
            showToast(result.getDesc());
        }
    }
    public void showInvoiceListView(){
        ll_content_list.setVisibility(View.VISIBLE);
        no_messag_layout.setVisibility(View.GONE);
    }
    /**
     * Both empty-state methods share no_messag_layout and its two text views and differ only in
     * the string resources shown. Each looks the text views up again on every call.
     */
    public void showCannotInvoiceView(){
        ll_content_list.setVisibility(View.GONE);
        no_messag_layout.setVisibility(View.VISIBLE);
        TextView tv_main_hint=(TextView)findViewById(R.id.tv_main_hint);
        TextView tv_and_hint=(TextView)findViewById(R.id.tv_and_hint);
        tv_main_hint.setText(getString(R.string.string_main_hint));
        tv_and_hint.setText(getString(R.string.stirng_and_hint));
    }
    public void showNoBillView(){
        ll_content_list.setVisibility(View.GONE);
        no_messag_layout.setVisibility(View.VISIBLE);
        TextView tv_main_hint=(TextView)findViewById(R.id.tv_main_hint);
        TextView tv_and_hint=(TextView)findViewById(R.id.tv_and_hint);
        tv_main_hint.setText(getString(R.string.string_main_hint_other));
        tv_and_hint.setText(getString(R.string.stirng_and_hint_other));
    }

    public void nextOnClick(View view){
        // Moves on only when the adapter exists and the selected total is above zero; for example,
        // a total of 0 shows the prompt toast instead.
        if (mAdapter!=null&&mAdapter.getInvoicesInfo().getTotalMoney()>0){
            Intent intent=new Intent();
            intent.setClass(this,InvoidcesDetailAcitvity.class);
            InvoicesInfo info=mAdapter.getInvoicesInfo();
            if (info!=null&&mListBean!=null){
                //设置下抬头带过去
                info.setTitle(mListBean.getTitle());
            }
            intent.putExtra("InvoicesInfo",info);
            // Request code 1 is the value matched in onActivityResult below.
            startActivityForResult(intent,1);
        }else {
            showToast("请选择开票科目");
        }
    }

    @Override
    public void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen sets result 100 only after a successful submission. This screen then
        // reports 100 to its own caller and closes, so both screens leave the stack together.
        if (requestCode==1&&resultCode==100){
            setResult(100);
            this.finish();
        }
    }
}
