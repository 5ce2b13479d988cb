/*
 * One now-playing row. Its constructor finds the child views and sets the colors from the owner's
 * play skin. A row tap plays that queue position, the menu icon removes the song from the queue,
 * and touching the album image starts a drag through the owner's ItemTouchHelper. onItemSelected
 * and onItemReleased change the row background while it is dragged. The song field is set by
 * NowPlayingAdapter on each bind.
 */
package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.ItemStateListener;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class NowPlayingHolder extends BaseHolder implements View.OnClickListener, View.OnTouchListener, ItemStateListener {
    ImageView albumView;
    final NowPlayingFragment owner;
    /**
     * Set on every bind; the menu click removes this exact song from the queue.
     */
    Music song;
    PlayStateView stateView;
    TextView titleView;
    ImageView menuView;
    TextView artistView;

    public NowPlayingHolder(NowPlayingFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.stateView.setColor(fragment.skin.themeColor);
        // The state view is colored once, at creation; bind only switches its playing flag.
        this.stateView.refresh();
        this.itemView.setOnClickListener(this);
        // A selector built from a faint white and a faint black overlay.
        ViewUtil.setBackground(this.itemView, ColorUtil.createSelector(0x0DFFFFFF, 0x0D000000));
        this.menuView.setOnClickListener(this);
        this.albumView.setOnTouchListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuView) {
            MusicPlayService.removeFromQueue(this.owner.activity, this.song);
        } else {
            // Plays by the holder's current adapter position, which stays right after drags have
            // reordered rows.
            MusicPlayService.playAt(this.owner.activity, getAdapterPosition());
        }
    }

    // Pressing the album image starts dragging the item.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The drag starts on first contact with no long press. Returning true keeps the rest of
        // the gesture on the album view.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.owner.touchHelper.startDrag(this);
            return true;
        }
        return false;
    }

    @Override
    public final void onItemSelected() {
        // A translucent grey marks the row while it is being dragged.
        this.itemView.setBackgroundColor(0x80CCCCCC);
    }

    @Override
    public final void onItemReleased() {
        // On release the row gets the skin's item background instead of the selector set in the
        // constructor.
        ViewUtil.setBackground(this.itemView, this.owner.skin.getItemBackground());
    }
}
