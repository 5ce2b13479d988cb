/*
 * Shows the play screen's horizontally paged track list under a gradient title bar that carries
 * the current title and artist. The musics list is rebuilt from the play queue: either its whole
 * list, or, in selected-only mode, just the entries at its selected indices. After each rebuild
 * the pager is rebound and scrolled to the current track, and track changes scroll it again.
 * onPlayModeChanged rebuilds the list only when the selected-only flag flips. toggleMode flips a
 * stored preference and asks MusicPlayActivity to refresh.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.MusicPreferences;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;

import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * 歌曲播放界面-图片列表
 */
public class PlayContentFragment extends BaseFragment implements View.OnClickListener {
    // 音乐列表的ViewPager
    RecyclerViewPager pager;
    private TextView titleView;
    // 歌手
    private TextView artistView;
    private PlayPagerAdapter adapter;
    // 是否仅仅播放选中的歌曲
    private boolean selectedOnly;

    /**
     * The list is cleared and refilled in place, so this final field points at the same list for
     * the fragment's whole life.
     */
    final ArrayList musics = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_play_content, null);
        titleView = (TextView) rootView.findViewById(R.id.music_play_title);
        artistView = (TextView) rootView.findViewById(R.id.music_play_artist);
        rootView.findViewById(R.id.music_play_back).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_extra).setOnClickListener(this);

        View titleLayout = rootView.findViewById(R.id.main_title_layout);
        Orientation orientation = Orientation.TOP_BOTTOM;
        // The gradient runs from black at alpha 0xcc at the top to fully transparent.
        int[] colors = {0xcc000000, 0x00000000};
        ViewUtil.setBackground(titleLayout, new GradientDrawable(orientation, colors));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);


        pager = (RecyclerViewPager) rootView.findViewById(R.id.recycler_viewpager);
        // 横向的LinearLayoutManager
        LinearLayoutManager layoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // 设置属性
        pager.setTriggerOffset(0.15f);
        pager.setFlingFactor(0.25f);
        pager.setLayoutManager(layoutmanager);
        FragmentManager manager = getChildFragmentManager();
        // PlayPagerAdapter receives this fragment and its child FragmentManager.
        pager.setAdapter(adapter = new PlayPagerAdapter(this, manager));
        pager.setHasFixedSize(true);
        pager.setLongClickable(true); // 长按支持
        pager.setSinglePageFling(true);

        // 图片滚动监听
        pager.addOnPageChangedListener(new PageChangeListener(this));
        // 布局改变监听
        pager.addOnLayoutChangeListener(new LayoutChangeListener(this));
        // RecyclerView滚动监听
        pager.addOnScrollListener(new PageScrollListener(this));
        // 设置只有播放选中的歌曲
        selectedOnly = MyApplication.instance.getPlayQueue().getPlayMode().isSelectedOnly();
        // This runs after pager and adapter are assigned because onDataChanged uses both. It also
        // runs after selectedOnly is read, because that flag chooses which list is built.
        onDataChanged();
        return rootView;
    }

    @Override
    public final void onDataChanged() {
        musics.clear();
        ArrayList<Music> playList = MyApplication.instance.getPlayQueue().getMusicList();
        // 从所有的列表中获取播放列表歌曲
        if (selectedOnly) {
            ArrayList<Integer> indices = MyApplication.instance.getPlayQueue().getSelectedIndices();
            for (int index : indices) {
                // Indices that fall past the end of the current play list are skipped. For
                // example, with 5 tracks and indices [1, 7], only the track at index 1 is added.
                if (index < playList.size())
                    musics.add(playList.get(index));
            }
        } else {
            musics.addAll(playList);
        }
        if (adapter != null)
            this.adapter.notifyDataSetChanged();
        if (musics != null)
            pager.scrollToPosition(musics.indexOf(MyApplication.instance.getPlayQueue().getCurrentMusic()));
    }

    @Override
    public final void onMusicChanged(Music newMusic) {
        // 设置歌名
        titleView.setText(newMusic.getTitle());
        // 设置歌手
        artistView.setText(newMusic.getArtist());
        // 设置viewPager的选中
        if (musics != null) {
            // The title and artist are set before the pager moves. The position is looked up in
            // musics, which may be the filtered selected-only list.
            pager.scrollToPosition(musics.indexOf(newMusic));
        }
    }

    @Override
    public final void onPlayModeChanged() {
        boolean selected = MyApplication.instance.getPlayQueue().getPlayMode().isSelectedOnly();
        // Mode changes that keep the same selected-only value leave the list and the pager
        // untouched.
        if (selectedOnly != selected) {
            selectedOnly = selected;
            onDataChanged();// 切换音乐列表 重新加载音乐
        }
    }

    public final void toggleMode() {
        // The flipped value is stored before the adapter rebinds and before the activity's
        // refreshContent(false) is called.
        boolean toggled = !MusicPreferences.getInstance().isPlayPageSwitched();
        MusicPreferences.getInstance().setPlayPageSwitched(toggled);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        ((MusicPlayActivity) activity).refreshContent(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_extra: {
                ((MusicPlayActivity) activity).showExtraMenu();
                break;
            }
            case R.id.music_play_back: {
                activity.onBackPressed();
                break;
            }
        }
    }
}
