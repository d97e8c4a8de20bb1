/*
 * Wraps one int row type so a multi-layout list can ask each row which layout to draw; the value
 * is fixed at construction and has no setter.
 */
package com.galdaro.client.main.model;

import com.pelreren.lib.view.baserecyclerview.MultiItemEntity;

/**
 * 社区页多布局的一行：0 热门话题, 1 邻里交流, 2 园区活动, 3 闲置分享。
 */
public class CommunityMultipleItem implements MultiItemEntity {

    private int itemType;

    public CommunityMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
