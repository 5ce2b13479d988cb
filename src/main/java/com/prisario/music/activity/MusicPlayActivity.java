/*
 * Stacks the player content, the play controls and the now-playing queue in three containers, and
 * switches between player and queue by visibility alone. Whether the queue is showing is read from
 * the queue container's visibility and saved under KEY_QUEUE_SHOWN, so recreation restores the
 * same view. Back returns from the queue to the player before it leaves the screen.
 */
package com.prisario.music.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.NowPlayingFragment;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.model.skin.SkinManager;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class MusicPlayActivity extends BaseActivity {
    private static final String KEY_QUEUE_SHOWN = "queue_shown";
    private View contentView;
    private View controlView;
    private View queueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        Drawable background = SkinManager.getPlayBackground(this);
        // With no play background from SkinManager, the layout's own background stays.
        if (background != null) {
            findViewById(R.id.music_play_root).setBackground(background);
        }
        contentView = findViewById(R.id.music_play_content_container);
        controlView = findViewById(R.id.music_play_control_container);
        queueView = findViewById(R.id.music_play_queue_container);
        // The fragments are added only on first creation; after recreation the FragmentManager
        // restores them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_play_content_container, new PlayContentFragment())
                    .add(R.id.music_play_control_container, new PlayControlFragment())
                    .add(R.id.music_play_queue_container, new NowPlayingFragment())
                    .commit();
        }
        // A fresh start, or saved state without the flag, shows the player.
        refreshContent(savedInstanceState != null && savedInstanceState.getBoolean(KEY_QUEUE_SHOWN));
    }

    public void refreshContent(boolean showQueue) {
        queueView.setVisibility(showQueue ? View.VISIBLE : View.GONE);
        // The player views become INVISIBLE rather than GONE, so they keep their place in the
        // layout while the queue covers them.
        int playerVisibility = showQueue ? View.INVISIBLE : View.VISIBLE;
        contentView.setVisibility(playerVisibility);
        controlView.setVisibility(playerVisibility);
    }

    /**
     * Opens the queue view.
     */
    public void showExtraMenu() {
        refreshContent(true);
    }

    @Override
    public void onBackPressed() {
        if (isQueueShown()) {
            refreshContent(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_QUEUE_SHOWN, isQueueShown());
    }

    private boolean isQueueShown() {
        return queueView.getVisibility() == View.VISIBLE;
    }
}
