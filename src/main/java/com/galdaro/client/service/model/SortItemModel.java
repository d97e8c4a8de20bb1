/*
 * One entry of a category sidebar: a name and its own index, plus rightSortIndex, which is zero
 * until it is set and then points to where this category's heading sits in the right-hand list.
 */
package com.galdaro.client.service.model;

/**
 * 左侧分类栏的一项：分类名、序号，以及它的标题在右侧列表中的位置。
 */
public class SortItemModel {

    private String name;
    private int sortIndex;
    private int rightSortIndex;

    public SortItemModel(String name, int sortIndex) {
        this.name = name;
        this.sortIndex = sortIndex;
    }

    public String getName() {
        return name;
    }

    public int getRightSortIndex() {
        return rightSortIndex;
    }

    public void setRightSortIndex(int rightSortIndex) {
        this.rightSortIndex = rightSortIndex;
    }
}
