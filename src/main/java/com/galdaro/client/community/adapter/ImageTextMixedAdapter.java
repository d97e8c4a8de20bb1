/*
 * Renders a list of ContentModel entries as rows that each show either a text paragraph or a
 * single image, chosen by the entry's type string. For an image row, the picture is loaded as a
 * bitmap and the view is resized to the screen width minus 30dp, keeping the bitmap's aspect
 * ratio. Tapping an image opens PicShowActivity with that one picture. The context and list passed
 * to the constructor are shared by every holder.
 */
package com.galdaro.client.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelreren.lib.util.DeviceUtils;
import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.config.SingleConfig;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.PicShowActivity;
import com.galdaro.client.R;
import com.galdaro.client.community.model.ContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图文混排adapter
 */

public class ImageTextMixedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater mLayoutInflater;

    private Context context;
    /**
     * Kept by reference, not copied; a null list makes getItemCount report 0, so no row is ever
     * bound.
     */
    private List<ContentModel> list;

    public ImageTextMixedAdapter(Context context, List<ContentModel> list) {
        this.context = context;
        this.list = list;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageTextMixedHolder(mLayoutInflater.inflate(R.layout.adapter_image_text_mixed, null));
    }

    /**
     * The cast holds because onCreateViewHolder is the only source of holders and always builds an
     * ImageTextMixedHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageTextMixedHolder) holder).setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class ImageTextMixedHolder extends RecyclerView.ViewHolder {
        private ImageView img_content;
        private TextView tv_content;
        /**
         * The model from the latest setData call; the asynchronous bitmap callback compares
         * against it by reference so that a recycled holder drops a load started for an earlier
         * row.
         */
        private ContentModel boundInfo;

        public ImageTextMixedHolder(View itemView) {
            super(itemView);
            img_content = itemView.findViewById(R.id.img_content);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        public void setData(final ContentModel info) {
            boundInfo = info;
            // Both views are hidden first because a recycled holder may still show the previous
            // row's view; a type other than "1" or "0" leaves the row blank.
            tv_content.setVisibility(View.GONE);
            img_content.setVisibility(View.GONE);
            // type "1" is text, "0" is image
            if ("1".equals(info.getType())) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(info.getContent());
            } else if ("0".equals(info.getType())) {
                img_content.setVisibility(View.VISIBLE);
                // The URL goes through StringUtil.checkUrlProfix, and the click handler below
                // builds the same string so the viewer opens the picture shown here.
                ImageLoader.with(context).url(StringUtil.checkUrlProfix(info.getContent()))
                        .placeholder(R.drawable.icon_default_img_690x382)
                        .error(R.drawable.icon_default_img_690x382)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Ignore a result for an item this holder no longer shows.
                                if (boundInfo != info) {
                                    return;
                                }
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();

                                // Height keeps the bitmap's aspect ratio at the available width;
                                // for example, a 1080px screen with 30dp = 90px gives 990px, and
                                // an 800x600 bitmap gives 990*600/800 = 742px, with the multiply
                                // done before the integer divide.
                                int height = (DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 30)) * h / w;

                                // The existing layout params object is changed in place, then the
                                // bitmap is set, so the new width and height take effect together
                                // with the image.
                                ViewGroup.LayoutParams layoutParams = img_content.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = DeviceUtils.getScreenWidth(context) - DeviceUtils.dip2px(context, 30);
                                img_content.setImageBitmap(bitmap);
                            }

                            // On failure nothing is resized, so the view keeps whatever size it
                            // had.
                            @Override
                            public void onFail() {

                            }
                        });

                //点击放大
                img_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets a one-item "picList" and "index" 0, so it shows only
                        // this image; the listener captures the info from this bind and is
                        // replaced whenever the holder is rebound to another image.
                        Intent intent = new Intent(context, PicShowActivity.class);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(StringUtil.checkUrlProfix(info.getContent()));
                        intent.putExtra("picList", list);
                        intent.putExtra("index", 0);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
