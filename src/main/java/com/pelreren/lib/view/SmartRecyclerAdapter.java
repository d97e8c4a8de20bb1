/*
 * A pass-through adapter: item count, view types, ids, holder creation and binding are all
 * delegated to the wrapped adapter. An observer registered in the constructor re-raises every
 * change notice from the inner adapter as the wrapper's own.
 */
package com.pelreren.lib.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps another RecyclerView adapter and passes everything through to it: its rows, its view
 * types and its change notices, so a list set up with the wrapper follows the inner adapter's
 * notifyDataSetChanged.
 */
public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mRealAdapter;

    /**
     * Each callback repeats the same notice with the same positions, so RecyclerView sees the
     * inner adapter's changes as if the wrapper had made them.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A block move is replayed one item at a time: moving 3 items from 2 to 5 becomes the
            // moves 2 to 5, 3 to 6 and 4 to 7.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    public SmartRecyclerAdapter(RecyclerView.Adapter adapter) {
        mRealAdapter = adapter;
        // Registering here means notices are forwarded from the moment the wrapper exists, even
        // before it is set on a RecyclerView.
        mRealAdapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public int getItemCount() {
        return mRealAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mRealAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mRealAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mRealAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A raw-type call into the inner adapter; the holder passed in was made by that same adapter's
     * onCreateViewHolder, through the delegation above.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mRealAdapter.onBindViewHolder(holder, position);
    }
}
