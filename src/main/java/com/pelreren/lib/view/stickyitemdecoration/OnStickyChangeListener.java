package com.pelreren.lib.view.stickyitemdecoration;

/**
 * Told by {@link StickyItemDecoration} where the sticky header stands.
 */
public interface OnStickyChangeListener {

    /**
     * A section header is scrolled past and the sticky copy shows.
     *
     * @param offset how far the sticky copy is pushed up by the next section's header (0 or less)
     */
    void onScrollable(int offset);

    /**
     * No section header is above the first row: the sticky copy hides.
     */
    void onInVisible();
}
