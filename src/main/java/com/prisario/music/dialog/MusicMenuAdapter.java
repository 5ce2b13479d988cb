/*
 * Feeds the song action grid in MusicMenuFragment from a list of MenuItem entries, each drawn as
 * an icon with a label. getView builds each cell and stamps it with the label's resource id, which
 * is what the fragment's click handler switches on.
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

final class MusicMenuAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to MenuItem on every read, so any other element type throws
     * ClassCastException in getMenuItem.
     */
    ArrayList arrayList;
    LayoutInflater layoutInflater;
    final MusicMenuFragment musicMenuDialog;

    public MusicMenuAdapter(MusicMenuFragment musicMenuDialog, LayoutInflater layoutInflater, ArrayList arrayList) {
        this.musicMenuDialog = musicMenuDialog;
        this.arrayList = arrayList;
        this.layoutInflater = layoutInflater;
    }

    private MenuItem getMenuItem(int position) {
        return (MenuItem) this.arrayList.get(position);
    }

    @Override
    public final int getCount() {
        return this.arrayList.size();
    }

    @Override
    public final Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new cell.
        View view = this.layoutInflater.inflate(R.layout.abc_search_view, null);
        ImageView imageView = (ImageView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.item_image);
        TextView textView = (TextView) view.findViewById(samsung.stylepro.music.playernew.musicfree.musicplay.R.id.item_text);
        MenuItem menuItem = getMenuItem(position);
        imageView.setImageResource(menuItem.icon);
        textView.setText(menuItem.text);
        // The click handler reads this id rather than the position, so the id must stay the label
        // resource id.
        view.setId(menuItem.text);
        return view;
    }
}
