/*
 * RecyclerView that trades places with an empty view depending on the adapter's count, and shows a
 * BaseRecycleAdapter header as an extra first row. setAdapter wraps such an adapter in
 * HeaderAdapter when a header is set, then watches it through emptyObserver. HeaderAdapter listens
 * to the inner adapter and passes each notification on, shifted by one row. headerCount tells
 * ItemTouchCallback whether that extra row exists.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.view.BaseRecycleAdapter;

/** Shows its empty view while the adapter is empty; puts a BaseRecycleAdapter header at row 0. */
public class MusicRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only full changes, inserts and removes alter the count, so range changes and moves are not
     * watched.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public MusicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        // The observer is taken off the old adapter so that adapter's later changes no longer
        // toggle the views.
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        // The header is read only here, so a header set after setAdapter shows only after
        // setAdapter is called again.
        if (adapter instanceof BaseRecycleAdapter
                && ((BaseRecycleAdapter) adapter).getHeaderView() != null) {
            adapter = new HeaderAdapter((BaseRecycleAdapter) adapter);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    final void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        // With a header wrapper the count includes the header row, so an empty inner list still
        // counts as non-empty here.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    static int headerCount(RecyclerView recyclerView) {
        return recyclerView.getAdapter() instanceof HeaderAdapter ? 1 : 0;
    }

    static final class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /** The header, then the inner rows shifted by one; moves go to the inner adapter. */
    static final class HeaderAdapter extends Adapter<ViewHolder> implements ItemMoveListener {
        /**
         * Integer.MIN_VALUE keeps the header type apart from every inner view type except that
         * same value.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        final BaseRecycleAdapter inner;

        /**
         * Inner positions move down one row to make room for the header at 0; a full change passes
         * through unshifted.
         */
        private final AdapterDataObserver forward = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is sent row by row, so moving 2 rows from 0 to 3 notifies 1→4 and
                // then 2→5.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                }
            }
        };

        HeaderAdapter(BaseRecycleAdapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(forward);
        }

        @Override
        public void onItemMove(int from, int to) {
            // Moves reach the inner adapter only if it implements ItemMoveListener; otherwise the
            // rows move on screen and the data is not told.
            if (inner instanceof ItemMoveListener) {
                ((ItemMoveListener) inner).onItemMove(from, to);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_HEADER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View header = inner.getHeaderView();
            // A view can have only one parent, so the same header view is detached from any former
            // parent before it is reused.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            HeaderHolder holder = new HeaderHolder(header);
            // Marking the holder non-recyclable keeps the header out of the recycled pool.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Position 0 needs no binding because the header view is shown as it is; other rows
            // bind inner position minus one.
            if (position > 0) {
                inner.onBindViewHolder((com.prisario.music.view.BaseHolder) holder, position - 1);
            }
        }
    }
}
