package com.galdaro.client.main.model;

import com.pelreren.lib.view.baserecyclerview.MultiItemEntity;

/**
 * 首页多布局的一行：类型决定这一行画哪一块(0 banner, 1 一级服务, 2 公告, 3 社区活动, 5 生活服务,
 * 6 家政, 7 理财, 9 我的管家)。
 */
public class HomePageMultipleItem implements MultiItemEntity {

    private int itemType;

    public HomePageMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
