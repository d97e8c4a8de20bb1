package com.pelreren.lib.view.banner.listener;

/**
 * 轮播图点击回调
 */
public interface OnBannerListener {
    /**
     * @param position 被点击的图片在 setImages 列表中的下标
     */
    void OnBannerClick(int position);
}
