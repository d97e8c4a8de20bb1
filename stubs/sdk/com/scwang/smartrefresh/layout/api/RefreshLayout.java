/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does
 * not serve: only the members this app and its library call, written from those callers.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when pulled down and loads more when pulled up.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the content loads more without a pull. */
    void setEnableAutoLoadMore(boolean enabled);

    /** Whether the content may be dragged past its ends when there is nothing to trigger. */
    void setEnableOverScrollDrag(boolean enabled);

    /** How far the header moves per pixel the finger moves. */
    void setDragRate(float rate);

    /** Fraction of the header height past which a release refreshes. */
    void setHeaderTriggerRate(float rate);

    /** Milliseconds the header or footer takes to spring back. */
    void setReboundDuration(int duration);

    void setRefreshHeader(RefreshHeader header);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header closes. */
    void finishRefresh();

    /** Ends a load-more: the footer closes. */
    void finishLoadMore();
}
