/*
 * Lets rows be dragged up and down but never swiped, and turns each drag step into listener calls.
 * The MusicRecyclerView header holder can neither move nor be dropped on. onMove subtracts the
 * header row so indices match the inner data. Holders that implement ItemStateListener are told
 * when a drag picks them up and when it lets go.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/** Drag-to-reorder; moves reach the listener as item indices (header not counted). */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener listener;
    private boolean longPressDrag = true;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    /**
     * With long-press drag off, a drag starts only when code calls the helper's startDrag.
     */
    public void disableLongPressDrag() {
        longPressDrag = false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof MusicRecyclerView.HeaderHolder) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                               RecyclerView.ViewHolder target) {
        return !(target instanceof MusicRecyclerView.HeaderHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        int header = MusicRecyclerView.headerCount(recyclerView);
        int from = fromPosition - header;
        int to = toPosition - header;
        if (from < 0 || to < 0) {
            return false;
        }
        // A jump over several rows is sent as adjacent swaps, so item 1 to 4 becomes (1,2), (2,3),
        // (3,4). A list that swaps neighbours ends in the same order as one remove and insert.
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            listener.onItemMove(i, i + step);
        }
        // The adapter gets the raw positions, header included.
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // IDLE arrives on release with a null holder, hence the check; the release itself is
        // reported in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemReleased();
        }
    }
}
