/*
 * Grid adapter for a picture-upload list of SelectPicModel items, drawn as square tiles mGridWidth
 * pixels wide. An item flagged isAdd draws the plus image; other items load a local file and/or a
 * web URL through ImageLoader. In edit mode each picture tile shows a delete button. delete
 * removes the item, appends a plus tile when the count falls back under the limit, refreshes, and
 * reports the removed position to the listener. getWebArray and getLocalArray turn the non-plus
 * items into URL lists.
 */
package com.galdaro.client.base.picadd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelreren.lib.util.StringUtil;
import com.pelreren.lib.view.imageloader.loader.ImageLoader;
import com.pelreren.lib.view.picselect.SelectPicModel;
import com.galdaro.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片adapter
 */
public class PicAddAdapter extends BaseAdapter {

    private Context context;
    private List<SelectPicModel> dataList;
    /**
     * Stays 0 until setMaxNum is called; delete compares against it.
     */
    private int maxNum;//最大选择张数
    /**
     * Used as both the width and the height of every tile image.
     */
    private int mGridWidth;//图片宽度
    /**
     * Drawable resource id loaded for the plus tile; 0 until setAddImage is called.
     */
    private int mAddImage;//加号图标
    private onAdapterCountChangeListener listener;//适配器图片张数改变listener

    public PicAddAdapter(Context context, List<SelectPicModel> dataList, int gridViewWidth,
                         onAdapterCountChangeListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.mGridWidth = gridViewWidth;
        this.listener = listener;
    }

    public void setGridWidth(int gridWidth) {
        this.mGridWidth = gridWidth;
    }

    public void setAddImage(int addImage) {
        this.mAddImage = addImage;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        if (null == dataList || dataList.size() < 1) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Items are read from dataList by position, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private boolean isEdit = false;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Refreshing redraws every tile, so the delete buttons appear or vanish at once.
        notifyDataSetChanged();
    }

    public void setDataList(List<SelectPicModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    /**
     * 获取已添加网上图片list
     *
     * @return
     */
    public ArrayList<String> getWebArray() {
        ArrayList<String> list = new ArrayList<>();
        for (SelectPicModel model : dataList) {
            if (model.isAdd())
                continue;
            list.add(model.getShowUrl());
        }
        return list;
    }

    /**
     * 获取当前所有选中图片的地址集合
     *
     * @return
     */
    public ArrayList<String> getLocalArray() {
        ArrayList<String> array = new ArrayList<>();
        for (SelectPicModel data : dataList) {
            if (data.isAdd())
                continue;
            // Prefers the local path and falls back to the web URL only when there is no local
            // path, so despite its name the list can hold web URLs. A model with neither adds
            // null.
            if (data.getLocalUrl() == null && data.getWebUrl() != null) {
                array.add(data.getWebUrl());
            } else {
                array.add(data.getLocalUrl());
            }
        }
        return array;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pic_select, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SelectPicModel data = dataList.get(position);
        //设置删除按钮
        viewHolder.iv_delete.setVisibility(View.GONE);
        if (isEdit) {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            // The click handler is re-attached on every bind, so a recycled row deletes its
            // current position, not the one it was first created for.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(position);
                }
            });
        }
        if (data.isAdd()) {
            ImageLoader.with(context)
                    .res(mAddImage)
                    .placeholder(R.drawable.icon_default_img_add)
                    .error(R.drawable.icon_default_img_add)
                    .override(mGridWidth, mGridWidth)
                    .scale(1)
                    .into(viewHolder.iv_pic);
            // The plus tile never shows a delete button, even in edit mode.
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            //加载本地缓存图片
            if (data.getLocalUrl() != null && !"".equals(data.getLocalUrl())) {
                ImageLoader.with(context)
                        .file(new File(data.getLocalUrl()))
                        .placeholder(R.drawable.icon_img_default)
                        .override(mGridWidth, mGridWidth)
                        .scale(1)
                        .into(viewHolder.iv_pic);
            }
            //加载网络图片
            if (data.getWebUrl() != null && !"".equals(data.getWebUrl())) {
                // When a model has both a local path and a web URL, both loads target the same
                // ImageView, and the web request is issued last.
                ImageLoader.with(context)
                        .url(StringUtil.checkUrlProfix(data.getWebUrl()))
                        .override(mGridWidth, mGridWidth)
                        .placeholder(R.drawable.icon_img_default)
                        .scale(1)
                        .into(viewHolder.iv_pic);
            }
        }
        return convertView;
    }

    /**
     * 删除图片
     */
    private void delete(int position) {
        dataList.remove(position);
        // After the removal, getLocalArray counts the remaining pictures. With maxNum 9 and nine
        // pictures (no plus tile), deleting one leaves 8, which equals 9 - 1, so a plus tile is
        // appended. With five pictures plus a plus tile, deleting one leaves 4, and no second plus
        // tile is added.
        if (getLocalArray().size() == maxNum - 1) {
            dataList.add(new SelectPicModel(true));
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the removed position after the grid has been refreshed.
            listener.onAdapterChanged(position);
        }
    }

    public void setListener(onAdapterCountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * PicAddAdapter的接口，将被删除图片的位置传出去
     */
    public interface onAdapterCountChangeListener {
        void onAdapterChanged(int index);
    }

    static class ViewHolder {
        ImageView iv_pic, iv_delete;
    }
}
