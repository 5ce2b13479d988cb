/*
 * Builds the home screen: a header of banners for local songs, albums, artists, genres, folders
 * and playlists, above a recycler list of music sets. onCreateView looks up the header views,
 * picks the list layout by orientation, applies the skin and hands the fragment to UiThreadRunner.
 * loadData reads counts and the set list from MusicDatabase into a MainDataResult, and
 * onDataLoaded writes them back to the views and the adapter. The target value chooses the skin in
 * applySkin, and only target 0 turns on clicks and drag handling.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditFragment;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicSetUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.UiThreadRunner;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class MainFragment extends BaseFragment implements View.OnClickListener {
	private TextView folderCount;
	private TextView localCount;
	private TextView albumCount;
	private TextView artistCount;
	private TextView genreCount;
	private View genreBanner;
	private View localBanner;
	private View albumBanner;
	private View artistBanner;
	private View folderBanner;
	private View listBanner;
	private ImageView localImage;
	private ImageView localPlay;
	private ImageView albumImage;
	private ImageView artistImage;
	private ImageView genreImage;
	private ImageView folderImage;
	private ImageView playlistAdd;
	private ImageView playlistEdit;
	private TextView folderName;
	private TextView localName;
	private TextView albumName;
	private TextView artistName;
	private TextView genreName;
	private TextView listName;
	private View titleLayout;
	private View divider;
	private View mainView;
	private MusicListAdapter adapter;
    boolean landscape;
    /**
     * Starts as the application skin and is replaced by applySkin. MusicHolder reads it to restore
     * row backgrounds, and for target 2 its previous value decides the background.
     */
    SkinConfig skin = MyApplication.instance.skin;
    /**
     * Stays 0 unless newInstance put another value in the arguments; onCreateView, applySkin and
     * MusicHolder read it.
     */
    int target;
	public MainFragment() {
	    target = 0;
    }
	
    /**
     * Null views are skipped. Otherwise the update goes into a SetTextRunnable queued with post,
     * so it runs later on the UI thread rather than inside this call.
     */
    private void setTextSafely(final TextView tv, final String text) {
        if (tv != null) {
            tv.post(new SetTextRunnable(this, tv, text));
        }
    }
	/**
	 * The value goes into the arguments bundle, which the framework keeps when it recreates the
	 * fragment; onCreateView reads it back with 0 as the default.
	 */
	public static MainFragment newInstance(int target) {
		MainFragment f = new MainFragment();
		Bundle args = new Bundle();
		args.putInt("target", target);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
            target = getArguments().getInt("target", 0);
        }
		// Both layouts are inflated without a parent. The header is later given to the adapter as
		// its header view, so banner lookups go through mainHeader, not mainView.
		mainView = inflater.inflate(R.layout.fragment_main, null);
		View mainHeader = inflater.inflate(R.layout.fragment_main_header, null);
		titleLayout = mainView.findViewById(R.id.main_title_layout);
		localBanner = mainHeader.findViewById(R.id.main_local_banner);
		localName = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCount = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

		albumBanner = mainHeader.findViewById(R.id.main_album_banner);
		albumName = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCount = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

		artistBanner = mainHeader.findViewById(R.id.main_artist_banner);
		artistName = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCount = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

		genreBanner = mainHeader.findViewById(R.id.main_genre_banner);
		genreName = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCount = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

		folderBanner = mainHeader.findViewById(R.id.main_folder_banner);
		folderName = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCount = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

		listBanner = mainHeader.findViewById(R.id.main_list_banner);
		listName = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAdd = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEdit = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);
		divider = mainHeader.findViewById(R.id.main_divider);

		MusicRecyclerView recyclerView = (MusicRecyclerView) mainView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(mainView.findViewById(R.id.layout_list_empty));
        adapter = new MusicListAdapter(this, inflater);

        // Landscape uses a one-column grid with images a quarter of the screen width, 480 px on a
        // 1920 px screen; portrait uses a plain linear list with AlbumArtLoader.DEFAULT_SIZE
        // images.
        landscape = ScreenUtil.isLandscape(activity);
        if (landscape) {
        	adapter.setImageSize(ScreenUtil.getScreenWidth(this.activity) / 4);
        	recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        	} else {
        	adapter.setImageSize(AlbumArtLoader.DEFAULT_SIZE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        	}
        adapter.setHeaderView(mainHeader);
        recyclerView.setAdapter(adapter);
		// Must run after every view above is found and the adapter exists, because applySkin
		// touches all of them and calls notifyDataSetChanged.
		applySkin();
		
		// Only target 0 casts the host to MainActivity, wires the clicks and attaches drag
		// handling through MainItemTouchListener; playlistEdit gets no listener here.
		if (target == 0) {
		((MainActivity)activity).setActionBarHeight(titleLayout);
		mainView.findViewById(R.id.main_menu).setOnClickListener(this);
		mainView.findViewById(R.id.main_search).setOnClickListener(this);
		playlistAdd.setOnClickListener(this);

		listBanner.setOnClickListener(this);
		folderBanner.setOnClickListener(this);
		genreBanner.setOnClickListener(this);
		artistBanner.setOnClickListener(this);
		albumBanner.setOnClickListener(this);
		localPlay.setOnClickListener(this);
		localBanner.setOnClickListener(this);
		ItemTouchCallback callback = new ItemTouchCallback(new MainItemTouchListener(this));
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(recyclerView);
		}
		// Same call onDataChanged makes to reload the counts and list.
		UiThreadRunner.execute(this);
		return mainView;
	}

	
	@Override
	protected void onDataLoaded(Object result) {
		// The cast relies on loadData returning a MainDataResult. Counts become strings by
		// concatenation, so 12 becomes "12", and the adapter is updated only if it has been
		// created.
		final MainDataResult dataResult = (MainDataResult) result;
		setTextSafely(localCount, dataResult.localCount + "");
		setTextSafely(artistCount, dataResult.artistCount + "");
		setTextSafely(albumCount, dataResult.albumCount + "");
		setTextSafely(genreCount, dataResult.genreCount + "");
		setTextSafely(folderCount, dataResult.folderCount + "");
		if (adapter != null) {
			adapter.setItems(dataResult.musicSets);
	        }
	}

	@Override
	public void onDataChanged() {
		UiThreadRunner.execute(this);
	}

	@Override
	protected Object loadData() {
		MainDataResult dataResult = new MainDataResult();
		// Each count comes from getSetMusicCount with a fixed negative id. The ids -5, -4 and -8
		// match the ones onClick passes to SongListFragment for the album, artist and genre
		// banners.
		dataResult.localCount = MusicDatabase.getInstance().getSetMusicCount(-1);
		dataResult.artistCount = MusicDatabase.getInstance().getSetMusicCount(-4);
		dataResult.albumCount = MusicDatabase.getInstance().getSetMusicCount(-5);
		dataResult.folderCount = MusicDatabase.getInstance().getSetMusicCount(-6);
		dataResult.genreCount = MusicDatabase.getInstance().getSetMusicCount(-8);
		dataResult.musicSets = MusicDatabase.getInstance().getMusicSetList(true);
		return dataResult;
	}

	@Override
	public void applySkin() {
        // targets 1 and 2 build their own skin, otherwise the application skin is used
        SkinConfig newSkin;
        // Target 1 takes only a theme color from getSkinColor. Target 2 takes the template color,
        // and its background is picked in order: the application background if that skin is dark,
        // else a SkinManager image if the current field skin is null or light, else the field
        // skin's own background. Repeated calls can therefore keep an earlier dark background.
        if (target == 1) {
            newSkin = new SkinConfig();
            newSkin.themeColor = SkinManager.getSkinColor(activity);
        } else if (target == 2) {
            newSkin = new SkinConfig();
            newSkin.themeColor = SkinManager.getTemplateColor(activity);
            if (!MyApplication.instance.skin.isLightTheme()) {
                newSkin.background = MyApplication.instance.skin.background;
            } else if (skin == null || skin.isLightTheme()) {
                SkinItem item = SkinManager.getSkinImage(activity);
                newSkin.background = SkinManager.getSkinDrawable(activity, item);
            } else {	                	
                newSkin.background = skin.background;
            }
        } else {
            newSkin = MyApplication.instance.skin;
        }
        skin = newSkin;
		// Light skins get an opaque light grey root; dark ones get color 0, a fully transparent
		// root that lets whatever is behind show.
		if (skin.isLightTheme()) {
			mainView.setBackgroundColor(0xfff1f1f1);
		} else
			mainView.setBackgroundColor(0);

		titleLayout.setBackgroundColor(skin.getTitleColor());

		ViewUtil.setBackground(localBanner, skin.getItemBackground());
		ViewUtil.setBackground(albumBanner, skin.getItemBackground());
		ViewUtil.setBackground(artistBanner, skin.getItemBackground());
		ViewUtil.setBackground(genreBanner, skin.getItemBackground());
		ViewUtil.setBackground(folderBanner, skin.getItemBackground());
		ViewUtil.setBackground(listBanner, skin.getItemBackground());
		artistImage.setColorFilter(skin.getIconColor());
		genreImage.setColorFilter(skin.getIconColor());
		folderImage.setColorFilter(skin.getIconColor());
		albumImage.setColorFilter(skin.getIconColor());

		localName.setTextColor(skin.getTextColor());
		albumName.setTextColor(skin.getTextColor());
		artistName.setTextColor(skin.getTextColor());
		genreName.setTextColor(skin.getTextColor());
		folderName.setTextColor(skin.getTextColor());
		listName.setTextColor(skin.getTextColor());

		localCount.setTextColor(skin.getSecondaryTextColor());
		albumCount.setTextColor(skin.getSecondaryTextColor());
		artistCount.setTextColor(skin.getSecondaryTextColor());
		genreCount.setTextColor(skin.getSecondaryTextColor());
		folderCount.setTextColor(skin.getSecondaryTextColor());

		localImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
		divider.setBackgroundColor(skin.getDividerColor());
		playlistAdd.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEdit.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
		// Rebinding lets the rows pick up the new skin. It needs the adapter and views from
		// onCreateView to exist first.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each case opens a screen in MainActivity or starts playback. The local banner and the
		// local play button both use the local music set, one to list it and one to play it with
		// null as the last argument. Unknown ids do nothing.
		switch (id) {
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;

		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;

		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicSetUtil.getLocalMusicSet(this.activity)));
			break;

		case R.id.main_local_play:
			MusicPlayService.play(activity, MusicSetUtil.getLocalMusicSet(this.activity), null);
			break;

		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstanceById(-5));
			break;

		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstanceById(-4));
			break;

		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(SongListFragment.newInstanceById(-8));
			break;

		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;

		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;
		case R.id.main_playlist_add:

			// Shows the playlist edit dialog with null, null and 0 as arguments, through this
			// fragment's FragmentManager.
			PlaylistEditFragment.newInstance(null, null, 0).show(getFragmentManager(), null);

			break;

		default:
			break;
		}
	}
}
