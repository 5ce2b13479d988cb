/*
 * Lets the user pick songs from the whole library to add to the playlist passed under the "set"
 * argument. SelectListAdapter lists all music. Two lists shape what can be picked: existingList
 * holds the songs already in the playlist, read from MusicDatabase, and selectedList holds the new
 * picks. The select-all toggle rebuilds selectedList as every listed song minus the existing ones,
 * and updateCount keeps the counter text and toggle state in step after each change. Save shows a
 * progress dialog and starts SaveToPlaylistTask with this fragment, and onDestroy dismisses any
 * dialog still open.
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
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.TempDataStore;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ColorUtil;
import com.lb.library.ViewUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class AddToListFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView selectAllView;
	private MusicSet playlist;
	// 已经选中的歌曲
	final ArrayList<Music> selectedList = new ArrayList<>();
	private View titleLayout;
	private MusicRecyclerView recyclerView;
	private SelectListAdapter listAdapter;
	private TextView tipView;
	private TextView saveView;
	// 歌单中已经存在的歌曲
	final ArrayList<Music> existingList = new ArrayList<>();
	/**
	 * Captured when the fragment is built and refreshed from the application on every applySkin
	 * call.
	 */
	SkinConfig skin = MyApplication.instance.skin;
	private View emptyLayout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			playlist = (MusicSet) arguments.getSerializable("set");
		}
		// Without a "set" argument a MusicSet built with -1 is used, so the title and both
		// database queries run against it.
		if (playlist == null) {
			playlist = new MusicSet(-1);
		}
		View content = inflater.inflate(com.daasuu.ei.R.layout.select_dialog_multichoice_material, null);
		emptyLayout = content.findViewById(R.id.layout_list_empty);
		recyclerView = (MusicRecyclerView) content.findViewById(R.id.recyclerview);
		// The empty view is the same layout held in emptyLayout, which applySkin later tints.
		recyclerView.setEmptyView(content.findViewById(R.id.layout_list_empty));
		recyclerView
				.setLayoutManager(new LinearLayoutManager(activity));
		listAdapter = new SelectListAdapter(this, inflater);
		recyclerView.setAdapter(listAdapter);
		titleLayout = content.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.main_info_back).setOnClickListener(this);
		tipView = (TextView) titleLayout.findViewById(R.id.main_info_tip);
		TextView titleView = (TextView) titleLayout
				.findViewById(R.id.main_info_title);
		titleView.setText(activity.getString(R.string.add_to) + " "
				+ playlist.getName());
		selectAllView = (ImageView) titleLayout
				.findViewById(R.id.main_info_selectall);
		selectAllView.setOnClickListener(this);
		saveView = (TextView) content.findViewById(R.id.main_info_save);
		saveView.setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(titleLayout);
		// On re-creation the selection is read back from TempDataStore under the key written in
		// onSaveInstanceState, not from the Bundle; after the process was killed it holds none and
		// the selection starts empty. The playlist contents and all music are queried again.
		if (savedInstanceState != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Music> list = (ArrayList<Music>) TempDataStore
					.get("FragmentAddToList_select");
			selectedList.clear();
			if (list != null) {
				selectedList.addAll(list);
			}
			existingList.clear();
			existingList.addAll(MusicDatabase.getInstance().queryMusicsInSet(playlist));
			// 加载所有音乐
			List<Music> allMusics = MusicDatabase.getInstance().queryAllMusic();
			listAdapter.setItems(allMusics);
			updateCount();
		} else {
			// A fresh start goes through onDataChanged, which also empties any selection.
			onDataChanged();
		}
		applySkin();
		return content;
	}

	@Override
	public final void onDataChanged() {
		// Any reload throws away the user's picks and re-queries both the playlist contents and
		// the full library.
		selectedList.clear();
		existingList.clear();
		existingList.addAll(MusicDatabase.getInstance().queryMusicsInSet(playlist));
		// 加载所有音乐
		List<Music> allMusics = MusicDatabase.getInstance().queryAllMusic();
		listAdapter.setItems(allMusics);
		updateCount();
	}

	/**
	 * Stores the set under "set", the key onCreateView reads back.
	 */
	public static AddToListFragment newInstance(MusicSet set) {
		AddToListFragment fragment = new AddToListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes under the same key that onCreateView reads on re-creation.
		TempDataStore.put("FragmentAddToList_select", selectedList);
	}

	@Override
	public final void applySkin() {
		skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.getTitleColor());
		selectAllView.setImageDrawable(skin.getSelectAllDrawable(activity));
		listAdapter.notifyDataSetChanged();
		// The save button gets a selector built from two translucent white colors, whatever the
		// skin.
		ViewUtil.setBackground(saveView, ColorUtil.createSelector(0x1AFFFFFF, 0x0DFFFFFF));
		applyEmptyView(emptyLayout, skin);
	}

	final void updateCount() {
		// The toggle shows as selected only when something is picked and picks plus existing songs
		// cover every row; e.g. 10 rows, 3 already in the playlist and 7 picked gives 7 + 3 == 10,
		// so it is on. With nothing picked it stays off even if every song is already in the
		// playlist.
		selectAllView.setSelected(!selectedList.isEmpty()
				&& (selectedList.size() + existingList.size()) == listAdapter
						.getItemCount());
		tipView.setText(getString(R.string.select_musics, selectedList.size()));
	}

	@Override
	public final void onDestroy() {
		ProgressDialogHelper.dismiss();
		super.onDestroy();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).popFragment();
			break;
		case R.id.main_info_selectall:
			// The view's state is flipped first, and the selection is then rebuilt from the new
			// state; turning it off just leaves selectedList empty.
			v.setSelected(!v.isSelected());
			selectedList.clear();
			if (v.isSelected()) {
				selectedList.addAll(listAdapter.items);
				// 已经存在的歌曲
				selectedList.removeAll(existingList);
			}
			// Rows are redrawn so their check marks follow the rebuilt selection.
			listAdapter.notifyDataSetChanged();
			updateCount();
			break;
		case R.id.main_info_save:
			// The dialog is shown before the task starts, so it covers the whole save.
			ProgressDialogHelper.show(activity,
					activity.getString(R.string.loading));
			new SaveToPlaylistTask(this).start();
			break;
		}
	}
}
