package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicPreferences;

/**
 * Base of every screen fragment. MyApplication hands the player and library events to each live
 * fragment through the hooks below; data loads go through UiThreadRunner (loadData off the main
 * thread, onDataLoaded on it).
 */
public class BaseFragment extends Fragment {
    /** The host activity, set in onAttach. */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.instance.register(this);
    }

    @Override
    public void onDestroy() {
        MyApplication.instance.unregister(this);
        super.onDestroy();
    }

    /** The current skin changed: colour the views again. */
    public void applySkin() {
    }

    /** The library or the play queue changed: reload. */
    public void onDataChanged() {
    }

    /** Another song is playing (may be null). */
    public void onMusicChanged(Music music) {
    }

    /** Playback position in milliseconds. */
    public void updateProgress(int progress) {
    }

    public void updatePlayState(boolean playing) {
    }

    public void onPlayModeChanged() {
    }

    /** The lyrics of the current song changed. */
    public void updateLrc() {
    }

    /** Runs on a background thread; the result goes to onDataLoaded. */
    protected Object loadData() {
        return null;
    }

    /** Runs on the main thread with what loadData returned. */
    protected void onDataLoaded(Object data) {
    }

    /** Entry for UiThreadRunner: loadData of this fragment. */
    public final Object performLoad() {
        return loadData();
    }

    /** Entry for UiThreadRunner: onDataLoaded of this fragment. */
    public final void deliverData(Object data) {
        onDataLoaded(data);
    }

    /** Leaves this screen: the host pops its top screen, other hosts go back. */
    public void goBack() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popFragment();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** The guide is done: it is removed and not shown again. */
    public void next() {
        MusicPreferences.getInstance().setGuideShown(true);
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Colours the empty-list view (R.id.layout_list_empty): its texts and icons take the skin. */
    public void applyEmptyView(View emptyView, SkinConfig skin) {
        if (emptyView == null || skin == null) {
            return;
        }
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setTextColor(skin.getSecondaryTextColor());
        } else if (emptyView instanceof ImageView) {
            ((ImageView) emptyView).setColorFilter(skin.getIconColor());
        } else if (emptyView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) emptyView;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyEmptyView(group.getChildAt(i), skin);
            }
        }
    }
}
