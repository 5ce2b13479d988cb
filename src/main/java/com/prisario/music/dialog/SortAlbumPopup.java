/*
 * Album-sort variant of SortMusicPopup. It builds one row for each album sort key plus a reverse
 * toggle, and marks the rows from the stored album sort preferences. On click it saves the new key
 * or the reverse flag, tells the database the album sort changed, notifies listeners and closes.
 * Row tags are indexes into albumSortKeys, and the reverse row is tagged one past the last key.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicPreferences;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class SortAlbumPopup extends SortMusicPopup {
	/**
	 * The order must match the ids array in createContentView, because a row's index doubles as
	 * its key index; the last entry is a SQL expression used as a sort key.
	 */
	private static final String[] albumSortKeys = { "album",
			"artist", "year",
			"count(musictbl._id)" };

	public SortAlbumPopup(Activity activity) {
		super(activity);
	}

	@Override
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_sort_by_album, null);
		int size = getIconSize();
		// Returns -1 when the stored sort matches no key, so no key row is marked selected.
		int index = indexOfKey(albumSortKeys, MusicPreferences.getInstance().getAlbumSort());
		// Five rows: the four keys plus the reverse toggle at index 4.
		TextView[] views = new TextView[5];
		int[] ids = { R.id.sort_album_title, R.id.sort_album_artist,
				R.id.sort_album_year, R.id.sort_album_music_count,
				R.id.sort_reverse };
		for (int i = 0; i < views.length; i++) {
			views[i] = (TextView) view.findViewById(ids[i]);
			Drawable drawable = null;
			// Every row except the last gets the radio-style icon, and the last row is the reverse
			// checkbox.
			if (i < views.length - 1) {
				if (index == i) {
					views[i].setSelected(true);
					drawable = this.activity.getResources().getDrawable(
							com.daasuu.ei.R.drawable.abc_text_cursor_material);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					drawable = activity.getResources().getDrawable(
							com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
					views[i].setSelected(false);
				}
			} else {
				if (MusicPreferences.getInstance().isAlbumSortReverse()) {
					views[i].setSelected(true);
					drawable = this.activity.getResources().getDrawable(
							R.drawable.ic_rect_checked);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					views[i].setSelected(false);
					drawable = activity.getResources().getDrawable(
							R.drawable.ic_rect_unchecked);
				}
			}
			drawable.setBounds(0, 0, size, size);
			views[i].setCompoundDrawables(null, null, drawable, null);
			views[i].setOnClickListener(this);
			views[i].setTag(i);
		}
		if (ScreenUtil.isLandscape(this.activity)) {
			view.findViewById(R.id.sort_title).setVisibility(View.GONE);
		}
		return view;
	}

	public final void onClick(View v) {
		int index = (Integer) v.getTag();
		// The reverse row is tagged 4, which equals albumSortKeys.length; its selected state
		// mirrors the stored flag, so negating it toggles the flag.
		if (index == albumSortKeys.length) {
			MusicPreferences.getInstance().setAlbumSortReverse(!v.isSelected());
		} else {
			MusicPreferences.getInstance().setAlbumSort(albumSortKeys[index]);
		}
		MusicDatabase.getInstance().onAlbumSortChanged();
		MusicPlayService.notifyDataChanged(activity);
		popup.dismiss();
	}

}
