package com.galdaro.client.service.stickyhead;

import android.view.View;

/**
 * Tap on a row of a sticky-head list, with the row's data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View v, T data, int position);
}
