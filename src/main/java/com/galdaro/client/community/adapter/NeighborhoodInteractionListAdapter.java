/*
 * Supplies rows for a feed of neighbourhood posts, one per TopicInfo. Each row shows the author's
 * round avatar, name, text, relative post time, praise and comment counts, and a grid of the
 * post's images. The praise icon and count colour depend on whether the post is marked as praised.
 * Tapping an image opens a picture viewer at that image. Tapping the praise area hands the
 * position and that row's praise views to the OnInteractionListClickListener.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelreren.lib.CommonImageAdapter;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.util.TimeUtil;
import com.pelreren.lib.view.NoScrollGridView;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picscan.PicScanActivity;
import com.pelreren.lib.view.util.DisplayUtil;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里互动帖子列表
 */
public class NeighborhoodInteractionListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so a null list passed to the constructor leaves zero rows rather
     * than a null field.
     */
    private List<TopicInfo> mDatas = new ArrayList<TopicInfo>();
    private Context mContext;
    public OnInteractionListClickListener OnInteractionListClickListener;

    /**
     * A non-null list is kept by reference, so the caller's later changes to it show up once the
     * list is redrawn.
     */
    public NeighborhoodInteractionListAdapter(Context mContext,
                                              List<TopicInfo> mDatas, OnInteractionListClickListener OnInteractionListClickListener) {
        this.mContext = mContext;
        if (mDatas != null) {
            this.mDatas = mDatas;
        }

        this.OnInteractionListClickListener = OnInteractionListClickListener;
    }


    /**
     * Receives the row position together with that row's own praise icon and count views, so the
     * receiver can change them in place.
     */
    public interface OnInteractionListClickListener {

        public void onPraiseClick(int index, ImageView iv_praise_icon,
                                  TextView tv_praise_count);
    }


    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Rows are reused through the holder kept in the view's tag, so each view below is set on
        // every bind to overwrite the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_common_topic_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopicInfo mInfo = mDatas.get(position);

        // An empty or null user name is replaced by fixed fallback text, so the name line never
        // shows blank.
        String userName = TextUtils.isEmpty(mInfo.getUserName()) ? "未填写昵称" : mInfo.getUserName();
        viewHolder.tv_username.setText(userName);
        if (!TextUtils.isEmpty(mInfo.getContent())) {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(mInfo.getContent());
            viewHolder.tv_content.setLinkTextColor(mContext.getResources()
                    .getColor(R.color.link_color));
        } else {
            viewHolder.tv_content.setVisibility(View.GONE);
        }

        viewHolder.tv_discuss_time.setText(TimeUtil.descToNow(mInfo
                .getCreateDate()));
        viewHolder.tv_praise_count.setText(String.valueOf(mInfo
                .getBelaudCount()));
        viewHolder.tv_discuss_count.setText(String.valueOf(mInfo
                .getCommentCount()));
        // Only the exact value "00" gives the gray icon and gray count; any other value, null
        // included, gives the orange ones.
        if ("00".equals(mInfo.getIsBelaud())) {
            viewHolder.iv_praise_icon.setImageResource(R.drawable.icon_praise_gray);
            viewHolder.tv_praise_count.setTextColor(Color.parseColor("#A0A0A0"));
        } else {
            viewHolder.iv_praise_icon.setImageResource(R.drawable.icon_praise_orangle);
            viewHolder.tv_praise_count.setTextColor(Color.parseColor("#FA7400"));
        }

        ImageLoader.with(mContext)
                .url(StringUtil.checkUrlProfix(mInfo.getHeadImgUrl()))
                .placeholder(R.drawable.img_h_portrait_o)
                .error(R.drawable.img_h_portrait_o).asCircle().dontAnimate()
                .into(viewHolder.iv_user_img);
        // The grid is hidden in two cases: when the raw image string is empty, and when it yields
        // no URLs after conversion.
        if (!TextUtils.isEmpty(mInfo.getImgUrl())) {
            viewHolder.gv_topic_img.setVisibility(View.VISIBLE);
            viewHolder.gv_topic_img.setIntercept(false);
            final ArrayList<String> imgList;
            imgList = StringUtil.stringToHttpImgsArrayList(
                    mInfo.getImgUrl(), null);

            if (imgList != null && imgList.size() > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.gv_topic_img.getLayoutParams();
                // Four images are laid out two per row with a 95dp right margin, which makes a
                // narrower 2×2 block. Any other count uses three columns with no margin. For
                // example, five images fill one row of three and one row of two.
                if (imgList.size() == 4) {
                    viewHolder.gv_topic_img.setNumColumns(2);
                    params.rightMargin = DisplayUtil.dip2px(mContext, 95);
                } else {
                    viewHolder.gv_topic_img.setNumColumns(3);
                    params.rightMargin = DisplayUtil.dip2px(mContext, 0);
                }
                // A new image adapter is built on every bind, so a recycled grid always shows this
                // row's images.
                CommonImageAdapter adapter = new CommonImageAdapter(mContext,
                        imgList);
                viewHolder.gv_topic_img.setAdapter(adapter);
                // A tap on an image opens the picture viewer with the whole URL list and the
                // tapped index, so the viewer can start at that image and page through the rest.
                adapter.setOnClickListener(new CommonImageAdapter.OnClickListener() {
                    @Override
                    public void onClick(int index) {
                        Intent intent = new Intent(mContext, PicScanActivity.class);
                        intent.putExtra("picList", imgList);
                        intent.putExtra("index", index);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.gv_topic_img.setVisibility(View.GONE);
            }

        } else {
            viewHolder.gv_topic_img.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so the position and views it passes always belong
        // to the row now shown.
        viewHolder.rl_praise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                OnInteractionListClickListener.onPraiseClick(position,
                        viewHolder.iv_praise_icon, viewHolder.tv_praise_count);

            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_user_img)
        ImageView iv_user_img;
        @BindView(R.id.tv_username)
        TextView tv_username;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.gv_topic_img)
        NoScrollGridView gv_topic_img;
        @BindView(R.id.tv_discuss_time)
        TextView tv_discuss_time;
        @BindView(R.id.rl_praise)
        RelativeLayout rl_praise;
        @BindView(R.id.iv_praise_icon)
        ImageView iv_praise_icon;
        @BindView(R.id.tv_praise_count)
        TextView tv_praise_count;
        @BindView(R.id.rl_discusss)
        RelativeLayout rl_discusss;
        @BindView(R.id.iv_discuss_icon)
        ImageView iv_discuss_icon;
        @BindView(R.id.tv_discuss_count)
        TextView tv_discuss_count;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
