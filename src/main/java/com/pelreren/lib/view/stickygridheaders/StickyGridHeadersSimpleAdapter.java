package com.pelreren.lib.view.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter of a grid with section headers: consecutive items with the same header id form one
 * section, and the section's header view is built from its items' position.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * @return the id of the section the item at this position belongs to
     */
    long getHeaderId(int position);

    /**
     * @return the header view of the section the item at this position belongs to
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
