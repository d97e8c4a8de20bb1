/*
 * Renders the community home list as four section types, 0 to 3 (hot topics, neighborhood
 * interaction, community activities, idle sharing), each bound from the lists in the shared mDatas
 * result. convert dispatches on the item type. The interaction, activity and idle sections build a
 * nested list adapter on their first bind and only refresh it on later binds. The publish buttons
 * first pass checkVerifyInfo and then register the fragment's event bus before starting the
 * publish screen. Every click handler casts mContext to Activity, so the adapter needs an Activity
 * context.
 */
package com.galdaro.client.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pelreren.lib.util.DensityUtil;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.CustomRoundAngleImageView;
import com.pelreren.lib.view.banner.Banner;
import com.pelreren.lib.view.banner.Transformer;
import com.pelreren.lib.view.banner.listener.OnBannerListener;
import com.pelreren.lib.view.banner.loader.ImageLoader;
import com.pelreren.lib.view.baserecyclerview.BaseMultiItemQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseQuickAdapter;
import com.pelreren.lib.view.baserecyclerview.BaseViewHolder;
import com.pelreren.lib.view.ultraPullToRefresh.PtrClassicFrameLayout;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.community.ActivityDetailActivity;
import com.galdaro.client.community.ActivityListActivity;
import com.galdaro.client.community.HotTopicImageTextMixedDetailActivity;
import com.galdaro.client.community.HotTopicListActivity;
import com.galdaro.client.community.IdleDetailActivity;
import com.galdaro.client.community.IdleListActivity;
import com.galdaro.client.community.IdlePublishActivity;
import com.galdaro.client.community.NeighborhoodInteractionDetailActivity;
import com.galdaro.client.community.NeighborhoodInteractionListActivity;
import com.galdaro.client.community.NeighborhoodInteractionPublishActivity;
import com.galdaro.client.community.model.TopicInfo;
import com.galdaro.client.main.CommunityFragment;
import com.galdaro.client.main.model.CommunityMultipleItem;
import com.galdaro.client.main.model.CommunityResults;
import com.galdaro.client.user.model.UserVerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 园区广场 page1RecycleView Adatper 多布局
 * 
 */
public class CommunityRecycleViewAdapter extends BaseMultiItemQuickAdapter<CommunityMultipleItem, BaseViewHolder> {

	private Context mContext;
	/**
	 * Starts as an empty result and is replaced only by a non-null constructor argument, so the
	 * section getters can be called without a null check on mDatas itself.
	 */
	private CommunityResults.CommunityResult mDatas = new CommunityResults.CommunityResult();
	/**
	 * Views passed to this frame's setDisallowInterceptView are the banner and the idle list, both
	 * during binding.
	 */
	private PtrClassicFrameLayout mPtrFrame;
	private CommunityFragment mCommunityFragment;
	private HotTopicAdapter mHotTopicAdapter;
	private NeighborhoodInteractionAdapter mInteractionAdapter;
	private CommunityCommunityActivityPageAdapter mCommunityCommunityActivityPageAdapter;
	private IdleShareAdapter mIdleShareAdapter;

	private UserVerifyUtil userVerifyUtil;

	public CommunityRecycleViewAdapter(Context context, List<CommunityMultipleItem> data, CommunityResults.CommunityResult communityResultInfo, PtrClassicFrameLayout ptrFrame,
									   CommunityFragment communityFragment) {
		super(data);
		this.mContext = context;
		this.mPtrFrame = ptrFrame;
		this.mCommunityFragment = communityFragment;
		if (communityResultInfo != null) {
			this.mDatas = communityResultInfo;
		}
		// These numbers must match what CommunityMultipleItem.getItemType returns; convert
		// switches on the same four values and ignores any other value.
		addItemType(0, R.layout.adapter_community_hot_topic);
		addItemType(1, R.layout.adapter_community_neighborhood_interaction);
		addItemType(2, R.layout.adapter_community_community_activity);
		addItemType(3, R.layout.adapter_community_idle_share);
	}

	@Override
	protected void convert(BaseViewHolder helper, CommunityMultipleItem item) {
		switch (item.getItemType()) {
			case 0:
				setHotTopicData(helper);
				break;
			case 1:
				setNeighborhoodInteractionData(helper);
				break;
			case 2:
				setCommunityActivityData(helper);
				break;
			case 3:
				setIdleShareData(helper);
				break;
			default:
				break;
		}
	}

	/**
	 * 热门话题布局
	 * 
	 * @param helper
	 */
	private void setHotTopicData(BaseViewHolder helper) {
		Banner banner = helper.getView(R.id.banner);
		mPtrFrame.setDisallowInterceptView(banner);
		// A null or empty topic list shows the no-data text, hides the more arrow, and leaves the
		// banner unconfigured and not started.
		if (mDatas.getHotTopicInfos() == null || mDatas.getHotTopicInfos().isEmpty()) {
			helper.setVisible(R.id.tv_no_data,true).setVisible(R.id.iv_more,false);
		}else{
			helper.setVisible(R.id.iv_more,true);
			// 加载图片
			banner.setIndicatorGravity(Banner.CENTER);
			banner.setBannerAnimation(Transformer.Default);
			banner.isAutoPlay(true);
			List<String> images = new ArrayList<>();
			List<String> titles = new ArrayList<>();
			// images and titles are filled in the same order, so banner slide i and its title both
			// come from hot topic i.
			for (int i = 0;i< mDatas.getHotTopicInfos().size();i++){
				images.add(mDatas.getHotTopicInfos().get(i).getImgOne());
				titles.add(mDatas.getHotTopicInfos().get(i).getTitle());
			}

			banner.setImages(images);
			banner.setBannerTitles(titles);
			banner.setBannerStyle(Banner.CIRCLE_INDICATOR_TITLE);
			banner.setImageLoader(new ImageLoader() {
				@Override
				public void displayImage(Context context, Object imgUrl, CustomRoundAngleImageView imageView) {
					// The 5 dp corner radius is converted to pixels for the current screen density
					// before loading.
					imageView.setRaidus(DensityUtil.dip2px(context,5));
					com.pelreren.lib.view.imageloader.loader.ImageLoader.with(mContext)
							.url(StringUtil.checkUrlProfix((String) imgUrl))
							.placeholder(R.drawable.thumb_finacial_service)
							.error(R.drawable.thumb_finacial_service)
							.dontAnimate()
							.into(imageView);
				}
			}); //设置图片加载器
			// start is called only after the images, titles, style and loader are set.
			banner.start();
			banner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					// Position indexes getHotTopicInfos.
					HotTopicImageTextMixedDetailActivity.actionStart((Activity) mContext,mDatas.getHotTopicInfos().get(position).getEssenceId());
				}
			});

			helper.setOnClickListener(R.id.ll_hot_topic_title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HotTopicListActivity.actionStart((Activity) mContext);
				}
			});
		}
	}

	/**
	 * 邻里交流布局
	 * 
	 * @param helper
	 */
	private void setNeighborhoodInteractionData(BaseViewHolder helper) {
		RecyclerView interactionRecyclerView = helper.getView(R.id.rv_interaction);
		if (mDatas.getNeighborhoodInteractionInfos() == null || mDatas.getNeighborhoodInteractionInfos().isEmpty()) {
			helper.setVisible(R.id.ll_no_data,true).setVisible(R.id.iv_more,false);
		}else{
			helper.setVisible(R.id.iv_more,true);
			// The nested adapter is created once with the interaction list present at that time;
			// later binds only call notifyDataSetChanged on it.
			if (mInteractionAdapter == null) {
				interactionRecyclerView.setLayoutManager((new LinearLayoutManager(mContext)));
				mInteractionAdapter = new NeighborhoodInteractionAdapter(R.layout.adapter_neighborhood_interaction_item, mDatas.getNeighborhoodInteractionInfos());
				interactionRecyclerView.setAdapter(mInteractionAdapter);
			} else {
				mInteractionAdapter.notifyDataSetChanged();
			}

			helper.setOnClickListener(R.id.ll_interaction_title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NeighborhoodInteractionListActivity.actionStart((Activity) mContext);
				}
			});

			// The item listener is set again on every bind and replaces the previous one; the row
			// position is used directly as an index into the interaction list.
			mInteractionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					NeighborhoodInteractionDetailActivity.actionStart((Activity) mContext, mDatas.getNeighborhoodInteractionInfos().get(position).getTopicId());
				}
			});
		}

		// The release button is wired whether or not there is data, so an empty section still lets
		// the user publish.
		helper.setOnClickListener(R.id.tv_release, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkVerifyInfo()) {
					return;
				}
				// The event bus is registered on the fragment before the publish screen opens,
				// tagged with the "fromCommunityHomePage" source.
				mCommunityFragment.registerEventBus();
				NeighborhoodInteractionPublishActivity.actionStart((Activity) mContext, "fromCommunityHomePage");
			}
		});

	}

	/**
	 * 园区活动布局
	 * 
	 * @param helper
	 */
	private void setCommunityActivityData(BaseViewHolder helper) {
		// Unlike the interaction section, the empty case here sets no release button.
		if (mDatas.getCommunityActivityInfos() == null || mDatas.getCommunityActivityInfos().isEmpty()) {
			helper.setVisible(R.id.iv_more,false);
			helper.setVisible(R.id.tv_no_data, true);
		} else {
			helper.setVisible(R.id.iv_more,true);
			RecyclerView recyclerView = helper.getView(R.id.rv_activity_list);
			// Built once with the current activity list; later binds only notify it of changes.
			if (mCommunityCommunityActivityPageAdapter == null) {
				recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
				mCommunityCommunityActivityPageAdapter = new CommunityCommunityActivityPageAdapter(R.layout.adapter_home_page_communition_activity_list_item, mDatas.getCommunityActivityInfos());
				recyclerView.setAdapter(mCommunityCommunityActivityPageAdapter);
			} else {
				mCommunityCommunityActivityPageAdapter.notifyDataSetChanged();
			}
			helper.setOnClickListener(R.id.ll_community_activity, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityListActivity.actionStart((Activity) mContext);
				}
			});

			mCommunityCommunityActivityPageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// position indexes getCommunityActivityInfos, the list the nested adapter was
					// created with.
					ActivityDetailActivity.actionStart((Activity) mContext, mDatas.getCommunityActivityInfos().get(position).getActivityId());
				}
			});
		}
	}

	/**
	 * 闲置分享布局
	 * 
	 * @param helper
	 */
	private void setIdleShareData(BaseViewHolder helper) {
		RecyclerView idleRecyclerView = helper.getView(R.id.rv_idle);
		mPtrFrame.setDisallowInterceptView(idleRecyclerView);
		if (mDatas.getIdleShareInfos() == null || mDatas.getIdleShareInfos().isEmpty()) {
			// The empty state shows the release entry as well as the no-data text, and wires that
			// entry to the verification check.
			helper.setVisible(R.id.tv_no_data,true).setVisible(R.id.ll_release,true).setVisible(R.id.iv_more,false);
			helper.setOnClickListener(R.id.ll_release, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!checkVerifyInfo()) {
						return;
					}
					mCommunityFragment.registerEventBus();
					IdlePublishActivity.actionStart((Activity) mContext, "fromCommunityHomePage");
				}
			});
		}else{
			helper.setVisible(R.id.iv_more,true);
			// Built once with the idle list present at that time; later binds only refresh it.
			if (mIdleShareAdapter == null) {
				idleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
				mIdleShareAdapter = new IdleShareAdapter(R.layout.adapter_community_idle_share_item, mDatas.getIdleShareInfos());
				idleRecyclerView.setAdapter(mIdleShareAdapter);
			} else {
				mIdleShareAdapter.notifyDataSetChanged();
			}

			helper.setOnClickListener(R.id.ll_idle_title, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IdleListActivity.actionStart((Activity) mContext);
				}
			});

			mIdleShareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					IdleDetailActivity.actionStart((Activity) mContext, mDatas.getIdleShareInfos().get(position).getTopicId());
				}
			});
		}
	}

	/**
	 * 认证用户信息
	 *
	 * @return
	 */
	protected boolean checkVerifyInfo() {
		// There are three outcomes: if canAddReport is true and the nickname is non-empty, it
		// returns true. If canAddReport is true but the nickname is empty, it shows the dialog
		// with true and returns false. If canAddReport is false, it shows the dialog with false
		// and returns false.
		if (MyApplication.Instance().getUserInfo().canAddReport()) {
			if (!TextUtils.isEmpty(MyApplication.Instance().getUserInfo().getNickName())) {
				return true;
			}
			showVerifyInfoDialog(true);

		} else {
			showVerifyInfoDialog(false);
		}
		return false;
	}

	/**
	 * 用户认证弹窗
	 * @param nickNameIsNull
	 */
	public void showVerifyInfoDialog(boolean nickNameIsNull) {
		// A single UserVerifyUtil is created on the first call and reused for later dialogs.
		if (userVerifyUtil == null) {
			userVerifyUtil = new UserVerifyUtil();
		}
		userVerifyUtil.showVerifyInfoDialog(mContext, nickNameIsNull);
	}

}
