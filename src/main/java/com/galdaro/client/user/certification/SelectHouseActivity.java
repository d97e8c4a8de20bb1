/*
 * Shows the houses under one building and returns the one the user picks to the caller. initData
 * reads the project and building from the launching intent and posts one request for every house
 * under that building. It hands the reply to initGetHouseResult, which either fills the list
 * through a RoomNumAdapter or shows a toast. Tapping a row puts the house code and short name,
 * plus the building code and name, into the result intent and closes the screen.
 */
package com.galdaro.client.user.certification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.user.model.GetHouseResult;
import com.galdaro.client.user.model.RoomNumAdapter;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;

//选择房屋
public class SelectHouseActivity extends BaseActivity{

    private String projectName;
    private String buildingName;
    private String buildingCode;

    private ListView lv_search_data;
    private RoomNumAdapter adapter;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        // A message with what 1 must carry a GetHouseResult in obj, and it takes the same path as
        // a network reply.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                GetHouseResult result = (GetHouseResult) msg.obj;
                initGetHouseResult(result);
            }
        };
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_select_house);
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(R.string.select_house_title);
        this.findViewById(R.id.btn_right).setVisibility(View.GONE);
        lv_search_data = (ListView) findViewById(R.id.lv_search_data);
        lv_search_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // adapter is only set after a successful reply, and rows exist only through it, so
                // a tap always finds it; position indexes its houses.
                GetHouseResult.HouseModel model = adapter.getSelectCode(position);
                Intent intent = new Intent();
                intent.putExtra("buildingCode", buildingCode);
                intent.putExtra("houseCode", model.getCode());
                intent.putExtra("houseName", model.getShortName());
                intent.putExtra("buildingCode", buildingCode);
                intent.putExtra("buildingName", buildingName);
                // The launching screen receives these extras under result code 0.
                setResult(0, intent);
                finish();
            }

        });
    }

    @Override
    public void initData() {
        projectName = getIntent().getStringExtra("projectName");
        buildingName = getIntent().getStringExtra("buildingName");
        buildingCode = getIntent().getStringExtra("buildingCode");

        // findViewById here relies on the layout already inflated in initView.
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_tips.setText(getString(R.string.select_title)+projectName+buildingName);

        loadingDialog.showDialog();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", 1);
        params.put("parentCode", buildingCode);
        // Page 1 with Integer.MAX_VALUE as the size asks for every house in a single page, so no
        // further paging is requested.
        params.put("pageSize", Integer.MAX_VALUE);
        HttpClient.post(UserConfig.GET_HOUSE_URL, params,
                new SimpleHttpListener<GetHouseResult>() {
                    @Override
                    public void onSucceed(GetHouseResult result) {
                        initGetHouseResult(result);
                    }

                    @Override
                    public void onFailed(GetHouseResult result) {
                        // The dialog shown before the request must also be closed on failure, or
                        // it would stay up.
                        loadingDialog.closeDialog();
                        showToast(result.getDesc(), result.getCode());
                    }
                });
    };
    private void initGetHouseResult(GetHouseResult result) {
        loadingDialog.closeDialog();
        // Code 10000 marks success. Any other code keeps the current list, or none, and shows the
        // server's description with its code.
        if (result.getCode() == 10000) {
            adapter = new RoomNumAdapter(SelectHouseActivity.this,
                    result.getResult());
            lv_search_data.setAdapter(adapter);
        } else{
            showToast(result.getDesc(), result.getCode());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
