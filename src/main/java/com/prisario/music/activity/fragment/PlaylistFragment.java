/*
 * Shows the playlist screen. A header holds fixed banners for recently added, recently played and
 * favourite songs, and PlaylistAdapter shows the user's playlists below it. onDataChanged hands
 * the fragment to UiThreadRunner. loadData reads the three banner song counts and the playlist
 * list from MusicDatabase into a PlaylistCounts, the type onDataLoaded casts its argument to
 * before writing the counts and setting the adapter items. applySkin repaints every header view
 * from the current skin. onMusicChanged schedules a delayed reload through PlaylistReloadTask.
 * Banner taps open the set in MusicListFragment, menu icons open PlayListMenuFragment, and the add
 * icon opens a new-playlist editor.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlayListMenuFragment;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
    private View mainDivider;

    private TextView recentAddTitle;
    private TextView recentPlayTitle;
    private TextView favouriteTitle;
    private TextView mainListName;
    private TextView recentAddArtist;
    /**
     * Package-private, unlike its sibling fields; onMusicChanged also uses this view to post the
     * delayed reload.
     */
    TextView recentPlayArtist;
    private TextView favouriteArtist;
    private TextView mainListArtist;

    private ImageView recentAddMenu;
    private ImageView recentPlayMenu;
    private ImageView favouriteMenu;
    private ImageView playlistAddButton;
    private ImageView recentAddImage;
    private ImageView recentPlayImage;
    private ImageView favouriteImage;

    /**
     * Starts as the application's skin and is re-read in applySkin. PlaylistHolder reads it when
     * each row is built.
     */
    SkinConfig skin = MyApplication.instance.skin;

    private View titleLayout;
    private View recentAddBanner;
    private View recentPlayBanner;
    private View favouriteBanner;
    private View mainListBanner;

    private View recentAddSplit;
    private View recentPlaySplit;
    private View favouriteSplit;

    private PlaylistAdapter adapter;

    /**
     * Suffix after each banner count, stored with a leading space so that 12 songs read "12" + " "
     * + label.
     */
    String allSongsLabel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.allSongsLabel = " " + this.activity.getString(R.string.des_all_music);

        View view = inflater.inflate(R.layout.fragment_playlist, null);
        // The banner header is inflated on its own and handed to the adapter as its header view,
        // so it scrolls with the playlists.
        View inflate = inflater.inflate(R.layout.fragment_playlist_header, null);
        this.recentPlayBanner = inflate.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
        this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
        this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
        this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
        // The three banners reuse the id music_item_splite, so each divider is looked up inside
        // its own banner, not in the whole header.
        this.recentPlaySplit = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
        this.recentPlayBanner.setOnClickListener(this);

        this.recentAddBanner = inflate.findViewById(R.id.list_recent_add_banner);
        this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
        this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
        this.recentAddSplit = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
        this.recentAddBanner.setOnClickListener(this);

        this.favouriteBanner = inflate.findViewById(R.id.list_favourite_banner);
        this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
        this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
        this.favouriteSplit = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
        this.favouriteBanner.setOnClickListener(this);

        this.mainListBanner = inflate.findViewById(R.id.main_list_banner);
        this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
        this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
        this.playlistAddButton = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        this.mainDivider = inflate.findViewById(R.id.main_divider);
        this.playlistAddButton.setOnClickListener(this);

        MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        this.adapter = new PlaylistAdapter(this, inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        this.adapter.setHeaderView(inflate);
        recyclerView.setAdapter(this.adapter);
        // Drag moves on the list go to PlaylistMoveHandler; this ItemTouchHelper is not kept in a
        // field.
        new android.support.v7.widget.helper.ItemTouchHelper(new ItemTouchCallback(new PlaylistMoveHandler(this))).attachToRecyclerView(recyclerView);
        this.titleLayout = view.findViewById(R.id.main_title_layout);
        this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
        ((MainActivity) this.activity).setActionBarHeight(this.titleLayout);

        // Both run after all header views and the adapter exist, because each writes to those
        // views.
        onDataChanged();
        applySkin();
        return view;
    }

    @Override
    public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        if (this.recentPlayArtist != null) {
            // The reload waits 500 ms after the music change and is posted on a header view. It is
            // skipped until onCreateView has set that view.
            this.recentPlayArtist.postDelayed(new PlaylistReloadTask(this), 500L);
        }
    }

    @Override
    protected final void onDataLoaded(Object data) {
        PlaylistCounts counts = (PlaylistCounts) data;
        // Skipped until the view is built, since the header views are assigned in the same
        // onCreateView.
        if (this.adapter != null) {
            this.recentAddArtist.setText(counts.recentAddCount + this.allSongsLabel);
            this.recentPlayArtist.setText(counts.recentPlayCount + this.allSongsLabel);
            this.favouriteArtist.setText(counts.favouriteCount + this.allSongsLabel);
            this.adapter.setItems(counts.musicSets);
            // The count comes from the adapter after setItems, e.g. 5 playlists give " ( 5 )".
            this.mainListArtist.setText(" ( " + this.adapter.getItemCount() + " )");
        }
    }

    @Override
    public final void onDataChanged() {
        UiThreadRunner.execute(this);
    }

    @Override
    protected final Object loadData() {
        PlaylistCounts counts = new PlaylistCounts();
        // Set ids: -3 recently added, -2 recently played, 1 favourites
        counts.recentAddCount = MusicDatabase.getInstance().getSetMusicCount(-3);
        counts.recentPlayCount = MusicDatabase.getInstance().getSetMusicCount(-2);
        counts.favouriteCount = MusicDatabase.getInstance().getSetMusicCount(1);
        // The false flag is passed through to the database unchanged.
        counts.musicSets = MusicDatabase.getInstance().getMusicSetList(false);
        return counts;
    }

    @Override
    public final void applySkin() {
        // Re-read first, so a skin switch after creation is picked up before any color is applied.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getBannerColor());
        this.recentAddTitle.setTextColor(this.skin.getTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getTextColor());
        this.favouriteTitle.setTextColor(this.skin.getTextColor());
        this.mainListName.setTextColor(this.skin.getTextColor());
        this.mainListArtist.setTextColor(this.skin.getTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentPlayArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondaryTextColor());
        this.recentAddSplit.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplit.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplit.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Each icon has a light-skin variant and a night variant, chosen by isLightTheme().
        this.recentAddMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.playlistAddButton.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
        this.recentPlayImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLightTheme() ? com.daasuu.ei.R.drawable.abc_textfield_search_material
                : R.drawable.ic_favourite_night);
        // Asks the list to rebind its rows after the header has been repainted.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_back:
                goBack();
                return;
            // Each banner tap opens its set in MusicListFragment, and each matching menu icon
            // opens PlayListMenuFragment for the same set.
            case R.id.list_recent_play_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetUtil.getRecentPlaySet(this.activity)));
                return;
            case R.id.list_recent_play_menu:
                PlayListMenuFragment.newInstance(MusicSetUtil.getRecentPlaySet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_recent_add_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetUtil.getRecentAddSet(this.activity)));
                return;
            case R.id.list_recent_add_menu:
                PlayListMenuFragment.newInstance(MusicSetUtil.getRecentAddSet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.list_favourite_banner:
                ((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(MusicSetUtil.getFavouriteSet(this.activity)));
                return;
            case R.id.list_favourite_menu:
                PlayListMenuFragment.newInstance(MusicSetUtil.getFavouriteSet(this.activity)).show(getFragmentManager(), null);
                return;
            case R.id.main_playlist_add:
                // Opens the playlist editor with null arguments and mode value 0 for a new
                // playlist.
                PlaylistEditFragment.newInstance(null, null, 0).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
