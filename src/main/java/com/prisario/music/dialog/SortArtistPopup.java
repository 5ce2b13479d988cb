/*
 * Artist-sort variant of SortMusicPopup. It shows a row for each of the two artist sort keys plus
 * a reverse toggle, marked from the stored artist preferences. A click saves either the chosen key
 * or the flipped reverse flag, then calls onArtistSortChanged, notifies listeners and dismisses
 * the popup.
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

public final class SortArtistPopup extends SortMusicPopup{

	/**
	 * Key order must match the first two entries of the ids array, because the row index is used
	 * to look up the key.
	 */
	private static final String[] artistSortKeys = { 
		"artist", 
		"count(musictbl._id)" };
	
	public SortArtistPopup(Activity activity) {
		super(activity);
	}
	
	@Override
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_sort_by_artist, null);
		int size = getIconSize();
		int index = indexOfKey(artistSortKeys, MusicPreferences.getInstance().getArtistSort());
		int[] ids = {
			R.id.sort_artist_title, 
			R.id.sort_artist_music_count,
			R.id.sort_reverse};
		// Sized from ids, which gives three rows: the two keys at tags 0 and 1, and the reverse
		// toggle at tag 2.
		TextView[] views = new TextView[ids.length];
		for (int i = 0; i < views.length; i++) {
			views[i] = (TextView) view.findViewById(ids[i]);
			Drawable drawable = null;
			if (i < views.length - 1) {
				if (index == i) {
					views[i].setSelected(true);
					drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
					views[i].setSelected(false);
				}
			} else {
				if (MusicPreferences.getInstance().isArtistSortReverse()) {
					views[i].setSelected(true);
					drawable = activity.getResources().getDrawable(R.drawable.ic_rect_checked);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					views[i].setSelected(false);
					drawable = activity.getResources().getDrawable(R.drawable.ic_rect_unchecked);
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
		// Tag 2 equals artistSortKeys.length and marks the reverse row; its selected state shows
		// the current flag, so negating it toggles it.
		if (index == artistSortKeys.length) {
			MusicPreferences.getInstance().setArtistSortReverse(!v.isSelected());
		} else {
			MusicPreferences.getInstance().setArtistSort(artistSortKeys[index]);
		}
		MusicDatabase.getInstance().onArtistSortChanged();
		MusicPlayService.notifyDataChanged(activity);
		popup.dismiss();
	}
	

}
