/*
 * Shows one artist as a header image and title over two swipeable tabs. The first tab lists the
 * music of the given set, and the second lists the artist's sets through SongListFragment. The set
 * arrives in the fragment arguments and is read back in onCreateView, which then builds the pager,
 * loads the header art, wires the back and search buttons and applies the current skin. The
 * selected tab index is saved in the instance state and restored when the view is rebuilt.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.TabPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener {
    private MusicSet artist;
    /**
     * Starts as the application's skin at construction time; applySkin reads it again so that a
     * later theme change is picked up.
     */
    private SkinConfig skin = MyApplication.instance.skin;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * The set is stored under the key "set", the same key onCreateView reads back, so the fragment
     * can be recreated from its arguments alone.
     */
    public static ArtistFragment newInstance(MusicSet musicSet) {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", musicSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            artist = (MusicSet) getArguments().getSerializable("set");
        }
        // Covers missing arguments and a missing "set" entry, so the rest of onCreateView can call
        // artist.getName() without a null check.
        if (artist == null) {
            artist = new MusicSet(-4, "");
        }
        View view = inflater.inflate(R.layout.fragment_artist, null);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The order of this list must match the order of titles below: index 0 is the music list
        // of this set, and index 1 is the artist-mode SongListFragment, which hides its own title
        // bar.
        List fragments = new ArrayList(2);
        fragments.add(MusicListFragment.newInstance(artist));
        fragments.add(SongListFragment.newInstanceByArtist(artist.getName()));
        List titles = new ArrayList(2);
        titles.add(activity.getString(R.string.music));
        titles.add(activity.getString(R.string.album));
        // Pages go through the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabStrip.setViewPager(viewPager);
        // The art is decoded at full screen width by 200dp; for example, on a 1080-pixel-wide
        // screen with density 3 it is 1080 by 600 pixels, and th_album_large is the fallback.
        AlbumArtLoader.load((ImageView) view.findViewById(R.id.artist_image), this.artist, ScreenUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, 200.0f), R.drawable.th_album_large);
        ((TextView) view.findViewById(R.id.artist_title)).setText(String.valueOf(artist.getName()));
        view.findViewById(R.id.artist_back).setOnClickListener(this);
        view.findViewById(R.id.artist_search).setOnClickListener(this);
        View titleLayout = view.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // The header fades from 80% black (0xCC, 204/255) at the top to fully transparent; the tab
        // strip below mirrors this from the bottom.
        ViewUtil.setBackground(titleLayout,
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        // BOTTOM_TOP runs the same two colours upward, so the strip is darkest at its bottom edge.
        GradientDrawable tabStripDrawable =
                new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCC000000, 0});
        ViewUtil.setBackground(view.findViewById(R.id.tabs_prarent), tabStripDrawable);
        // Only restores after recreation; a fresh fragment opens on tab 0.
        if (savedInstanceState != null) {
            viewPager.setCurrentItem(savedInstanceState.getInt("pager_index"));
        }
        // applySkin uses tabStrip, so it must run after tabStrip is assigned above.
        applySkin();
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is null if the view was never created, and in that case no index is saved.
        if (viewPager != null) {
            outState.putInt("pager_index", viewPager.getCurrentItem());
        }
    }

    @Override
    public final void applySkin() {
        skin = MyApplication.instance.skin;
        tabStrip.setIndicatorColor(skin.themeColor);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.artist_back:
                goBack();
                return;
            case R.id.artist_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }
}
