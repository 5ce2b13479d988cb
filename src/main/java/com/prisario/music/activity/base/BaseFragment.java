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

/** Base of the screens: MyApplication hands events to the hooks; loads go through UiThreadRunner. */
public class BaseFragment extends Fragment {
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

    public void applySkin() {
    }

    public void onDataChanged() {
    }

    public void onMusicChanged(Music music) {
    }

    public void updateProgress(int progress) {
    }

    public void updatePlayState(boolean playing) {
    }

    public void onPlayModeChanged() {
    }

    public void updateLrc() {
    }

    protected Object loadData() {
        return null;
    }

    protected void onDataLoaded(Object data) {
    }

    public final Object performLoad() {
        return loadData();
    }

    public final void deliverData(Object data) {
        onDataLoaded(data);
    }

    public void goBack() {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popFragment();
        } else if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void next() {
        MusicPreferences.getInstance().setGuideShown(true);
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void applyEmptyView(View emptyView, SkinConfig skin) {
        if (emptyView == null) {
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
