/*
 * Supplies MainFragment's list or grid of music sets, using a grid or list item layout depending
 * on host.landscape and colors from host.skin. Row 0 gets a fixed default cover and no divider,
 * while other rows load album art at imageSize. A drag swaps two entries, renumbers every sort
 * index from 1 upward and hands a copy of the list to SortOrderUpdater through UiThreadRunner.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.UiThreadRunner;
import com.lb.library.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class MusicListAdapter extends BaseRecycleAdapter implements
		ItemMoveListener {
	final MainFragment host;
	/**
	 * Stays 0 until setImageSize is called, and is passed as both width and height to
	 * AlbumArtLoader.
	 */
	private int imageSize;

	private List items;
	private String suffix;
	private LayoutInflater inflater;

	public MusicListAdapter(MainFragment host, LayoutInflater inflater) {
		this.host = host;
		this.inflater = inflater;
		// Leading space so a row reads as the count, a space, then the text, e.g. "12 " followed
		// by the string.
		suffix = " " + host.activity.getString(R.string.des_all_music);
	}

	public final void setImageSize(int size) {
		this.imageSize = size;
	}

	@Override
	public final int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final BaseHolder onCreateViewHolder() {
		View convertView = inflater.inflate(
				host.landscape ? R.layout.fragment_main_grid_item
						: R.layout.fragment_main_list_item, null);
		return new MusicHolder(host, convertView);
	}

	@Override
	public final int getItemViewType(int position) {
		// Only position 1 reports view type 2; every other position uses the base class type.
		if (position == 1) {
			return 2;
		}
		return super.getItemViewType(position);
	}

	@Override
	public final void onBindViewHolder(BaseHolder holder, int position) {
		MusicHolder musicHolder = (MusicHolder) holder;
		MusicSet set = (MusicSet) items.get(position);
		musicHolder.musicSet = set;
		// Row 0 always shows the skin's type-1 default cover instead of loaded art; other rows
		// fall back to the type-2 cover.
		if (position == 0) {
			musicHolder.albumView.setTag("");
			musicHolder.albumView.setImageResource(host.skin.getDefaultCover(1, host.landscape));
		} else {
			AlbumArtLoader
					.load(musicHolder.albumView, set, imageSize, imageSize, host.skin.getDefaultCover(2, host.landscape));
		}
		musicHolder.titleView.setText(set.getName());
		musicHolder.artistView.setText(set.getCount() + suffix);
		ViewUtil.setBackground(holder.itemView, host.skin.getItemBackground());
		musicHolder.menuButton.setImageResource(host.skin.isLightTheme() ? R.drawable.ic_item_menu
				: R.drawable.ic_item_menu_w);
		if (musicHolder.dividerView != null) {
			musicHolder.dividerView.setBackgroundColor(host.skin.getDividerColor());
			// Row 0 hides its divider; layouts without a divider view skip this block.
			musicHolder.dividerView.setVisibility(position == 0 ? View.GONE
					: View.VISIBLE);
		}
		musicHolder.titleView.setTextColor(host.skin.getTextColor());
		musicHolder.artistView.setTextColor(host.skin.getSecondaryTextColor());
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		// Positions are list indices: ItemTouchCallback already leaves out the header row.
		if (items == null || fromPosition < 0 || toPosition < 0 || fromPosition >= getItemCount()
				|| toPosition >= getItemCount()) {
			return;
		}
		// Swapping, then renumbering the whole list, gives every set a fresh index; e.g. moving 0
		// to 2 in [A, B, C] yields [C, B, A] with C=1, B=2, A=3.
		Collections.swap(items, fromPosition, toPosition);
		// The updater gets its own copy of the list, so later swaps don't change the list it is
		// working on.
		List<MusicSet> sets = new ArrayList<>(items);
		for (int i = 0; i < sets.size(); i++) {
			sets.get(i).setSortIndex(i + 1);
		}
		UiThreadRunner.execute(new SortOrderUpdater(this, sets));
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
