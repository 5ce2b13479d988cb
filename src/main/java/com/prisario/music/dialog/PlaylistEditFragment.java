/*
 * Name-entry dialog for playlists, whose behaviour is chosen by the "target" argument. Target 1
 * renames the given playlist and pre-fills its name. Target 2 creates a playlist holding the
 * current play queue. Target 3 creates a playlist and adds a song, a set or a list of songs to it.
 * On OK, the trimmed name must be non-empty and not already taken. The database is then written,
 * MusicPlayService is notified, and the dialog closes. Cancel just dismisses.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public final class PlaylistEditFragment extends BaseDialogFragment implements View.OnClickListener {
    private MusicSet playlist;
    private Music music;
    private ArrayList musics;
    private int target;
    private EditText nameInput;

    public static PlaylistEditFragment newInstance(MusicSet musicSet, Music music, int target) {
        PlaylistEditFragment fragment = new PlaylistEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        bundle.putSerializable("music", music);
        bundle.putInt("target", target);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playlist = (MusicSet) getArguments().getSerializable("set");
            music = (Music) getArguments().getSerializable("music");
            musics = (ArrayList) getArguments().getSerializable("musics");
            // A missing target defaults to 0. Any value other than 1, 2 or 3 still creates an
            // empty playlist on OK and adds nothing.
            target = getArguments().getInt("target", 0);
        }
        View view = inflater.inflate(com.daasuu.ei.R.layout.notification_media_cancel_action, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);

        nameInput = ((EditText) view.findViewById(R.id.new_playlist_edittext));
        // Rename mode needs a non-null playlist. The cursor is placed after the pre-filled name.
        if (1 == target) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameInput.setText(playlist.getName());
            nameInput.setSelection(playlist.getName().length());
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Only target 3 can set this, so it decides the toast only in that mode.
        boolean added = false;
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                // The name is trimmed, so input of only spaces counts as empty. That case shows a
                // toast and leaves the dialog open.
                String playName = nameInput.getText().toString().trim();
                if (playName.isEmpty()) {
                    ToastUtil.show(this.activity, R.string.equize_edit_input_error);
                    return;
                } else if (MusicDatabase.getInstance().containsPlaylist(playName)) {
                    ToastUtil.show(this.activity, R.string.name_exist);
                    return;
                } else {
                    // target 1: rename, 2: save the play queue, 3: add to a new playlist
                    if (1 == target) {
                        MusicDatabase musicDatabase = MusicDatabase.getInstance();
                        try {
                            // A rename updates two tables, both keyed on the playlist id:
                            // playlist.name by _id, and album_picture.s_name by s_id. Any
                            // exception is printed and swallowed, and the finally block closes the
                            // database either way.
                            SQLiteDatabase database = musicDatabase.getDatabase();
                            ContentValues values = new ContentValues();
                            values.put("name", playName);
                            database.update("playlist", values, "_id = ?", new String[]{String.valueOf(this.playlist.getId())});
                            values.clear();
                            values.put("s_name", playName);
                            database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(this.playlist.getId())});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            musicDatabase.close(null);
                        }
                        // The in-memory name changes even if the updates above threw.
                        this.playlist.setName(playName);
                    } else {
                        // Targets 2 and 3, and any unknown target, create the playlist first and
                        // use it as the destination.
                        MusicSet newPlaylist = MusicDatabase.getInstance().createPlaylist(playName);
                        if (2 == target) {
                            // Copies the whole current play queue. The success toast shows
                            // regardless of the call's result.
                            MusicDatabase.getInstance().addMusicsToPlaylist(MyApplication.instance.getPlayQueue().getMusicList(), newPlaylist);
                            ToastUtil.show(this.activity, R.string.equize_save_success);
                        } else if (3 == target) {
                            // Only the first non-null source is used, checked in the order song,
                            // then set, then list. If all three are null, added stays false.
                            if (this.music != null) {
                                added = MusicDatabase.getInstance().addMusicToPlaylist(this.music.getId(), newPlaylist.getId());
                            } else if (this.playlist != null) {
                                added = MusicDatabase.getInstance().addSetToPlaylist(this.playlist, newPlaylist);
                            } else if (this.musics != null) {
                                added = MusicDatabase.getInstance().addMusicsToPlaylist(this.musics, newPlaylist);
                            }
                            // A false result, including the case with no source at all, shows the
                            // list_contains_music toast.
                            ToastUtil.show(this.activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
                            // When the host screen is ActivityEdit, its data is reloaded so the
                            // new playlist appears.
                            if (this.activity instanceof ActivityEdit) {
                                ((ActivityEdit) this.activity).refreshData();
                            }
                        }
                    }
                    // Every successful mode reaches this point, while the validation failures
                    // above return before any write.
                    MusicPlayService.notifyDataChanged(this.activity);
                    dismiss();
                    return;
                }
            // The OK case returns on every path, so it never falls through to here.
            default:
                return;
        }
    }
}
