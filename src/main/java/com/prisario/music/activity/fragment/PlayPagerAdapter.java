package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.MusicPreferences;

final class PlayPagerAdapter extends RecyclerView.Adapter<PlayPagerAdapter.PageHolder> implements View.OnClickListener {
    private final PlayContentFragment fragment;
    private final FragmentManager manager;

    PlayPagerAdapter(PlayContentFragment fragment, FragmentManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public int getItemCount() {
        return fragment.musics.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setId(View.generateViewId());
        ImageView art = new ImageView(parent.getContext());
        art.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = (int) (32 * parent.getResources().getDisplayMetrics().density);
        art.setPadding(padding, padding, padding, padding);
        art.setOnClickListener(this);
        page.addView(art, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page, art);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.music = (Music) fragment.musics.get(position);
        if (isLyricsPage()) {
            holder.art.setVisibility(View.GONE);
            holder.art.setImageDrawable(null);
            if (holder.itemView.isAttachedToWindow()) {
                showLyrics(holder);
            }
        } else {
            removeLyrics(holder);
            holder.art.setVisibility(View.VISIBLE);
            AlbumArtLoader.load(holder.art, holder.music,
                    MyApplication.instance.skin.getDefaultCover(-1, true));
        }
    }

    @Override
    public void onViewAttachedToWindow(PageHolder holder) {
        if (isLyricsPage()) {
            showLyrics(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(PageHolder holder) {
        removeLyrics(holder);
    }

    @Override
    public void onClick(View view) {
        fragment.toggleMode();
    }

    private boolean isLyricsPage() {
        return MusicPreferences.getInstance().isPlayPageSwitched();
    }

    private void showLyrics(PageHolder holder) {
        Fragment shown = manager.findFragmentByTag(holder.tag());
        if (shown != null && shown.getArguments() != null
                && holder.music.equals(shown.getArguments().getSerializable("music"))) {
            return;
        }
        LyricsFragment lyrics = new LyricsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("music", holder.music);
        lyrics.setArguments(arguments);
        commit(holder, lyrics);
    }

    private void removeLyrics(PageHolder holder) {
        if (manager.findFragmentByTag(holder.tag()) != null) {
            commit(holder, null);
        }
    }

    private void commit(PageHolder holder, Fragment lyrics) {
        if (manager.isDestroyed() || manager.isStateSaved()) {
            return;
        }
        try {
            if (lyrics == null) {
                manager.beginTransaction().remove(manager.findFragmentByTag(holder.tag())).commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().replace(holder.itemView.getId(), lyrics, holder.tag()).commitNowAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
        }
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView art;
        Music music;

        PageHolder(View itemView, ImageView art) {
            super(itemView);
            this.art = art;
        }

        String tag() {
            return "lyrics_page_" + itemView.getId();
        }
    }
}
