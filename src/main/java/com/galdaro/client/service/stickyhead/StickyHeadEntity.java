package com.galdaro.client.service.stickyhead;

/**
 * One row of a list with sticky section heads: its data, its row type and the name of the
 * section it belongs to.
 */
public class StickyHeadEntity<T> {

    private T data;
    private int itemType;
    private String stickyHeadName;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        this.data = data;
        this.itemType = itemType;
        this.stickyHeadName = stickyHeadName;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getStickyHeadName() {
        return stickyHeadName;
    }
}
