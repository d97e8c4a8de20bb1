/*
 * Maps a list of image URL strings to grid cells. getView reuses cells, sets each image's height
 * to the GridView column width and loads the URL through ImageLoader with a default image. It
 * attaches or removes the click handler depending on whether the adapter listener is set.
 * setOnClickListener refreshes the grid so visible cells pick up the change.
 */
package com.pelreren.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;

import java.util.List;

/**
 * 图片网格的适配器：每格一张正方形图片（边长等于 GridView 的列宽）。
 * 点击可由 GridView 的 OnItemClickListener 处理；设置了本类的 OnClickListener 时，点击图片回调它（参数为图片序号）。
 */
public class CommonImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mImageList;
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClick(int index);
    }

    public CommonImageAdapter(Context context, List<String> imageList) {
        mContext = context;
        mImageList = imageList;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid; getItem and getView are then never reached for a
        // position, but they assume a non-null list.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lib_adapter_common_image_item, parent, false);
        }
        // Looked up on every call, reused views included, because no holder is kept.
        imageView = (ImageView) convertView.findViewById(R.id.iv_common_image);

        // The column width can be 0 before the grid is laid out, and then the layout's own height
        // is kept on that pass.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = ((GridView) parent).getColumnWidth();
            imageView.setLayoutParams(lp);
        }

        ImageLoader.with(mContext)
                .url(StringUtil.checkUrlProfix(mImageList.get(position)))
                .placeholder(R.drawable.lib_common_image_default)
                .error(R.drawable.lib_common_image_default)
                .dontAnimate()
                .into(imageView);

        // 只有设置了本类的监听才拦截点击，否则交给 GridView 的 OnItemClickListener
        if (mOnClickListener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(position);
                }
            });
        } else {
            // A reused view may still hold the handler from an earlier bind, so it is cleared.
            // Making the image non-clickable lets the touch reach the GridView item.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
        return convertView;
    }
}
