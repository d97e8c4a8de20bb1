/*
 * Shows a paged, pull-to-refresh list of announcements for the user's main project and opens the
 * detail screen on tap. Each request sends lastID as a cursor: "0" asks for the first page, and
 * after each page lastID becomes the id of the last item held. Replies pass through initAnnoResult
 * into initAdapter, which either replaces the list (first page) or appends to it (later pages) and
 * decides whether pull-to-load stays on. A tap also records the announcement's id in a per-user
 * read list kept in SharedPreferences.
 */
package com.galdaro.client.anno;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.view.CommonEmptyView;
import com.pelreren.lib.view.pullrefresh.XListView;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.anno.model.AnnoModel;
import com.galdaro.client.anno.model.GetAnnoListResult;
import com.galdaro.client.base.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class AnnoListActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private CommonEmptyView emptyView;
	private XListView xListView;
	private AnnoAdapter adapter;
	private List<AnnoModel> dataList;

	/**
	 * Paging cursor sent as "id": "0" means the first page, otherwise it holds the id of the last
	 * loaded item. Replies are checked against it so stale ones can be dropped.
	 */
	private String lastID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_anno_list);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the existing rows when the screen comes back to the front. The adapter stays
		// null until the first non-empty first page arrives.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initView() {

		setTitle(getString(R.string.notice_inform));

		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_right_1).setVisibility(View.GONE);

		findViewById(R.id.include_actionbar).setBackgroundColor(getResources().getColor(R.color.mian_color_background));
		emptyView = (CommonEmptyView) findViewById(R.id.emptyview);
		xListView = (XListView) findViewById(R.id.lv_usermessage);
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setOnItemClickListener(this);

		emptyView.setEmptyInfo("没有任何公告噢～", R.drawable.icon_common_no_data);
		emptyView.setTextSize(16.0F);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyView.setVisibility(View.GONE);
				loadingDialog.showDialog();
				onRefresh();
			}
		});
	}

	@Override
	public void initData() {
		 loadingDialog.showDialog();
		 initDataByPageIndex();
	}

	private void initDataByPageIndex() {
		
		// Pull-to-load stays off while a request is in flight, so a second load-more can't start.
		// A failure or initAdapter turns it back on.
		xListView.setPullLoadEnable(false);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", lastID);
		map.put("pageSize", PAGE_SIZE);
		map.put("userType", "01");
		map.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
		// Captures the cursor this request used. If onRefresh resets lastID to "0" before an older
		// load-more answers, that answer no longer matches and is ignored.
		final String requestID = lastID;

		HttpClient.post(AnnoConfig.GET_ANNO_LIST_URL, map, new SimpleHttpListener<GetAnnoListResult>() {
			@Override
			public void onSucceed(GetAnnoListResult result) {
				if (!requestID.equals(lastID)) {
					return;
				}
				initAnnoResult(result);
			}

			@Override
			public void onFailed(GetAnnoListResult result) {
				if (!requestID.equals(lastID)) {
					return;
				}
				xListView.stopRefresh();
				xListView.stopLoadMore();
				xListView.setPullLoadEnable(true);
				loadingDialog.closeDialog();
				showToast(result.getDesc(), result.getCode());
			}
		});
	}

	private void initAnnoResult(GetAnnoListResult result) {

		xListView.stopRefresh();
		xListView.stopLoadMore();
		loadingDialog.closeDialog();

		if (result.getCode() == 10000) {
			List<AnnoModel> annoList = result.getResult();
			initAdapter(annoList);
			initEmptyView();
		} else {
			showToast(result.getDesc(), result.getCode());
		}
	}

	private void initEmptyView() {
		// The empty view shows only when no rows are held; rows from an earlier page keep it
		// hidden.
		if (dataList == null || dataList.size() == 0) {
			emptyView.showSlow();
		}
	}

	private void initAdapter(List<AnnoModel> result) {
		
		// An empty or null page returns early. Pull-to-load stays off, because it was disabled
		// before the request, and lastID is unchanged.
		if(result == null || result.size() == 0){
			return;
		}
		
		if (lastID.equals("0")) {
			// The first item of a first page is stored as the last announcement id for this
			// project and user.
			UserLocalInfoUtil.writeLastAnnoID(this, result.get(0).getAnnoId());
			dataList = result;
			adapter = new AnnoAdapter(this, dataList);
			xListView.setAdapter(adapter);
		} else {
			dataList.addAll(result);
			adapter.notifyDataSetChanged();
		}

		// A full page means more may follow. With a PAGE_SIZE of 10, a page of 10 items keeps
		// pull-to-load on and a page of 7 turns it off.
		xListView.setPullLoadEnable(result.size() % PAGE_SIZE == 0 ? true : false);
		lastID = dataList.get(dataList.size() - 1).getAnnoId();
	}

	@Override
	public void onRefresh() {
		lastID = "0";
		initDataByPageIndex();
	}

	@Override
	public void onLoadMore() {
		initDataByPageIndex();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so they are shifted to index dataList. A negative result
		// is a header, and a result equal to the adapter count is the row after the data.
		position = position - xListView.getHeaderViewsCount();
		if (position < 0 || position == adapter.getCount()) {
			return;
		}

		// The read list is kept in a separate preferences file for each user id.
		SharedPreferences sp = getSharedPreferences("ANNO_INFO_" + MyApplication.Instance().getUserInfo().getUserId(), Context.MODE_PRIVATE);
		String readAnnoIds = sp.getString("ANNO_IDS", "");
		// Read ids are kept in one string with "===" after each id. The check matches a whole
		// id.
		if (!("===" + readAnnoIds).contains("===" + dataList.get(position).getAnnoId() + "===")) {
			// Example: with "5===12===" stored, tapping id 2 finds no "===2===" in "===5===12===",
			// so the value becomes "5===12===2===". Tapping 12 again changes nothing.
			readAnnoIds = readAnnoIds + dataList.get(position).getAnnoId() + "===";
			sp.edit().putString("ANNO_IDS", readAnnoIds).apply();
		}

		Intent i = new Intent(this, AnnoDetailActivity.class);
		i.putExtra("title", "公告详情");
		i.putExtra("id", dataList.get(position).getAnnoId());
		startActivity(i);
	}

}
