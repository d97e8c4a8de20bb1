/*
 * Holds one inflated list row and remembers the child views looked up in it. The holder is kept in
 * the row's tag, so get can recover it from a recycled view and only update its position, and
 * lookups by id are cached. Picture paths are handed to the shared PicImageLoader.
 */
package com.pelreren.lib.view.picselect;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * CommonAdapter 的通用 ViewHolder，缓存 findViewById 的结果
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Kept as the tag so get can find it again; nothing else may use this view's tag.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder kept in convertView's tag, or inflates a new item.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Expects convertView to be a row inflated here from the same layout.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id is stored as null and so looked up again on the next call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 加载本地图片路径
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        // The loader tags the view with the path, so a recycled row shows only its latest picture.
        PicImageLoader.getInstance().loadImage(url, (ImageView) getView(viewId));
        return this;
    }
}
