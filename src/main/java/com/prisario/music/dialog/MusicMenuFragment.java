/*
 * Shows a full-width dialog of actions for one song and carries them out. onCreateView reads the
 * song and the list it came from out of the arguments. It builds a three-column grid of six
 * entries, where the last entry is "remove" or "delete file" depending on the list id. onItemClick
 * dismisses the menu and dispatches on the clicked cell's id. Depending on the action, it opens a
 * follow-up dialog, writes to MusicDatabase, sets a ringtone, starts a share chooser or messages
 * MusicPlayService. Both arguments must be present, because the list id and the song title are
 * read without null checks.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.bean.ListEditInfo;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class MusicMenuFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private MusicSet playlist;
    Music music;

    /**
     * Both objects travel as Serializable arguments under the keys "music" and "set", so
     * onCreateView can read them back under the same keys when the fragment is recreated.
     */
    public static MusicMenuFragment newInstance(Music music, MusicSet playlist) {
        MusicMenuFragment fragment = new MusicMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        bundle.putSerializable("set", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final boolean isFullWidth() {
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments both fields stay null, and the playlist id check and title lookup
        // below then throw NullPointerException.
        if (getArguments() != null) {
            this.music = (Music) getArguments().getSerializable("music");
            this.playlist = (MusicSet) getArguments().getSerializable("set");
        }
        View view = inflater.inflate(com.daasuu.ei.R.layout.abc_search_dropdown_item_icons_2line, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuItem(R.string.operation_enqueue, R.drawable.ic_menu_enqueue));
        arrayList.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
        arrayList.add(new MenuItem(R.string.dlg_ringtone, R.drawable.ic_menu_ringtone));
        arrayList.add(new MenuItem(R.string.dlg_manage_artwork, R.drawable.ic_menu_artwork));
        arrayList.add(new MenuItem(R.string.dlg_share_music, R.drawable.ic_menu_share));
        // Id -2 and any positive id get "remove from this list". Every other id, such as 0, -1 or
        // -5, gets "delete file". For example, a list with id 7 shows remove, and a list with id
        // -1 shows delete file.
        if (this.playlist.getId() == -2 || this.playlist.getId() > 0) {
            arrayList.add(new MenuItem(R.string.dlg_remove, R.drawable.ic_menu_remove));
        } else {
            arrayList.add(new MenuItem(R.string.dlg_delete_file, R.drawable.ic_menu_remove));
        }
        MusicMenuAdapter musicMenuAdapter = new MusicMenuAdapter(this, inflater, arrayList);
        // Six entries in three columns give two full rows.
        gridView.setNumColumns(3);
        gridView.setAdapter(musicMenuAdapter);
        gridView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.music_menu_title)).setText(this.music.getTitle());
        view.findViewById(R.id.music_menu_detail).setOnClickListener(new DetailClickListener(this));
        setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu closes on every click, even for ids that match no case. The chosen action still
        // uses this fragment's fields and getFragmentManager after dismiss.
        dismiss();
        // Each menu item view carries its title resource as its id
        switch (view.getId()) {
            case R.string.add_to:
                AddToDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_delete_file:
                ConfirmDialogFragment.newMusicInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.dlg_manage_artwork:
                // The artwork dialog gets the song id, with album and artist copied onto the edit
                // info.
                ListEditInfo listEditInfo = new ListEditInfo(0, this.music.getId(), "");
                listEditInfo.album = this.music.getAlbum();
                listEditInfo.artist = this.music.getArtist();
                ArtworkManageDialog.newInstance(listEditInfo).show(getFragmentManager(), null);
                return;
            case R.string.dlg_remove:
                // The same menu entry acts differently by list id. For -2 it resets the song's
                // play record through updatePlayRecord, and for a positive id it deletes the song
                // from that playlist. Any other id does nothing here but still notifies.
                if (this.playlist.getId() == -2) {
                    MusicDatabase.getInstance().updatePlayRecord(this.music.getId(), 0L, -1);
                } else if (this.playlist.getId() > 0) {
                    MusicDatabase.getInstance().removeFromPlaylist(this.music.getId(), this.playlist.getId());
                    // Only list 1 needs this, and only when the removed song equals the play
                    // queue's current track. In that case the service is told to refresh the
                    // current song.
                    if (this.playlist.getId() == 1 && this.music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
                        MusicPlayService.sendMusicAction(this.activity, "opraton_action_update_music", null);
                    }
                }
                // Runs after either branch so that views listening for data changes reload.
                MusicPlayService.notifyDataChanged(this.activity);
                return;
            case R.string.dlg_ringtone:
                // The boolean from setRingtone picks the success or failure toast.
                ToastUtil.show(this.activity, RingtoneUtil.setRingtone(this.activity, this.music.getId()) ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
                return;
            case R.string.dlg_share_music:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.music.getPath())));
                intent.setType("audio/*");
                startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                return;
            case R.string.dlg_song_detail:
                MusicDetailDialog.newInstance(this.music).show(getFragmentManager(), null);
                return;
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(this.activity, this.music);
                return;
            default:
                return;
        }
    }
}
