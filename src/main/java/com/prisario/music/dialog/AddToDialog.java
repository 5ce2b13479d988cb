/*
 * Dialog that shows a "New playlist" row followed by every playlist the database returns. Each
 * factory stores exactly one argument under its own key, so onCreateView leaves the other two
 * fields null. onItemClick then adds the first non-null source, checked in the order song, set,
 * song list, to the chosen playlist. Row 0 instead opens PlaylistEditFragment with all three
 * sources. Every path dismisses the dialog first, and the add paths finish with a toast and a
 * data-change notice.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** "New playlist" (PlaylistEditFragment target 3) and the playlists; picking one adds the song, set or songs to it. */
public final class AddToDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private Music music;
    private MusicSet set;
    private ArrayList<Music> musics;
    /**
     * Filled in the same order as the names after row 0, so list position p maps to index p - 1
     * here.
     */
    private final List<MusicSet> playlists = new ArrayList<>();

    public static AddToDialog newInstance(Music music) {
        return create("music", music);
    }

    public static AddToDialog newInstance(MusicSet set) {
        return create("set", set);
    }

    public static AddToDialog newInstance(ArrayList<Music> musics) {
        return create("musics", musics);
    }

    private static AddToDialog create(String key, Serializable value) {
        AddToDialog dialog = new AddToDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        dialog.setArguments(bundle);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        music = (Music) arguments.getSerializable("music");
        set = (MusicSet) arguments.getSerializable("set");
        musics = (ArrayList<Music>) arguments.getSerializable("musics");
        View view = inflater.inflate(R.layout.h6_dialog_add_to, container, false);
        // Cleared so that running onCreateView again on this instance does not append the
        // playlists twice.
        playlists.clear();
        playlists.addAll(MusicDatabase.getInstance().getMusicSetList(true));
        List<String> names = new ArrayList<>();
        // Row 0 is the new-playlist entry, which shifts every playlist name down by one.
        names.add(getString(R.string.h6_new_playlist));
        for (MusicSet playlist : playlists) {
            names.add(playlist.getName());
        }
        ListView listView = (ListView) view.findViewById(R.id.h6_add_to_list);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.h6_item_add_to, R.id.h6_item_text, names));
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before any branch runs, so the dialog closes whether a playlist is picked or a
        // new one is started.
        dismiss();
        if (position == 0) {
            // set and music go through the factory, then musics is added to that fragment's
            // arguments, so whichever source this dialog was given reaches it.
            PlaylistEditFragment edit = PlaylistEditFragment.newInstance(set, music, 3);
            edit.getArguments().putSerializable("musics", musics);
            edit.show(getFragmentManager(), null);
            return;
        }
        // Row 1 maps to playlists[0].
        MusicSet playlist = playlists.get(position - 1);
        MusicDatabase db = MusicDatabase.getInstance();
        boolean added = false;
        if (music != null) {
            added = db.addMusicToPlaylist(music.getId(), playlist.getId());
        } else if (set != null) {
            added = db.addSetToPlaylist(set, playlist);
        } else if (musics != null) {
            added = db.addMusicsToPlaylist(musics, playlist);
        }
        // Shows the success text when the database call returned true, and the already-contains
        // text otherwise. If no source is set, added stays false and the second text shows.
        ToastUtil.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
        // Only an ActivityEdit host has its data refreshed here. The service notice below goes out
        // for every host.
        if (activity instanceof ActivityEdit) {
            ((ActivityEdit) activity).refreshData();
        }
        MusicPlayService.notifyDataChanged(activity);
    }
}
