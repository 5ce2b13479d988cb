/*
 * Base sort popup for songs. The constructor sets up a focusable PopupWindow 190dp wide that
 * closes on outside touches. showPopup builds fresh content through the overridable
 * createContentView on every call, then places it according to screen orientation. A row click
 * writes MusicPreferences, tells MusicDatabase the sort changed, notifies MusicPlayService and
 * dismisses. Subclasses reuse indexOfKey, getIconSize, skin and popup and replace the rows and the
 * click handler.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicPreferences;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class SortMusicPopup implements View.OnClickListener {
	/**
	 * The order must match ids 0 to 5 in createContentView, and tag 6 is the reverse row.
	 */
	private static final String[] sortKeys = { "title",
			"artist", "album", "folder_path",
			"date", "year" };
	protected Activity activity;
	protected PopupWindow popup;
	/**
	 * The skin is read once when the popup is constructed, and the selected icons are tinted with
	 * its color filter.
	 */
	protected SkinConfig skin = MyApplication.instance.skin;

	public SortMusicPopup(Activity activity) {
		this.activity = activity;
		popup = new PopupWindow(activity);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(
				R.drawable.popup_menu_bg));
		popup.setOutsideTouchable(true);
		popup.setWidth(DensityUtil.dp2px(this.activity, 190f));
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Linear search that returns the position of the first equal key or -1; for example, "album"
	 * in sortKeys gives 2, and a null value gives -1.
	 */
	protected static int indexOfKey(String[] array, String value) {
		int index = 0;
		for (String key : array) {
			if (key.equals(value)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * 20dp converted to pixels, used as the bounds of every row icon.
	 */
	protected final int getIconSize() {
		return DensityUtil.dp2px(activity, 20f);
	}

	protected View createContentView(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.popup_sort_by_music, null);
		int size = getIconSize();
		int index = indexOfKey(sortKeys, MusicPreferences.getInstance().getMusicSort());
		// Seven rows: the six keys plus the reverse toggle at index 6.
		TextView[] views = new TextView[7];
		int[] ids = { R.id.sort_music, R.id.sort_artist, R.id.sort_album,
				R.id.sort_folder, R.id.sort_add_time, R.id.sort_year,
				R.id.sort_reverse };
		for (int i = 0; i < views.length; i++) {
			views[i] = (TextView) view.findViewById(ids[i]);
			Drawable drawable;
			if (i < views.length - 1) {
				if (index == i) {
					views[i].setSelected(true);
					drawable = activity.getResources().getDrawable(
							com.daasuu.ei.R.drawable.abc_text_cursor_material);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					drawable = activity.getResources().getDrawable(
							com.daasuu.ei.R.drawable.abc_textfield_activated_mtrl_alpha);
					views[i].setSelected(false);
				}
			} else {
				if (MusicPreferences.getInstance().isMusicSortReverse()) {
					views[i].setSelected(true);
					drawable = activity.getResources().getDrawable(
							R.drawable.ic_rect_checked);
					drawable.setColorFilter(skin.getColorFilter());
				} else {
					views[i].setSelected(false);
					drawable = activity.getResources().getDrawable(
							R.drawable.ic_rect_unchecked);
				}
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here
			// first.
			drawable.setBounds(0, 0, size, size);
			views[i].setCompoundDrawables(null, null, drawable, null);
			views[i].setOnClickListener(this);
			// The tag is the row index that onClick maps back to a key or to the reverse toggle.
			views[i].setTag(i);
		}
		if (ScreenUtil.isLandscape(this.activity)) {
			view.findViewById(R.id.sort_title).setVisibility(View.GONE);
		}
		return view;
	}

	public final void showPopup(View view, View anchor) {
		// Content is rebuilt on each show, so the marks reflect the current preferences.
		View contentView = createContentView(activity);
		popup.setContentView(contentView);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Portrait places the popup at the top right, 5dp from the edge; landscape places its
		// right edge 10dp past the clicked view's left edge, e.g. with view x=800px, width 380px
		// and 10dp=20px, x=440.
		if (!ScreenUtil.isLandscape(activity)) {
			popup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
					DensityUtil.dp2px(this.activity, 5f), 0);
		} else {
			popup.showAtLocation(anchor,
					Gravity.LEFT | Gravity.TOP,
					location[0] - popup.getWidth()
							+ DensityUtil.dp2px(this.activity, 10f),
					location[1]);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Tag 6 equals sortKeys.length and flips the reverse flag; otherwise the tag selects a
		// key.
		if (index == sortKeys.length) {
			MusicPreferences.getInstance().setMusicSortReverse(!v.isSelected());
		} else {
			MusicPreferences.getInstance().setMusicSort(sortKeys[index]);
		}
		MusicDatabase.getInstance().onMusicSortChanged();
		MusicPlayService.notifyDataChanged(activity);
		popup.dismiss();
	}

}
