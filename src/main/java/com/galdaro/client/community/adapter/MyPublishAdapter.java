/*
 * Adapts a list of TopicInfo posts to a ListView, reusing row views through a ViewHolder that
 * ButterKnife fills. Each getView picks one of three row kinds from topicId, essenceId and
 * subEssenceId: an original post, a repost, or any other row, which hides both content blocks.
 * Comma-separated image strings are split into lists; one image fills a single view, two fill a
 * pair, and three or more go into a non-scrolling grid that shows at most four. Taps on the delete
 * view and on the whole row go by position to the OnPublishClickListener given at construction.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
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
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.galdaro.client.R;
import com.galdaro.client.community.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class MyPublishAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so that a null list yields a count of 0; a non-null list is stored by
     * reference, so later changes show once the adapter is refreshed.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();
    /**
     * Called without a null check from both click handlers, so it must be non-null before the user
     * taps a row.
     */
    private OnPublishClickListener onPublishClickListener;

    public MyPublishAdapter(Context context,
                            List<TopicInfo> list,OnPublishClickListener onPublishClickListener) {
        this.mContext = context;
        if(list!=null) {
            this.mDatas = list;
        }
        this.onPublishClickListener=onPublishClickListener;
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has nothing to recycle; otherwise the
        // holder stored in the view's tag is reused.
        if(v==null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_publish_item,null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }else {
            holder = (ViewHolder) v.getTag();
        }
        final TopicInfo info =mDatas.get(position);
        // Original post: a non-empty topicId together with an essenceId of exactly "0", for
        // example topicId "5" and essenceId "0".
        if(!TextUtils.isEmpty(info.getTopicId()) && "0".equals(info.getEssenceId())){
            //正常发表
            holder.ll_publish.setVisibility(View.VISIBLE);
            //图片列表
            List<String> imgList= StringUtil
                    .stringToHttpImgsArrayList(info.getImgUrl(), ",");
            // A null or empty split result falls through to the text-only layout further down.
            if(imgList!=null && !imgList.isEmpty()){
                // With images, only the publish block is visible; the topic block is hidden
                // because a recycled row may have shown it.
                holder.ll_topic.setVisibility(View.GONE);
                holder.tv_publish_content.setText(info.getContent());
                if(imgList.size()==1){
                    holder.iv_publish_img.setVisibility(View.VISIBLE);
                    holder.ll_publish_img.setVisibility(View.GONE);
                    holder.no_scroll_gv.setVisibility(View.GONE);
                    ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(info.getImgUrl()))
                            .placeholder(R.drawable.icon_default_img_52x52)
                            .error(R.drawable.icon_default_img_52x52)
                            .scale(SingleConfig.SCALE_CENTER_CROP)
                            .dontAnimate()
                            .into(holder.iv_publish_img);
                }else{
                    holder.iv_publish_img.setVisibility(View.GONE);
                    if(imgList.size()==2){
                        holder.ll_publish_img.setVisibility(View.VISIBLE);
                        holder.no_scroll_gv.setVisibility(View.GONE);
                        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(imgList.get(0)))
                                .placeholder(R.drawable.icon_default_img_52x52)
                                .error(R.drawable.icon_default_img_52x52)
                                .scale(SingleConfig.SCALE_CENTER_CROP)
                                .dontAnimate()
                                .into(holder.iv_publish_img_one);
                        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(imgList.get(1)))
                                .placeholder(R.drawable.icon_default_img_52x52)
                                .error(R.drawable.icon_default_img_52x52)
                                .scale(SingleConfig.SCALE_CENTER_CROP)
                                .dontAnimate()
                                .into(holder.iv_publish_img_two);
                    }else{
                        // Three or more images use the grid, and the pair layout is hidden because
                        // a recycled row may still show it.
                        holder.no_scroll_gv.setVisibility(View.VISIBLE);
                        holder.ll_publish_img.setVisibility(View.GONE);
                        // The grid is disabled and non-clickable so that its cells do not handle
                        // taps themselves.
                        holder.no_scroll_gv.setEnabled(false);
                        holder.no_scroll_gv.setClickable(false);
                        List<String> tempList = imgList;
                        // subList returns a view of the first four URLs, for example six images
                        // show four cells and three images show three.
                        if(tempList.size()>4) {
                            tempList = tempList.subList(0, 4);
                        }
                        CommonImageAdapter adapter = new CommonImageAdapter(mContext,tempList);
                        holder.no_scroll_gv.setAdapter(adapter);
                    }
                }
            }else{
                // A text-only original post shows its content in the topic block without an image
                // and hides the publish block.
                holder.ll_topic.setVisibility(View.VISIBLE);
                holder.ll_publish.setVisibility(View.GONE);
                holder.iv_topic_img.setVisibility(View.GONE);
                holder.tv_topic_content.setText(info.getContent());
            }
        }else if("0".equals(info.getTopicId()) && !TextUtils.isEmpty(info.getEssenceId()) && !"0".equals(info.getSubEssenceId())){
            //转发帖子
            holder.ll_publish.setVisibility(View.VISIBLE);
            // Repost: topicId "0", a non-empty essenceId, and a subEssenceId that is not "0",
            // which a null subEssenceId also satisfies; the publish block carries subImgUrl and
            // subContent, while the topic block carries title and imgUrl.
            holder.ll_topic.setVisibility(View.VISIBLE);
            //图片列表
            List<String> imgList= StringUtil
                    .stringToHttpImgsArrayList(info.getSubImgUrl(), ",");
            // Same one, two, or three-plus image layout as an original post, but built from
            // subImgUrl.
            if(imgList!=null && !imgList.isEmpty()){
                if(imgList.size()==1){
                    holder.iv_publish_img.setVisibility(View.VISIBLE);
                    holder.no_scroll_gv.setVisibility(View.GONE);
                    holder.ll_publish_img.setVisibility(View.GONE);
                    ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(info.getSubImgUrl()))
                            .placeholder(R.drawable.icon_default_img_52x52)
                            .error(R.drawable.icon_default_img_52x52)
                            .scale(SingleConfig.SCALE_CENTER_CROP)
                            .dontAnimate()
                            .into(holder.iv_publish_img);
                }else{
                    holder.iv_publish_img.setVisibility(View.GONE);
                    if(imgList.size()==2){
                        holder.ll_publish_img.setVisibility(View.VISIBLE);
                        holder.no_scroll_gv.setVisibility(View.GONE);
                        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(imgList.get(0)))
                                .placeholder(R.drawable.icon_default_img_52x52)
                                .error(R.drawable.icon_default_img_52x52)
                                .scale(SingleConfig.SCALE_CENTER_CROP)
                                .dontAnimate()
                                .into(holder.iv_publish_img_one);
                        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(imgList.get(1)))
                                .placeholder(R.drawable.icon_default_img_52x52)
                                .error(R.drawable.icon_default_img_52x52)
                                .dontAnimate()
                                .scale(SingleConfig.SCALE_CENTER_CROP)
                                .into(holder.iv_publish_img_two);
                    }else{
                        holder.no_scroll_gv.setVisibility(View.VISIBLE);
                        holder.ll_publish_img.setVisibility(View.GONE);
                        holder.no_scroll_gv.setEnabled(false);
                        holder.no_scroll_gv.setClickable(false);
                        List<String> tempList = imgList;
                        if(tempList.size()>4) {
                            tempList = tempList.subList(0, 4);
                        }
                        CommonImageAdapter adapter = new CommonImageAdapter(mContext,tempList);
                        holder.no_scroll_gv.setAdapter(adapter);
                    }
                }
                holder.tv_publish_content.setText(info.getSubContent());
                //转发的帖子
                holder.tv_topic_content.setText(info.getTitle());
                //转发的图片
                if(!TextUtils.isEmpty(info.getImgUrl())) {
                    // The reposted post's own image appears in the small topic image view only
                    // when imgUrl is non-empty; otherwise the view is hidden so a recycled image
                    // does not linger.
                    holder.iv_topic_img.setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(info.getImgUrl()))
                            .placeholder(R.drawable.icon_default_img_52x52)
                            .error(R.drawable.icon_default_img_52x52)
                            .scale(SingleConfig.SCALE_CENTER_CROP)
                            .dontAnimate()
                            .into(holder.iv_topic_img);
                }else{
                    holder.iv_topic_img.setVisibility(View.GONE);
                }
            }else{
                // A repost without sub-images shows only the topic block with subContent when both
                // imgUrl and title are empty.
                if(TextUtils.isEmpty(info.getImgUrl()) && TextUtils.isEmpty(info.getTitle())){
                    holder.ll_topic.setVisibility(View.VISIBLE);
                    holder.ll_publish.setVisibility(View.GONE);
                    holder.iv_topic_img.setVisibility(View.GONE);
                    holder.tv_topic_content.setText(info.getSubContent());
                }else {
                    // Otherwise both blocks show, and all three publish image containers are
                    // hidden because this repost has no images of its own.
                    holder.ll_topic.setVisibility(View.VISIBLE);
                    holder.ll_publish.setVisibility(View.VISIBLE);
                    holder.no_scroll_gv.setVisibility(View.GONE);
                    holder.iv_publish_img.setVisibility(View.GONE);
                    holder.ll_publish_img.setVisibility(View.GONE);
                    holder.tv_publish_content.setText(info.getSubContent());
                    holder.tv_topic_content.setText(info.getTitle());
                    if (!TextUtils.isEmpty(info.getImgUrl())) {
                        holder.iv_topic_img.setVisibility(View.VISIBLE);
                        ImageLoader.with(mContext).url(StringUtil.checkUrlProfix(info.getImgUrl()))
                                .placeholder(R.drawable.icon_default_img_52x52)
                                .error(R.drawable.icon_default_img_52x52)
                                .scale(SingleConfig.SCALE_CENTER_CROP)
                                .dontAnimate()
                                .into(holder.iv_topic_img);
                    } else {
                        holder.iv_topic_img.setVisibility(View.GONE);
                    }
                }
            }
        }else{
            // Rows of any other kind show neither block.
            holder.ll_publish.setVisibility(View.GONE);
            holder.ll_topic.setVisibility(View.GONE);
        }

        // Shown for every row kind; the createDate is turned into a text relative to now by
        // TimeUtil.descToNow.
        holder.tv_publish_time.setText(TimeUtil.descToNow(mDatas.get(position).getCreateDate()));
        // Both listeners are set again on every bind so that a recycled row reports its current
        // position rather than the one it had before.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClickListener.onDeletePublishClick(position);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClickListener.onItemClick(position);
            }
        });
        return v;
    }

    /**
     * Both callbacks receive the row's index into the list held by this adapter.
     */
    public interface OnPublishClickListener{
        void onDeletePublishClick(int position);
        void onItemClick(int position);
    }
    /**
     * Fields are package-private and non-final so that the binder class can assign and later null
     * them.
     */
    static class ViewHolder {
        @BindView(R.id.ll_publish)
        LinearLayout ll_publish;
        @BindView(R.id.rl_publish_image)
        RelativeLayout rl_publish_image;
        @BindView(R.id.iv_publish_img)
        ImageView iv_publish_img;
        @BindView(R.id.no_scroll_gv)
        NoScrollGridView no_scroll_gv;
        @BindView(R.id.ll_publish_img)
        LinearLayout ll_publish_img;
        @BindView(R.id.iv_publish_img_one)
        ImageView iv_publish_img_one;
        @BindView(R.id.iv_publish_img_two)
        ImageView iv_publish_img_two;
        @BindView(R.id.tv_publish_content)
        TextView tv_publish_content;
        @BindView(R.id.ll_topic)
        LinearLayout ll_topic;
        @BindView(R.id.iv_topic_img)
        ImageView iv_topic_img;
        @BindView(R.id.tv_topic_content)
        TextView tv_topic_content;
        @BindView(R.id.tv_publish_time)
        TextView tv_publish_time;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        public ViewHolder(View v) {
            // ButterKnife.bind fills every @BindView field from v at construction, so a missing id
            // fails here rather than on first use.
            ButterKnife.bind(this,v);
        }
    }

}
