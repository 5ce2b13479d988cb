/*
 * Shows a titled three-column grid of actions for one music set, and the set's id decides which
 * actions appear. The set arrives serialized in the fragment arguments and is read back when the
 * view is built. MenuAdapter turns each action into a view whose id is its text resource, and the
 * click handler switches on that id. Each click dismisses the menu first, then plays, enqueues or
 * shares the set, or opens a follow-up dialog for renaming, adding, artwork, deleting or clearing.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.bean.ListEditInfo;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class PlayListMenuFragment extends BaseDialogFragment implements OnItemClickListener {
	
	private MusicSet playList;
	
	/**
	 * Arguments are attached only for a non-null set, stored under the key "set" that onCreateView
	 * reads back.
	 */
	public static PlayListMenuFragment newInstance(final MusicSet musicSet) {
		final PlayListMenuFragment fragment = new PlayListMenuFragment();
		if(musicSet != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", musicSet);
			fragment.setArguments(bundle);
		}
		return fragment;
	}
	
	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(getArguments() != null) {
			playList = (MusicSet) getArguments().getSerializable("set");
		}
		View v = inflater.inflate(com.daasuu.ei.R.layout.notification_template_lines, null);
		GridView grid = (GridView) v.findViewById(R.id.music_menu_grid);
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem(R.string.operation_play, R.drawable.ic_menu_play));
		items.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
		// Which entries appear depends only on the id; for example id 5 yields play, enqueue,
		// rename, artwork, share, delete and clear (seven entries, three rows), id 1 yields play,
		// enqueue, share and clear, and id -2 yields play, enqueue, add to and clear.
		if(playList.getId() > 1) {
			items.add(new MenuItem(R.string.list_rename, R.drawable.ic_menu_rename));
		}
		if(playList.getId() == -5 || playList.getId() == -6 || 
				playList.getId() == -4 || playList.getId() == -8 || playList.getId() == -3 || playList.getId() == -2) {
			items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
		}
		if(playList.getId() == -5 || playList.getId() == -6 || 
				playList.getId() == -4 || playList.getId() == -8 || playList.getId() > 1) {
			items.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
		}
		if(playList.getId() == -5 || playList.getId() == -6 || 
				playList.getId() == -4 || playList.getId() == -8 || playList.getId() > 0) {
			items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
		}
		if(playList.getId() > 1) {
			items.add(new MenuItem(R.string.list_delete, R.drawable.ic_menu_remove));
		}
		if(playList.getId() == -2 || playList.getId() > 0) {
			items.add(new MenuItem(R.string.clear, R.drawable.ic_menu_remove));
		}
		if(playList.getId() == -5 || playList.getId() == -6 || 
				playList.getId() == -4 || playList.getId() == -8) {
			items.add(new MenuItem(R.string.equize_edit_delete, R.drawable.ic_menu_remove));
		}
		
		MenuAdapter adapter = new MenuAdapter(this, inflater, items);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		TextView title = (TextView) v.findViewById(R.id.music_menu_title);
		String name;
		// For id -6 the name holds a file path and only its last segment is shown, so
		// "/music/rock" becomes "rock".
		if(playList.getId() == -6) {
			String path = playList.getName();
			name = new File(path).getName();
		} else {
			name = playList.getName();
		}
		title.setText(name);
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
		// each item view carries its text resource as its id
		switch (view.getId()) {
		case R.string.operation_play:
			MusicPlayService.play(activity, playList, null);
			break;

		case R.string.operation_enqueue:
			MusicPlayService.enqueue(activity, playList);
			break;

		case R.string.add_to:
			AddToDialog.newInstance(playList).show(getFragmentManager(), null);
			break;

		case R.string.list_rename: {
			PlaylistEditFragment.newInstance(playList, null, 1).show(getFragmentManager(), null);
		}
			break;

		case R.string.slidingmenu_share: {
			ArrayList<Music> musics = MusicDatabase.getInstance().queryMusicsInSet(playList);
			if (musics.isEmpty()) {
				ToastUtil.show(activity, R.string.list_is_empty);
			} else {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (Music music : musics) {
					uris.add(Uri.fromFile(new File(music.getPath())));
				}
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				intent.setType("audio/*");
				try {
					activity.startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			break;

		case R.string.dlg_manage_artwork: {
			// Album or artist is filled from the set name according to the id: -4 uses the name as
			// artist, -6 uses the last path segment as album, and -5, -8 and ids above 1 use the
			// full name as album; any other id of 1 or less reaches the break, which leaves the
			// switch without opening the dialog.
			ListEditInfo info = new ListEditInfo(1, playList.getId(), playList.getName());
			if (playList.getId() == -5) {
				info.album = playList.getName();
				info.artist = "";
			} else if (playList.getId() == -6) {
				info.album = new File(playList.getName()).getName();
				info.artist = "";
			} else if (playList.getId() == -4) {
				info.album = "";
				info.artist = playList.getName();
			} else if (playList.getId() == -8) {
				info.album = playList.getName();
				info.artist = "";
			} else if (playList.getId() <= 1) {
				break;
			} else {
				info.album = playList.getName();
				info.artist = "";
			}
			ArtworkManageDialog.newInstance(info).show(getFragmentManager(), null);
		}
			break;

		case R.string.list_delete: {
			ConfirmDialogFragment.newSetInstance(playList).show(getFragmentManager(), null);
		}
			break;

		case R.string.clear: {
			// Clearing uses a mode-4 confirm dialog, and the set is put into that dialog's
			// arguments under "set" before show is called.
			ConfirmDialogFragment clear = ConfirmDialogFragment.newModeInstance(4);
			clear.getArguments().putSerializable("set", playList);
			clear.show(getFragmentManager(), null);
		}
			break;

		case R.string.equize_edit_delete: {
			ConfirmDialogFragment.newSetDeleteInstance(playList).show(getFragmentManager(), null);
		}
			break;

		default:
			break;
		}
	}
}
