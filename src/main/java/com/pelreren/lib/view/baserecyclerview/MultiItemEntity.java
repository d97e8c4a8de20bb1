package com.pelreren.lib.view.baserecyclerview;

/**
 * An item of a {@link BaseMultiItemQuickAdapter}: its type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
