/*
 * Turns an adapter's items into a drawn wheel whose position is the pair currentItem plus
 * scrollOffset. Drags feed scrollBy directly; flings, settles and tap scrolls run the Scroller,
 * and computeScroll replays its movement through the same scrollBy. scrollBy folds each whole item
 * of offset into currentItem through moveTo, which is the single place the adapter and the
 * changing listeners hear of a change. finishScrolling zeroes the offset and ends the gesture.
 * onMeasure must run before scrolling works, since it sets the row height that drawing, scrolling
 * and taps all use.
 */
package com.pelreren.lib.view.report_date;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pelreren.lib.view.report_date.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the items of a {@link WheelViewAdapter}. The current item sits in the
 * middle between two divider lines; dragging or flinging moves the items and the wheel then
 * settles on the nearest one. Each change of the current item is passed to the adapter
 * (setCurrentItem, so it can style the selection) and to the changing listeners. Items are drawn
 * without being attached to a window, so their TextViews should use maxLines rather than
 * singleLine (a single-line TextView centres its text only when attached).
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SETTLE_DURATION = 300;

    /**
     * IDLE makes computeScroll do nothing; FLING runs a fling and calls settle when it ends;
     * SETTLE runs the final snap and calls finishScrolling when it ends.
     */
    private static final int IDLE = 0;
    private static final int FLING = 1;
    private static final int SETTLE = 2;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;
    /**
     * Zero until onMeasure; onDraw measures it again if it is still not positive, and scrollBy
     * does nothing while it is zero.
     */
    private int itemHeight = 0;

    /** How far the items are moved down from the rest position, in px; below one item height. */
    private float scrollOffset = 0;
    private final Scroller scroller;
    private int scrollMode = IDLE;
    /**
     * The scroller's previous Y, so that computeScroll passes on only the movement since the last
     * frame; it is reset to 0 with each fling or startScroll, since both start at 0.
     */
    private int lastScrollY;
    /**
     * True between onScrollingStarted and onScrollingFinished, so that each is sent once per run
     * of scrolling, even when a fling is interrupted and dragged again.
     */
    private boolean scrollingPerformed;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastTouchY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint dividerPaint = new Paint();
    private boolean dividerVisible = true;

    /** Parent handed to the adapter so item layouts inflate with their layout params. */
    private final LinearLayout itemsParent;
    /**
     * One recycled view per drawing row, indexed by the row's place in the onDraw loop rather than
     * by item index; cleared when the adapter changes.
     */
    private final List<View> cachedViews = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // When the items shrink below currentItem, moveTo clamps to the last item and notifies
            // the listeners; with no items moveTo would return early, so currentItem is set to 0
            // directly.
            int count = itemsCount();
            if (currentItem >= count) {
                if (count == 0) {
                    currentItem = 0;
                } else {
                    moveTo(count - 1);
                }
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Asks for a new measure, so the row height and the width are taken from the new
            // items.
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        dividerPaint.setColor(0xFFDDDDDD);
        // At least 1px, because dp(1) truncates to 0 on screens below 1x density.
        dividerPaint.setStrokeWidth(Math.max(1, dp(1)));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the items of viewAdapter. The current item is kept when the new adapter has it, and
     * else moved to the last item.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        cachedViews.clear();
        // Drops any fling and offset, so a half-finished scroll is not applied to the new items.
        stopScrolling();
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
            int count = viewAdapter.getItemsCount();
            // For example, currentItem 5 with a 3-item adapter becomes 2, and with an empty
            // adapter 0; this path calls no changing listener.
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            // The adapter is told the current item even when it did not change, so that a new
            // adapter can style its selection.
            viewAdapter.setCurrentItem(currentItem);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item (wrapped on a cyclic wheel, kept in range otherwise) and tells
     * the adapter and the changing listeners when it changes.
     */
    public void setCurrentItem(int index) {
        // Stops any fling first, or the running scroll would move the wheel off the chosen item.
        stopScrolling();
        moveTo(index);
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void moveTo(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo also wraps negative indexes: -1 with 12 items gives ((-1 % 12) +
            // 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            // Not cyclic: -3 becomes 0, and 20 with 12 items becomes 11.
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        viewAdapter.setCurrentItem(index);
        // Iterates over a copy, so a listener may add or remove listeners inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // Never below one, so the wanted height cannot be zero.
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    // ---- measuring and drawing ----

    private int measureItemHeight(int width) {
        if (itemsCount() > 0) {
            // Measures the current item, reusing the first cached view, at the content width; it
            // falls back to 40dp when there are no items, no view, or a zero measured height.
            View view = viewAdapter.getItem(currentItem, cachedViews.isEmpty() ? null : cachedViews.get(0), itemsParent);
            if (view != null) {
                int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // An item layout with a fixed height in its layout params gets exactly that
                // height; otherwise the item picks its own height.
                int heightSpec = params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, heightSpec);
                if (view.getMeasuredHeight() > 0) {
                    return view.getMeasuredHeight();
                }
            }
        }
        return dp(DEFAULT_ITEM_HEIGHT_DP);
    }

    private int measureWidestItem() {
        int widest = 0;
        View view = null;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Every item is measured at its natural size, with one view reused through the loop, and
        // the widest sets the wheel's wanted width.
        for (int i = 0; i < itemsCount(); i++) {
            view = viewAdapter.getItem(i, view, itemsParent);
            if (view != null) {
                view.measure(unspecified, unspecified);
                widest = Math.max(widest, view.getMeasuredWidth());
            }
        }
        return Math.max(widest, getSuggestedMinimumWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact width is kept. AT_MOST caps the widest item plus padding, and UNSPECIFIED takes
        // it as it is.
        if (widthMode != MeasureSpec.EXACTLY) {
            int wanted = measureWidestItem() + getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        itemHeight = measureItemHeight(width - getPaddingLeft() - getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, 120px rows and 5 visible items with no padding want 600px; AT_MOST 500
        // gives 500, and an exact height is kept unchanged.
        int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, height);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        if (itemHeight <= 0) {
            itemHeight = measureItemHeight(width);
        }
        // Top of the middle row; a 600px view with 120px rows gives 240.
        float centerTop = height / 2f - itemHeight / 2f;
        int count = itemsCount();
        if (count > 0 && width > 0) {
            // Rows drawn on each side of the middle, with 2 extra for rows that are partly visible
            // or shifted by scrollOffset: 600 / 2 / 120 + 2 = 4, so k runs from -4 to 4.
            int half = height / 2 / itemHeight + 2;
            int slot = 0;
            for (int k = -half; k <= half; k++, slot++) {
                float top = centerTop + k * itemHeight + scrollOffset;
                // Rows wholly outside the view are skipped, but slot still advances, so each row
                // keeps the same cache entry.
                if (top >= height || top + itemHeight <= 0) {
                    continue;
                }
                int index = currentItem + k;
                View view;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                }
                // On a wheel that is not cyclic, rows before the first item or after the last use
                // getEmptyItem, which returns null in the text adapter shown, so nothing is drawn
                // there.
                if (index >= 0 && index < count) {
                    while (cachedViews.size() <= slot) {
                        cachedViews.add(null);
                    }
                    view = viewAdapter.getItem(index, cachedViews.get(slot), itemsParent);
                    cachedViews.set(slot, view);
                } else {
                    view = viewAdapter.getEmptyItem(null, itemsParent);
                }
                if (view == null) {
                    continue;
                }
                // Each frame the item is measured and laid out at the exact row size, since no
                // parent lays it out.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, itemHeight);
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        if (dividerVisible) {
            // The dividers span the full width, padding included, and stay fixed at the edges of
            // the middle row while the items move.
            canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
            canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, dividerPaint);
        }
    }

    // ---- scrolling ----

    /**
     * Moves the items by delta px; each whole item passed changes the current item. A wheel that
     * is not cyclic stops half an item past its ends.
     */
    private void scrollBy(float delta) {
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        scrollOffset += delta;
        // The cast truncates toward zero, so the offset keeps its sign. With 100px rows,
        // currentItem 5 and delta +250: passed 2, target 3 and offset 50. Delta -250 gives passed
        // -2, target 7 and offset -50.
        int passed = (int) (scrollOffset / itemHeight);
        int target = currentItem - passed;
        if (!cyclic) {
            // Clamping recomputes passed, so the offset keeps the part that could not be turned
            // into items. From item 1, +250 clamps the target to 0 and leaves an offset of 150,
            // which the lines below cap at half a row, 50.
            target = Math.max(0, Math.min(count - 1, target));
            passed = currentItem - target;
        }
        scrollOffset -= passed * itemHeight;
        moveTo(target);
        if (!cyclic) {
            if (currentItem == 0 && scrollOffset > 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
            }
            if (currentItem == count - 1 && scrollOffset < 0) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
            }
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /** Scrolls so that the nearest item settles in the middle. */
    private void settle() {
        int count = itemsCount();
        // By default the offset scrolls back to zero. Past half a row it goes on to the neighbour:
        // offset 70 with 100px rows gives distance 30, so the offset reaches 100 and scrollBy
        // makes the previous item current.
        float distance = -scrollOffset;
        // At an end of a wheel that is not cyclic, the overshoot is always pulled back, because
        // there is no neighbour beyond it.
        boolean atEnd = !cyclic && ((currentItem == 0 && scrollOffset > 0)
                || (currentItem == count - 1 && scrollOffset < 0));
        if (!atEnd) {
            if (scrollOffset > itemHeight / 2f) {
                distance = itemHeight - scrollOffset;
            } else if (scrollOffset < -itemHeight / 2f) {
                distance = -itemHeight - scrollOffset;
            }
        }
        // The Scroller takes whole pixels; any rounding remainder is cleared by finishScrolling.
        scrollSmoothly(Math.round(distance));
    }

    private void scrollSmoothly(int distance) {
        // With nothing to move, the scroll finishes at once, so the offset is reset and the
        // listeners still hear the end.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        scrollMode = SETTLE;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    private void finishScrolling() {
        scrollMode = IDLE;
        // Zeroing here drops whatever sub-pixel offset is left, so the current item sits exactly
        // in the middle.
        scrollOffset = 0;
        invalidate();
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void stopScrolling() {
        // Stops the scroller where it is, without jumping to its final position.
        scroller.forceFinished(true);
        finishScrolling();
    }

    @Override
    public void computeScroll() {
        if (scrollMode == IDLE) {
            return;
        }
        // Each frame applies the scroller's movement since the last frame and asks for another
        // frame until the scroller is done.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (scrollMode == FLING) {
            settle();
        } else {
            finishScrolling();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel is disabled or empty, so they do not reach the
        // views behind it.
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a fling or settle at its current offset; scrollMode IDLE keeps
                // computeScroll from moving the wheel further.
                scroller.forceFinished(true);
                scrollMode = IDLE;
                downY = lastTouchY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Reset once the slop is passed, so the slop distance is not applied as a
                    // jump.
                    lastTouchY = event.getY();
                    startScrolling();
                }
                if (dragging) {
                    scrollBy(event.getY() - lastTouchY);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity is in px per second, capped at the maximum fling speed; a positive
                    // value moves the items down, toward earlier items.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scrollMode = FLING;
                        lastScrollY = 0;
                        // The fling bounds are wide enough that the scroller never stops it; on a
                        // wheel that is not cyclic, scrollBy holds the ends.
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    // A touch that never passed the slop counts as a tap.
                    onTap(event.getY());
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles from wherever it stopped.
                settle();
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    /**
     * A tap tells the clicking listeners which item was tapped and brings that item to the middle.
     */
    private void onTap(float y) {
        if (itemHeight <= 0) {
            settle();
            return;
        }
        // The offset is included, so rel counts rows from the middle row as drawn. With a 600px
        // view, 120px rows and no offset, centerTop is 240; a tap at y 100 gives floor(-140 / 120)
        // = -2, two rows above.
        float centerTop = getHeight() / 2f - itemHeight / 2f + scrollOffset;
        int rel = (int) Math.floor((y - centerTop) / itemHeight);
        int count = itemsCount();
        int index = currentItem + rel;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            settle();
            return;
        }
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
        if (rel != 0) {
            startScrolling();
            // With rel -2, 120px rows and no offset, the distance is +240: the items move down two
            // rows and currentItem drops by 2, bringing the tapped item to the middle.
            scrollSmoothly(Math.round(-rel * itemHeight - scrollOffset));
        } else {
            settle();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to its pool; the next touch obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
