/*
 * Binds the folder list into FolderViewHolder rows for FolderFragment, which hands over the loaded
 * list through setFolders. Each row shows the folder's cover, the last path segment as its title,
 * the song count, and the parent path.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseHolder;
import com.prisario.music.view.BaseRecycleAdapter;

import java.io.File;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class FolderAdapter extends BaseRecycleAdapter {
    final FolderFragment fragment;
    private LayoutInflater inflater;
    private List folders;
    /**
     * Built once, with a leading space, so it can follow the count directly: a count of 12 shows
     * as "12" followed by " " and the label.
     */
    private String allSongsLabel;

    public FolderAdapter(FolderFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
        allSongsLabel = " " + fragment.activity.getString(R.string.des_all_music);
    }

    @Override
    public final void onBindViewHolder(BaseHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // The list is raw, so every element must be a MusicSet or this cast throws.
        MusicSet folder = (MusicSet) folders.get(position);
        AlbumArtLoader.load(viewHolder.albumImage, folder, fragment.skin.getDefaultCover(-6, false));
        // For a folder path of /storage/Music/Rock, the title becomes Rock and the description
        // /storage/Music.
        File file = new File(folder.getPath());
        viewHolder.titleText.setText(file.getName());
        viewHolder.artistText.setText(folder.getCount() + allSongsLabel);
        viewHolder.descriptionText.setText(file.getParent());
        viewHolder.musicSet = folder;
        // The menu listener is reattached on every bind. FolderViewHolder.onClick compares the
        // clicked view to tell the menu button from the row.
        viewHolder.menuButton.setOnClickListener(viewHolder);
    }

    public final void setFolders(List folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Returns 0 until setFolders has run, so the list can show as empty before data arrives.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public final BaseHolder onCreateViewHolder() {
        View view = inflater.inflate(R.layout.fragment_folder_list_item, null);
        return new FolderViewHolder(fragment, view);
    }
}
