package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;

final class PageScrollListener extends RecyclerView.OnScrollListener {
    private final PlayContentFragment fragment;

    PageScrollListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        new PageTransform(recyclerView).run();
    }

    static final class PageTransform implements Runnable {
        private final RecyclerView pager;

        PageTransform(RecyclerView pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            int width = pager.getWidth();
            if (width <= 0) {
                return;
            }
            for (int i = 0; i < pager.getChildCount(); i++) {
                android.view.View page = pager.getChildAt(i);
                float distance = Math.min(1f, Math.abs(page.getLeft()) / (float) width);
                float scale = 1f - distance * 0.15f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - distance * 0.5f);
            }
        }
    }
}
