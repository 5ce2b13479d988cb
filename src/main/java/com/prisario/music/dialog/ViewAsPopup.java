/*
 * Lets the user pick list or grid display for the screen identified by key, using the
 * SortMusicPopup window. Rows are tagged 0 and 1 and compared with the stored view mode. A click
 * saves the index as the new mode and, if a SongListFragment is found, passes the index to its
 * setColumns before dismissing.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.SongListFragment;
import com.prisario.music.util.MusicPreferences;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class ViewAsPopup extends SortMusicPopup {

	/**
	 * Passed to getViewMode and setViewMode, so each screen keeps its own view mode.
	 */
	private int key;

	public ViewAsPopup(Activity activity, int key) {
		super(activity);
		this.key = key;
	}

	@Override
	protected final View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_view_as, null);
		int size = getIconSize();
		int viewMode = MusicPreferences.getInstance().getViewMode(key);
		int[] ids = { R.id.view_as_list, R.id.view_as_grid };
		TextView[] views = new TextView[ids.length];
		for (int i = 0; i < views.length; i++) {
			views[i] = (TextView) view.findViewById(ids[i]);
			Drawable drawable = null;
			// The stored mode is compared with the row index directly, so 0 marks the list row and
			// 1 marks the grid row; any other value leaves both rows unselected.
			if (viewMode == i) {
				views[i].setSelected(true);
				drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_text_cursor_material);
				drawable.setColorFilter(skin.getColorFilter());
			} else {
				drawable = activity.getResources().getDrawable(com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
				views[i].setSelected(false);
			}
			drawable.setBounds(0, 0, size, size);
			views[i].setCompoundDrawables(null, null, drawable, null);
			views[i].setOnClickListener(this);
			views[i].setTag(i);
		}
		if (ScreenUtil.isLandscape(this.activity)) {
			view.findViewById(R.id.view_as_title).setVisibility(View.GONE);
		}
		return view;
	}

	public final void onClick(View v) {
		int index = (Integer) v.getTag();
		MusicPreferences.getInstance().setViewMode(key, index);
		// The fragment is looked up by its simple class name as the tag, and the cast assumes the
		// host activity is a BaseActivity.
		SongListFragment fragment = (SongListFragment) ((BaseActivity) this.activity).getSupportFragmentManager()
				.findFragmentByTag(SongListFragment.class.getSimpleName());
		// If no such fragment exists, only the preference changes.
		if (fragment != null) {
			fragment.setColumns(index);
		}
		popup.dismiss();
	}

}
