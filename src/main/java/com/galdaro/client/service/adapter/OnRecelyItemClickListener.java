/*
 * Callback the adapters call with the clicked view and its position.
 */
package com.galdaro.client.service.adapter;

import android.view.View;

public interface OnRecelyItemClickListener {
    public void onItemClick(View view, int position);
}
