package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the app's lists. Subclasses build rows in onCreateViewHolder() and bind them by the
 * index into their own items. A header view set here is shown above the rows by
 * MusicRecyclerView and scrolls with them; positions given to the subclass never count it.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseHolder> {
    private View headerView;

    /** Builds one row. */
    public abstract BaseHolder onCreateViewHolder();

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = onCreateViewHolder();
        // rows are inflated without a parent: they take the list's width
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    /** A view shown above the rows (set before the adapter goes to its MusicRecyclerView). */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }
}
