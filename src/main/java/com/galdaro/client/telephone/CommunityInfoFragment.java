/*
 * Shows a community's detail in a lazily loaded fragment. initView sets up two lists, a horizontal
 * one for info cards and a vertical one for convenience services. initData then requests the
 * detail for the user's main project code. Every reply is posted before the fragment looks at it.
 * setInfoData builds new adapters from the reply, so each load replaces the lists rather than
 * adding to them.
 */
package com.galdaro.client.telephone;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.base.LazyLoadFragment;
import com.galdaro.client.telephone.adapter.CommunityBasicInfoAdapter;
import com.galdaro.client.telephone.adapter.ConvenienceServicesAdapter;
import com.galdaro.client.telephone.model.CommunityInfoResult;
import com.galdaro.client.telephone.model.PhoneConfig;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Info tab of the community screen: the community's basic info cards and its convenience services.
 * The detail it loads is also posted on the EventBus, where MyCommunityActivity takes the banner
 * and project name from it and closes its loading dialog.
 */
public class CommunityInfoFragment extends LazyLoadFragment {

    private RecyclerView rv_basic_info;

    private RecyclerView rv_convenience_services;

    /**
     * The arguments bundle is empty. The fragment takes no parameters and reads the project from
     * the application's user info.
     */
    public static CommunityInfoFragment newInstance() {
        CommunityInfoFragment fragment = new CommunityInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_community_info;
    }

    @Override
    public void initView() {
        rv_basic_info = (RecyclerView) mRootView.findViewById(R.id.rv_basic_info);
        // The info cards scroll sideways in a single row.
        rv_basic_info.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_convenience_services = (RecyclerView) mRootView.findViewById(R.id.rv_convenience_services);
        rv_convenience_services.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling turned off, this list does not run its own nested scroll inside
        // the page.
        rv_convenience_services.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        Map<String, Object> params = new HashMap<>();
        // The project sent is the signed-in user's main project, read at the moment the request is
        // made.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        HttpClient.post(PhoneConfig.GET_COMMUNITY_DETAIL, params, new SimpleHttpListener<CommunityInfoResult>() {
            @Override
            public void onSucceed(CommunityInfoResult result) {
                // Posted whatever the code, so the activity's loading dialog always closes.
                EventBus.getDefault().post(result);
                // 10000 is the success code. A reply with code 10000 but a null result goes to the
                // else branch, so its desc is shown as a toast and the lists are not filled.
                if (result.getCode() == 10000 && result.getResult() != null) {
                    setInfoData(result.getResult());
                } else {
                    showToast(result.getDesc(), result.getCode());
                }
            }

            @Override
            public void onFailed(CommunityInfoResult result) {
                EventBus.getDefault().post(result);
                // On failure the lists keep the adapters they already had, or none at all on the
                // first load.
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void setInfoData(CommunityInfoResult.CommunityInfo info) {
        // Both lists from the reply are passed to the new adapters as they are, without any null
        // check or copy.
        rv_basic_info.setAdapter(new CommunityBasicInfoAdapter(R.layout.adapter_community_basic_info, info.getCommunityInfo()));
        rv_convenience_services.setAdapter(new ConvenienceServicesAdapter(R.layout.adapter_convenience_services, info.getConvenience()));
    }
}
