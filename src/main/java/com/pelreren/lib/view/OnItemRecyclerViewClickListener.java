package com.pelreren.lib.view;

/**
 * Told which row of a RecyclerView was tapped.
 */
public interface OnItemRecyclerViewClickListener {

    void onItemClick(int position);
}
