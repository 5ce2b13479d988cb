/*
 * Shows the lyrics of one song and keeps them in step with playback. The song comes from the
 * fragment arguments on first creation and from the saved state after recreation. updateLrc loads
 * lyrics through LrcLoader, and updateProgress moves the lyrics view to the playback position. The
 * isLrcFullScreen preference picks a full-height or a compact layout. Taps on the search button
 * open a lyrics search dialog, and taps on the lyrics view toggle the parent PlayContentFragment's
 * mode.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.MusicPreferences;
import com.lb.library.DensityUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class LyricsFragment extends BaseFragment implements View.OnClickListener {
    private View searchButton;
    /**
     * The song whose lyrics are shown; it can be null, and the code checks for that before each
     * use.
     */
    private Music song;

    private LrcView lrcView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with no parent, so the root's layout params come from whoever attaches the
        // returned view.
        View rootView = inflater.inflate(R.layout.fragment_play_lrc, null);
        this.searchButton = rootView.findViewById(R.id.play_lrc_search);
        this.lrcView = (LrcView) rootView.findViewById(R.id.music_play_lrc);
        this.searchButton.setOnClickListener(this);
        this.lrcView.setOnClickListener(this);
        this.lrcView.setHighlightColor(MyApplication.instance.skin.themeColor);
        // On first creation the song comes from getArguments(). After recreation it comes from the bundle
        // that onSaveInstanceState(Bundle) filled under the same key.
        if (bundle == null) {
            this.song = (Music) getArguments().getSerializable("music");
        } else {
            this.song = (Music) bundle.getSerializable("music");
        }
        // Runs only after song is assigned, because updateLrc reads it to choose between loading
        // and clearing.
        updateLrc();
        boolean fullScreen = MusicPreferences.getInstance().isLrcFullScreen();
        if (this.lrcView != null) {
            if (fullScreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                this.lrcView.setLayoutParams(layoutParams);
                // The margins are set after setLayoutParams, but on the same params object that
                // the view now holds, so they take effect. This gives 20dp above and 20dp below
                // the lyrics.
                layoutParams.topMargin = DensityUtil.dp2px(this.activity, 20.0f);
                layoutParams.bottomMargin = layoutParams.topMargin;
                this.lrcView.setConfig(LrcView.getFullConfig(this.activity));
                this.searchButton.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Compact mode keeps the lyrics at wrap-content height, pinned to the parent's
                // bottom, and hides the search button.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.lrcView.setLayoutParams(layoutParams);
                this.lrcView.setConfig(LrcView.getCompactConfig(this.activity));
                this.searchButton.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public final void updateProgress(int progress) {
        super.updateProgress(progress);
        // Seeks only when this fragment's song equals the queue's current music, so a fragment
        // showing some other song keeps its lyrics still.
        if (this.song != null && this.lrcView != null && this.song.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
            this.lrcView.seekTo(progress);
        }
    }

    @Override
    public final void updateLrc() {
        if (this.lrcView != null) {
            if (this.song != null) {
                LrcLoader.load(this.song, this.lrcView);
            } else {
                // With no song, the tag is reset and the lyrics are cleared so nothing stale stays
                // on screen.
                this.lrcView.setTag("");
                this.lrcView.setLyric(null);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same "music" key that onCreateView reads back from the bundle.
        bundle.putSerializable("music", this.song);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.play_lrc_search) {
            // A song with id 0 opens no search dialog.
            if (this.song != null && this.song.getId() != 0) {
                LrcSearchDialog.newInstance(this.song).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other click, which is a tap on the lyrics view, toggles the parent's mode. The
            // result of getParentFragment() is cast to PlayContentFragment and skipped when null.
            PlayContentFragment parent = (PlayContentFragment) getParentFragment();
            if (parent != null) {
                parent.toggleMode();
            }
        }
    }
}
