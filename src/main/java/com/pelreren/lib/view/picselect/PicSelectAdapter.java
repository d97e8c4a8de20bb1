/*
 * Binds image file names from one folder into grid cells for picking, and shows the special
 * "FIRST" item as a camera cell. Selection is kept in mSelectedImage as full paths (mDirPath + "/"
 * + name), so a recycled cell can have its check mark and dimming put back each time it is bound.
 * A click on an image toggles that list, and maxNum caps it. Both image clicks and camera clicks
 * are reported to the listener set by setPicSelectlistener, and the owner reads the picks through
 * getmSelectedImage.
 */
package com.pelreren.lib.view.picselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelreren.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图片选择器GridView的适配器
 * 
 */
public class PicSelectAdapter
        extends
        CommonAdapter<String> {
    /**
     * 选择图片点击事件
     */
    public interface onPicSelectClick {
        /**
         * 点击了图片
         */
        void onPicSelect();

        /**
         * 点击了相机
         */
        void onCameraClick();
    }

    // 用来存储当前目录被选择的图片，使之重新回到当前Activity的时候，可以回显图片选中的状态
    private ArrayList<String> mSelectedImage = new ArrayList<String>();

    // 图片文件夹的路径
    private String mDirPath;

    /**
     * Stays 0 until setMaxNum is called. With 0, the first pick already meets size() == maxNum (0
     * == 0), so the toast shows and nothing can be selected.
     */
    private int maxNum = 0;

    private onPicSelectClick picSelectlistener;

    private Context context;

    /**
     * mDirPath is joined with "/" to each item name both to load the image and to key the
     * selection.
     */
    public PicSelectAdapter(Context context, List<String> datas, int layoutId, String dirPath) {
        super(context, datas, layoutId);
        this.mDirPath = dirPath;
        this.context = context;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter the selection state the
     * cells show.
     */
    public ArrayList<String> getmSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public void convert(final ViewHolder holder,
                        final String item) {
        final ImageView mImageView = holder.getView(R.id.id_item_image);
        final ImageView cameraImage = holder.getView(R.id.id_item_image2);
        final ImageView mSelect = holder.getView(R.id.id_item_select); // 取消状态
        // Cells are reused for other items, so each bind starts from the unselected look and the
        // filter is cleared below. The selected look comes back at the end only if this item's
        // path is in mSelectedImage.
        mSelect.setBackgroundResource(R.drawable.common_picture_unselected);
        // The "FIRST" item is the camera cell. It shows only cameraImage and never takes part in
        // selection.
        if (item
                .equals("FIRST")) {
            mImageView
                    .setVisibility(View.GONE);
            mSelect
                    .setVisibility(View.GONE);
            cameraImage
                    .setVisibility(View.VISIBLE);
        } else {
            cameraImage
                    .setVisibility(View.GONE);
            mImageView
                    .setVisibility(View.VISIBLE);
            // 设置一个默认图片
            holder.setImageResource(R.id.id_item_image,
                    R.drawable.common_image_default);
            mSelect
                    .setVisibility(View.VISIBLE);
            // The default drawable set just above shows until this load completes.
            holder.setImageByUrl(R.id.id_item_image,
                    mDirPath + "/" + item);
        } // 清空状态
        mImageView
                .setColorFilter(null);
        mImageView
                .setOnClickListener(new View.OnClickListener() {
                    // 选择，则将图片变暗，反之则反之
                    @Override
                    public void onClick(View v) { // 已经选择过该图片
                        // The match is on the full path string, so the same file name in another
                        // folder counts as a different image.
                        if (mSelectedImage.contains(mDirPath + "/" + item)) {
                            mSelectedImage.remove(mDirPath + "/" + item);
                            mSelect
                                    .setBackgroundResource(R.drawable.common_picture_unselected);
                            mImageView
                                    .setColorFilter(null);
                        } else { // 未选择该图片
                            // The cap is checked before adding, so the list stops growing at
                            // maxNum. With maxNum 3 and three picked, a fourth click shows the
                            // toast and returns without notifying the listener.
                            if (mSelectedImage
                                    .size() == maxNum) {
                                Toast
                                        .makeText(context,
                                                "最多只能选择" + maxNum + "张图片",
                                                Toast.LENGTH_SHORT)

                                        .show();
                                return;
                            }

                            mSelectedImage
                                    .add(mDirPath + "/" + item);

                            mSelect
                                    .setBackgroundResource(R.drawable.common_pictures_selected);

                            mImageView
                                    .setColorFilter(Color.parseColor("#77000000"));
                        }
                        // Runs after both a select and an unselect, but not when the cap blocked
                        // the click.
                        if (picSelectlistener != null ) {
                            picSelectlistener
                                    .onPicSelect();
                        }
                    }
                });

        // The listener is set on every cell, but cameraImage is visible only on the "FIRST" cell.
        cameraImage
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (picSelectlistener != null) {
                            picSelectlistener
                                    .onCameraClick();
                        }
                    }
                }); // 已经选择过的图片，显示出选择过的效果
        // Puts back the selected look for items picked earlier, such as when the user scrolls back
        // or returns to this folder.
        if (mSelectedImage
                .contains(mDirPath + "/" + item)) {
            mSelect
                    .setBackgroundResource(R.drawable.common_pictures_selected);

            mImageView
                    .setColorFilter(Color.parseColor("#77000000"));
        }
    }

    public void setPicSelectlistener(onPicSelectClick picSelectlistener) {
        this.picSelectlistener = picSelectlistener;
    }
}
