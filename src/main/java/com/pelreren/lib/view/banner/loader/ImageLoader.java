package com.pelreren.lib.view.banner.loader;

import android.content.Context;

import com.pelreren.lib.view.CustomRoundAngleImageView;

/**
 * 轮播图的图片加载器：Banner 为每一页建好图片控件，由使用者实现怎样把 path 加载进去。
 */
public abstract class ImageLoader {

    /**
     * @param context   Banner 所在的 Context
     * @param path      setImages 列表中的一项（通常是图片地址）
     * @param imageView 这一页的图片控件
     */
    public abstract void displayImage(Context context, Object path, CustomRoundAngleImageView imageView);
}
