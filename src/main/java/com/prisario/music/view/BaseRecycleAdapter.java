/*
 * Adapter whose rows come from a no-argument onCreateViewHolder(), so subclasses never see the
 * parent or the view type. The header view is only stored here; MusicRecyclerView wraps the
 * adapter to show it.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Rows built by onCreateViewHolder(); an optional header view scrolls above them. */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseHolder> {
    private View headerView;

    public abstract BaseHolder onCreateViewHolder();

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = onCreateViewHolder();
        // A row built without a parent has no layout params, so it gets full width and
        // wrap-content height.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getHeaderView() {
        return headerView;
    }
}
