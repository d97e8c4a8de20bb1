/*
 * Shows one type of message as a paged list loaded from the server, and routes each tapped row to
 * a detail screen. A refresh, a load-more or an empty-view tap all go through initDataByPageIndex.
 * The shared lastID cursor decides whether a reply replaces the list or is appended to it. After
 * each successful page, the fragment updates the empty view and posts an EventBus event saying
 * whether any messages remain. Tapping an unread row reports it read to the server and hides its
 * mark. deleteAllMsg clears the list locally, asks the server to delete everything, then reloads
 * from the first page.
 */
package com.galdaro.client.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.http.rsa.Des3_g;
import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.ToastUtil;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.AnnoDetailActivity;
import com.galdaro.client.articlerelease.AritcleReleaseParticularsActivity;
import com.galdaro.client.base.BaseFragment;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.community.ActivityListActivity;
import com.galdaro.client.community.HotTopicImageTextMixedDetailActivity;
import com.galdaro.client.community.HotTopicParticipativeSubListActivity;
import com.galdaro.client.community.IdleDetailActivity;
import com.galdaro.client.community.NeighborhoodInteractionDetailActivity;
import com.galdaro.client.decoration.DecorationDetailActivity;
import com.galdaro.client.decoration.DecorationFireDetailActivity;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.loan.LoanProgressActivity;
import com.galdaro.client.report.ReportOrderDetailActivity;
import com.galdaro.client.telephone.MyCommunityActivity;
import com.galdaro.client.user.coupon.UserWalletActivity;
import com.galdaro.client.user.house.HousePeopleCountNewActivity;
import com.galdaro.client.user.house.MyHouseNewActivity;
import com.galdaro.client.user.model.MessageEvent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * XListView calls back into onRefresh and onLoadMore, and row taps arrive through onItemClick.
 */
public class MessageFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {


    /**
     * Cached across view recreation so onCreateView can hand back the same inflated tree instead
     * of rebuilding it.
     */
    private View mRootView;

    /**
     * Only read in onActivityCreated; while it is false, every activity creation triggers a
     * first-page refresh.
     */
    protected boolean loaded;
    private String type;
    private XListView lv_data;
    /**
     * Paging cursor sent as the "id" parameter: "0" means the first page, otherwise it holds the
     * msgId of the last row shown.
     */
    private String lastID = "0";
    private MessageAdapter adapter;
    /**
     * Handed to the adapter on the first page; later pages are appended here and the adapter is
     * then notified.
     */
    private List<MessageListResult.MessageModel> dataList;
    private CommonEmptyView emptyView;

    /**
     * The type goes into the fragment arguments so it survives recreation; initView reads it back
     * and each list request sends it as "type".
     */
    public static MessageFragment newInstance(String type) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A first call inflates and wires the view; later calls reuse the cached tree.
        if (mRootView == null) {
            return initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onRefresh resets the cursor to "0", so this always starts from the first page.
        if (!loaded) {
            onRefresh();
        }

    }

    @Override
    public View initView() {
        // Relies on arguments set by newInstance; a fragment built another way has no arguments
        // bundle here.
        type = getArguments().getString("type");
        if (mRootView == null) {
            mRootView = View.inflate(mContext, R.layout.fragment_message, null);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Re-binds the list, the empty view and their listeners on every initView call, including
        // when the cached root is reused.
        onFirstUserVisible();
        return mRootView;
    }

    private void onFirstUserVisible() {
        lv_data = (XListView) mRootView.findViewById(R.id.message_list);
        lv_data.setXListViewListener(this);
        emptyView = (CommonEmptyView) mRootView.findViewById(R.id.emptyview);
        emptyView.setEmptyInfo("没有任何消息噢～", R.drawable.null_img_record);
        emptyView.setTextSize(16f);
        // Tapping the empty view retries by reloading the first page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        lv_data.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Keeps the current lastID rather than resetting it, so this fetches the page after the
        // last loaded row.
        initDataByPageIndex();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the rows are redrawn so read marks changed elsewhere
        // show up.
        if (!hidden) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initDataByPageIndex() {
        // The request carries the cursor, the base fragment's page size, a fixed business type and
        // this fragment's message type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", lastID);
        params.put("pageSize", PAGE_SIZE);
        params.put("businessType", "GHOME");
        params.put("type", type);
        HttpClient.post("gmc/msg/msgListQuery.do", params, new SimpleHttpListener<MessageListResult>() {

            @Override
            public void onSucceed(MessageListResult result) {
                initMessageListResult(result);

            }

            @Override
            public void onFailed(MessageListResult result) {
                // Both indicators are stopped because the request may have come from either a
                // refresh or a load-more.
                lv_data.stopRefresh();
                lv_data.stopLoadMore();
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void initMessageListResult(MessageListResult result) {
        lv_data.stopRefresh();
        lv_data.stopLoadMore();
        // Only code 10000 updates the list, the empty view and the delete event; any other code
        // just shows a toast.
        if (result.getCode() == 10000) {
            initAdapter(result.getResult());
            initEmptyView();
            initDeletBtn();
        } else {
            showToast(result.getDesc(), result.getCode());
        }
    }

    private void initAdapter(List<MessageListResult.MessageModel> datas) {
        // An empty first page clears the shown rows; an empty later page returns without touching
        // the list, adapter or lastID. Either way load-more is turned off.
        if (datas == null || datas.size() == 0) {
            // On a first page, dataList is null until some page has returned rows, and then there
            // is no adapter to notify yet.
            if (lastID.equals("0") && this.dataList != null) {
                this.dataList.clear();
                adapter.notifyDataSetChanged();
            }
            lv_data.setPullLoadEnable(false);
            return;
        }
        // A first page replaces the list and builds a new adapter, dropping any rows shown before
        // the refresh.
        if (lastID.equals("0")) {
            this.dataList = datas;
            adapter = new MessageAdapter(getContext(), this.dataList);
            lv_data.setAdapter(adapter);
        } else {
            this.dataList.addAll(datas);
            adapter.notifyDataSetChanged();
        }
        // The cursor advances to the last row's msgId, so the next load-more asks for rows after
        // it.
        lastID = this.dataList.get(this.dataList.size() - 1).getMsgId();
        // With a page size of 10, a reply of 10 rows keeps load-more on and a reply of 7 turns it
        // off, because a short page is taken as the end.
        lv_data.setPullLoadEnable(datas.size() % PAGE_SIZE == 0);

    }

    private void initEmptyView() {
        // Checks the whole accumulated list, not just the latest page.
        if (dataList == null || dataList.size() == 0) {
            emptyView.showSlow();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initDeletBtn() {
        if (dataList == null || dataList.size() == 0) {
            // Subscribers on the default bus get "noMessages" when the list is empty and
            // "showMessages_delete" otherwise.
            EventBus.getDefault().post(new MessageEvent("noMessages"));
        } else {
            EventBus.getDefault().post(new MessageEvent("showMessages_delete"));
        }
    }

    @Override
    public void onLoadMore() {
        initDataByPageIndex();
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes initAdapter treat the reply as a first page and replace the
        // list.
        lastID = "0";
        initDataByPageIndex();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so these are subtracted to index the adapter. A
        // position equal to the adapter count lies past the last data row and is ignored.
        int dataPosition = position - lv_data.getHeaderViewsCount();
        if (dataPosition < 0 || dataPosition == adapter.getCount()) {
            return;
        }
        // Several cases below reuse this intent by setting only its class and extras; others build
        // their own.
        Intent intent = new Intent();
        MessageListResult.MessageModel bean = (MessageListResult.MessageModel) adapter.getItem(dataPosition);

        // The route is chosen by the msgType string, and most targets get msgObject as their id.
        // Types with no matching case, or with an empty case, open nothing but still fall through
        // to the read mark below.
        switch (bean.getMsgType()) {
            case "01":
                NeighborhoodInteractionDetailActivity.actionStart((Activity) mContext, bean.getMsgObject());
                break;
            case "02":
                intent = new Intent();
                intent.putExtra("id",bean.getMsgObject());
                intent.setClass(getContext(), AnnoDetailActivity.class);
                startActivity(intent);
                break;
            case "03"://优惠券
                startActivity(new Intent(getContext(), UserWalletActivity.class));
                break;
            case "04":
                ActivityDetailActivity.actionStart((Activity) mContext, bean.getMsgObject());
                break;
            case "05":
                intent = new Intent(getContext(), MyHouseNewActivity.class);
                startActivity(intent);
                break;
            case "06":
                break;
            case "07":
                intent.setClass(mContext, MyCommunityActivity.class);
                startActivity(intent);
                break;
            case "08":
                intent.setClass(mContext,ReportOrderDetailActivity.class);//维修
                intent.putExtra("id", bean.getMsgObject());
                startActivity(intent);
                break;
            case "09":
                break;
            case "10":
                break;
            case "11":
                ActivityListActivity.actionStart((Activity) mContext);
                break;
            case "12":
                HotTopicImageTextMixedDetailActivity.actionStart((Activity) mContext, bean.getMsgObject());
                break;
            case "121":
                HotTopicParticipativeSubListActivity.actionStart((Activity) mContext, bean.getMsgObject());
                break;
            case "13":
                IdleDetailActivity.actionStart((Activity) mContext,  bean.getMsgObject());
                break;
            case "21":
                "01".equals(MyApplication.Instance().getUserInfo().getParcelAgr());
                intent.putExtra("parcelId", bean.getMsgObject());
                startActivity(intent);
                break;
            case "31":
                intent.setClass(mContext, MessageCenterEmptyActivity.class);
                intent.putExtra("data", bean.getMsgObject());
                // Tells the opened screen that this launch comes from a message row.
                intent.putExtra("noJurisdictionJump", true);
                startActivity(intent);
                break;
            case "041":
                ActivityDetailActivity.actionStart((Activity) mContext, bean.getMsgObject());
                break;
            case "80":
                intent.setClass(mContext, PelreRenH5Activity.class);
                String url = null;
                try {
                    // The p parameter is JSON carrying the order id from msgObject, encoded with
                    // Des3_g using HttpUtil.DES_KEY.
                    url = CommonLibConfig.SERVER_URL + "ghome/carinsurance/findCarOrderDetail.do"
                            + "?shareType=pelreren_share&v=enjoy_link|ghome|2.4.0&p="
                            + Des3_g.encode("{orderId:" + bean.getMsgObject() + ",\"isList\":1}", HttpUtil.DES_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips both the screen launch and the read-mark step at the
                    // end of onItemClick.
                    return;
                }
                intent.putExtra("title", "订单详情");
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case "81":
                intent.setClass(mContext, LoanProgressActivity.class);
                // msgObject is expected as "orderId;serialNumber;status". For example, "A1;S9;02"
                // sends orderId A1 and orderNo S9. Any other number of parts sends both as empty
                // strings.
                String[] str = bean.getMsgObject().split(";");
                String orderId = "";
                String serialNumber = "";
                String status = "";
                if (str != null && str.length == 3) {
                    orderId = str[0];
                    serialNumber = str[1];
                    status = str[2];
                }
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNo", serialNumber);
                startActivity(intent);
                break;
            case "53":
                intent.setClass(mContext, AritcleReleaseParticularsActivity.class);
                intent.putExtra("id", bean.getMsgObject());
                startActivity(intent);
                break;
            case "55":
                intent.setClass(mContext, HousePeopleCountNewActivity.class);
                intent.putExtra("houseCode", bean.getMsgObject());
                startActivity(intent);
                break;
            case "15":
                // msgObject is split on "$" into id and kind. For example, "D7$01" opens
                // DecorationDetailActivity and "D7$02" opens DecorationFireDetailActivity, each
                // with decorateId D7. A value without a "$" opens nothing.
                String[] strs = bean.getMsgObject().split("\\$");
                if (strs != null && strs.length > 1) {
                    if (strs[1].equals("01")) {
                        intent.setClass(mContext, DecorationDetailActivity.class);
                    } else if (strs[1].equals("02")) {
                        intent.setClass(mContext, DecorationFireDetailActivity.class);
                    }
                    intent.putExtra("decorateId", strs[0]);
                    startActivity(intent);
                }
                break;

        }
        // A readStatus of "00" marks a row as unread. The mark is hidden locally right away,
        // without waiting for the server reply.
        if ("00".equals(bean.getReadStatus())) {
            uploadReadedMark(bean.getMsgId());
            adapter.hideCurrentPositionMark(dataPosition);
        }
    }

    private void uploadReadedMark(String msgId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("businessType", "GHOME");
        // A successful reply needs no further action; only a failure is reported, as a toast.
        HttpClient.post("gmc/msg/msgRead.do", params, new SimpleHttpListener<MsgReadResult>() {

            @Override
            public void onSucceed(MsgReadResult result) {
            }

            @Override
            public void onFailed(MsgReadResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    /**
     * 一键清空
     */
    public void deleteAllMsg() {
        // The list is emptied on screen before the server call, so rows stay hidden even if the
        // delete request fails.
        lastID = "0";
        dataList.clear();
        adapter.setDataList(null);
        adapter.notifyDataSetChanged();
        HashMap<String, Object> params = new HashMap<>();
        // The delete is scoped to the user's main project code rather than to this fragment's
        // message type.
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("businessType", "GHOME");
        HttpClient.post("gmc/msg/msgDelete.do", params, new SimpleHttpListener<MsgDeleteResult>() {
            @Override
            public void onSucceed(MsgDeleteResult result) {
                // Success is judged by the reply's description text matching exactly, not by its
                // code. Only then is the first page reloaded to show what the server still holds.
                if (result.getDesc().equals("请求执行成功！")) {
                    ToastUtil.showToastToCenter(getActivity(), "所有消息已清空");
                    lastID = "0";
                    initDataByPageIndex();
                }
            }

            @Override
            public void onFailed(MsgDeleteResult result) {
                showToast(result.getDesc(), result.getCode());
            }
        });
    }

    private void goMainTopicPage(String msgObject,Boolean isThreeMainStyle) {
        // An empty string, or one without a "$", is ignored.
        if (StringUtil.isEmpty(msgObject) || !msgObject.contains("$")) {
            return;
        }
        // Splits at the first "$": "E5$S2" gives essenceId E5 and styleCode S2.
        String essenceId = msgObject.substring(0, msgObject.indexOf("$"));
        String styleCode = msgObject.substring(msgObject.indexOf("$") + 1);
        Intent intent = new Intent();

        // The target activity is named by a string, so it is resolved only when the intent is
        // launched.
        intent.setClassName(mContext, "com.galdaro.client.topic.EssenceEmptyActivity");
        intent.putExtra("essenceId",essenceId);
        intent.putExtra("styleCode", styleCode);
        intent.putExtra("isThreeMainStyle",isThreeMainStyle);
        startActivity(intent);
    }

    private void goMainAvtivityPage(String msgObject) {
    }

}
