/*
 * Shows the project's convenience phone numbers: the first number returned by the server goes into
 * a header with a dial button, and the rest go into a list below. initView finds the views, wires
 * the dial button and makes the title bar fade in as the page scrolls. initData then requests the
 * numbers for the user's main project, and initYellowPageResult fills the header and the list.
 */
package com.galdaro.client.telephone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.OberverScrollView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.telephone.adapter.PropertyPhoneAdapter;
import com.galdaro.client.telephone.model.PhoneConfig;
import com.galdaro.client.telephone.model.YellowPageResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业便民电话
 */
public class PropertyPhoneActivity extends BaseActivity {
    private ListView property_listview;
    private ImageView play_phone;
    private PropertyPhoneAdapter adapter;
    private List<YellowPageResult.YellowPage> yellowPageList;
    private OberverScrollView scrollView;
    private TextView tv_convenient_phone;
    private View rl_common_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base class does during onCreate
        // already finds these views.
        setContentView(R.layout.activity_property_phone);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("便民电话");
        property_listview = (ListView) findViewById(R.id.property_listview);
        play_phone = (ImageView) findViewById(R.id.play_phone);
        scrollView = (OberverScrollView) findViewById(R.id.scrollView);
        tv_convenient_phone = (TextView) findViewById(R.id.tv_convenient_phone);
        rl_common_top = findViewById(R.id.rl_common_top);
        findViewById(R.id.line_top).setBackgroundResource(R.color.transparent);
        play_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; nothing happens
                // while the header is empty.
                if (!TextUtils.isEmpty(tv_convenient_phone.getText())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_convenient_phone.getText()));
                    startActivity(intent);
                }
            }
        });
        // The title bar starts fully transparent and is revealed by the scroll listener below.
        tv_title.setAlpha(0);
        rl_common_top.setAlpha(0);
        scrollView.setScrollListener(new OberverScrollView.ScrollListener() {
            // Reused for every scroll callback instead of allocating a new array each time.
            int[] location = new int[2];

            @Override
            public void scrollerDistance(int l, int t, int oldl, int oldt) {
                play_phone.getLocationOnScreen(location);
                // The button's first reported screen Y becomes the reference point where the title
                // bar is fully transparent.
                if (isFirstGetLocationY) {
                    maxLocationY = location[1];
                    isFirstGetLocationY = false;
                }
                // With a reference Y of 600, the button at 600 gives alpha 0, at 350 gives 0.5 and
                // at 100 gives 1, so the fade runs between the reference point and 100 pixels from
                // the top of the screen.
                float locationY = location[1];
                // Title bar fades in as the dial button scrolls up
                float alpha = 1 - ((locationY - 100) / (maxLocationY - 100));
                tv_title.setAlpha(alpha);
                rl_common_top.setAlpha(alpha);
            }
        });
    }

    @Override
    public void initData() {
        loadData();
    }

    private float maxLocationY;
    private boolean isFirstGetLocationY = true;

    private void loadData() {
        loadingDialog.showDialog();
        // Without user info there is no project code, so no request is sent.
        if (MyApplication.Instance().getUserInfo() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(PhoneConfig.YELLOW_PAGE_LIST_URL, params,
                new SimpleHttpListener<YellowPageResult>() {

                    @Override
                    public void onSucceed(YellowPageResult yellowPageResult) {
                        initYellowPageResult(yellowPageResult);
                    }

                    @Override
                    public void onFailed(YellowPageResult yellowPageResult) {
                        loadingDialog.closeDialog();
                        showToast(yellowPageResult.getDesc(), yellowPageResult.getCode());
                    }
                });
    }

    private void initYellowPageResult(YellowPageResult yellowPageResult) {
        loadingDialog.closeDialog();
        // On code 10000 the first entry's number moves to the header and is removed from
        // yellowPageList, and the list is hidden if nothing is left. One entry gives a header
        // number and no list; an empty result leaves the header text untouched and hides the list.
        if (yellowPageResult.getCode() == 10000) {
            yellowPageList = yellowPageResult.getResult();
            if (yellowPageList.size() > 0) {
                adapter = new PropertyPhoneAdapter(this, yellowPageResult.getResult());
                property_listview.setAdapter(adapter);
                tv_convenient_phone.setText(yellowPageList.get(0).getMobile());
                yellowPageList.remove(0);
            }
            if (yellowPageList.size() == 0) {
                property_listview.setVisibility(View.GONE);
            }
        } else {
            showToast(yellowPageResult.getDesc(), yellowPageResult.getCode());
        }

    }

}
