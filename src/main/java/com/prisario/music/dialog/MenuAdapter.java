/*
 * Supplies a grid with menu entries, each pairing a text resource with an icon, and builds one
 * label-and-icon view per position. Each view's id is set to its entry's text resource, so the
 * playlist menu's click handler can tell entries apart by view id alone.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.R;

import java.util.ArrayList;

final class MenuAdapter extends BaseAdapter {

	ArrayList<MenuItem> items;
	
	final PlayListMenuFragment owner;
	LayoutInflater inflater;
	
	public MenuAdapter(PlayListMenuFragment menu, LayoutInflater inflater, ArrayList<MenuItem> items) {
		this.owner = menu;
		this.items = items;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	private MenuItem getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, since entries carry no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused, so each row's
		// contents and id are set fresh.
		View v = inflater.inflate(R.layout.abc_search_view, null);
		ImageView image = (ImageView) v.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.item_image);
		TextView text = (TextView) v.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.item_text);
		MenuItem info = getItemAt(position);
		image.setImageResource(info.icon);
		text.setText(info.text);
		// the text resource doubles as the view id, used by the click handler
		v.setId(info.text);
		return v;
	}

}
