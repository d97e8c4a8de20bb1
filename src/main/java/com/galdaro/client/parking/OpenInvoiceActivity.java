/*
 * Lets the user pick one of their cars and an invoice type, loads that car's bills, and passes the
 * selected bills to ApplyInvoiceActivity. initData fills carNumberList from the car-user query.
 * onSelcetCarNumberClick shows that list in SelectDataActivity, and onActivityResult stores the
 * chosen plate in car_number. onCheckedChanged stores the type, and onSelectButton needs both the
 * plate and the type before it fetches bills into a new OpenInvoiceAdapter. onSelectNext reads the
 * adapter's current selection. Any FirstEvent posted on the default EventBus closes the screen.
 */
package com.galdaro.client.parking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.NoSlideListView;
import com.pelreren.lib.view.SelectDataActivity;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.parking.adapter.OpenInvoiceAdapter;
import com.galdaro.client.parking.model.BillList;
import com.galdaro.client.parking.model.FindParkingCarUsersResult;
import com.galdaro.client.parking.model.GetCarTempOrParkingSpaceBillResult;
import com.galdaro.client.parking.model.ParkConfig;
import com.galdaro.client.parking.view.FirstEvent;
import com.galdaro.client.user.base.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenInvoiceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private NoSlideListView list_view;
    /**
     * Plate numbers from the car-user query. This stays null until that request succeeds, and a
     * new list replaces it on each success.
     */
    private ArrayList<String> carNumberList;
    /**
     * The plate returned by SelectDataActivity. When it is null or empty, onSelectButton refuses
     * to query.
     */
    private String car_number;
    private TextView tv_car_number, tv_money_number, tv_listview_title;
    private RadioGroup radioGroup;
    /**
     * -1 means no type is chosen yet. 0, 1 and 2 match rbtn1, rbtn2 and rbtn3.
     */
    private int radioGroupType = -1;
    private OpenInvoiceAdapter adapter;
    /**
     * Bills from the last successful bill query. Null means no bills have been loaded, and
     * onSelectNext relies on that.
     */
    private List<BillList> lists;
    /**
     * Title name from the bill result, forwarded to ApplyInvoiceActivity as "name".
     */
    private String name = "";
    private ScrollView sl_view;
    private CheckBox cb_check_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_invoice);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Registration happens here, and onDestroy undoes it. registerEventBus checks isRegistered
        // first, so calling it again does not register twice.
        registerEventBus();
        list_view = (NoSlideListView) findViewById(R.id.list_view);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_money_number = (TextView) findViewById(R.id.tv_money_number);
        tv_listview_title = (TextView) findViewById(R.id.tv_listview_title);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupID);
        sl_view = (ScrollView) findViewById(R.id.sl_view);
        sl_view.fullScroll(ScrollView.FOCUS_UP);
        radioGroup.setOnCheckedChangeListener(this);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        TextView btn_right_1 = (TextView) findViewById(R.id.btn_right_1);
        btn_right_1.setVisibility(View.VISIBLE);
        btn_right_1.setText("开票须知");
        btn_right_1.setTextColor(getResources().getColor(R.color.sigorange));
        // Opens the invoice-notice page in CommonWebViewActivity, which receives the page address
        // and title as extras.
        btn_right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", ParkConfig.ELECTRONIC_INVOICES_GET);
                intent.putExtra("title", "开票须知");
                intent.setClass(OpenInvoiceActivity.this, CommonWebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        setTitle("开发票");
        // The dialog opens before the request, and both callbacks close it.
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post("ghome/parking/findParkingCarUsers.do", params, new SimpleHttpListener<FindParkingCarUsersResult>() {
            @Override
            public void onSucceed(FindParkingCarUsersResult result) {
                loadingDialog.closeDialog();
                carNumberList = new ArrayList<String>();
                // Only the plate number of each returned car user is kept, in server order.
                for (int i = 0; i < result.getResult().size(); i++) {
                    carNumberList.add(result.getResult().get(i).getPlateNo());//放入list集合用于调用窗口显示
                }
                loadingDialog.closeDialog();
            }

            @Override
            public void onFailed(FindParkingCarUsersResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    public void onSelectNext(View view) {//开票费用清单
        // Stops here until a bill query has produced a non-null list.
        if (lists == null) {
            showToast("请选择开票科目");
            return;
        }
        Intent intent = new Intent(this, ApplyInvoiceActivity.class);
        // The adapter holds the check state, so these values reflect whatever is checked at the
        // moment of the tap.
        intent.putExtra("billIDs", adapter.getInvoicesInfo().getBillIDs());
        intent.putExtra("amount", adapter.getInvoicesInfo().getBillIDs());
        intent.putExtra("allMoney", adapter.getInvoicesInfo().getAllMoney());
        // Java evaluates this left to right, adding the ints first and then the empty string. For
        // example, rbtn2 gives 1 + 1 = 2 and then "2".
        intent.putExtra("type", radioGroupType + 1 + "");
        intent.putExtra("name", name);
        startActivity(intent);
    }

    //获取一个车辆下的所有科目信息，也就是所有账单
    public void onSelectButton(View view) {
        // The plate is checked before the type, so with neither set only the plate message
        // appears.
        if (TextUtils.isEmpty(car_number)) {
            showToast("请选择车辆");
            return;
        }
        if (radioGroupType < 0) {
            showToast("请选择开票类型");
            return;
        }
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("mobile", MyApplication.Instance().getUserInfo().getMobile());
        params.put("plateNumber", car_number);
        // The raw 0-based index is sent, unlike the +1 string that goes to ApplyInvoiceActivity.
        params.put("type", radioGroupType);
        HttpClient.post("ghome/parking/getCarTempOrParkingSpaceBill.do", params, new SimpleHttpListener<GetCarTempOrParkingSpaceBillResult>() {
            @Override
            public void onSucceed(GetCarTempOrParkingSpaceBillResult result) {
                loadingDialog.closeDialog();
                if (lists == null) {
                    lists = new ArrayList<BillList>();
                } else {
                    lists.clear();
                }
                name = result.getResult().getTitle().getName();
                lists = result.getResult().getBillList();
                // A new adapter is built on each query. It gets the check-all box and the
                // total-money view so it can update them as rows are checked.
                adapter = new OpenInvoiceAdapter(OpenInvoiceActivity.this, lists, cb_check_all, tv_money_number);
                list_view.setAdapter(adapter);
                // The list header is hidden when the server returns a null or empty bill list.
                tv_listview_title.setVisibility((lists == null || lists.size() <= 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(GetCarTempOrParkingSpaceBillResult result) {
                loadingDialog.closeDialog();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    //选择绑定车辆/车位
    public void onSelcetCarNumberClick(View view) {
        Intent intent = new Intent(this, SelectDataActivity.class);
        intent.putExtra("Title", "选择车辆");
        intent.putStringArrayListExtra("DataList", carNumberList);
        // Request code 2. onActivityResult tests only the result code, not this value.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 means a plate was chosen and is carried in the "Data" extra. Any other
        // result leaves car_number unchanged.
        if (2 == resultCode) {
            car_number = data.getStringExtra("Data");
            tv_car_number.setText(car_number);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id other than these three leaves radioGroupType at its previous value.
        if (checkedId == R.id.rbtn1) {
            radioGroupType = 0;
        } else if (checkedId == R.id.rbtn2) {
            radioGroupType = 1;
        } else if (checkedId == R.id.rbtn3) {
            radioGroupType = 2;
        }
    }

    //----------------	处理EventBus	--------------------
    //注册EventBus
    public void registerEventBus() {//订阅注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The event's contents are ignored, so any FirstEvent finishes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void messsageEventBus(FirstEvent messageEvent) {
        finish();
    }
}
