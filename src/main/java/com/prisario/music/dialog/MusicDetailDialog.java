/*
 * Shows one song's details in a dialog fragment. newInstance stores the Music as a serializable
 * argument, and onCreateView reads it back, inflates the layout and fills each row through
 * setLine, which formats a string resource with one value. The OK button's click reaches onClick,
 * which dismisses the dialog. Instances must come from newInstance, because onCreateView reads the
 * argument without a null check.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.TimeFormatUtil;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;

import java.io.File;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** A song's title, artist, album, duration, path and size (else the file's length). */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public static MusicDetailDialog newInstance(Music music) {
        MusicDetailDialog dialog = new MusicDetailDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreateView.
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps its arguments, so the song is read here each time the view is built.
        Music music = (Music) getArguments().getSerializable("music");
        View view = inflater.inflate(R.layout.h6_dialog_music_detail, container, false);
        setLine(view, R.id.h6_detail_song, R.string.h6_detail_song, music.getTitle());
        setLine(view, R.id.h6_detail_artist, R.string.h6_detail_artist, music.getArtist());
        setLine(view, R.id.h6_detail_album, R.string.h6_detail_album, music.getAlbum());
        setLine(view, R.id.h6_detail_duration, R.string.h6_detail_duration,
                TimeFormatUtil.formatTime(music.getDuration()));
        setLine(view, R.id.h6_detail_path, R.string.h6_detail_path, music.getPath());
        long size = music.getSize();
        // A stored size of 0 or less counts as unknown, so the size falls back to the file's
        // length. File.length returns 0 for a missing file, and the row then shows a zero size.
        if (size <= 0 && music.getPath() != null) {
            size = new File(music.getPath()).length();
        }
        setLine(view, R.id.h6_detail_size, R.string.h6_detail_size,
                Formatter.formatFileSize(inflater.getContext(), size));
        view.findViewById(R.id.h6_detail_ok).setOnClickListener(this);
        return view;
    }

    /**
     * A null value is shown as an empty string, not the text null. Each format resource receives
     * the value as its only argument.
     */
    private void setLine(View root, int viewId, int formatRes, String value) {
        ((TextView) root.findViewById(viewId)).setText(getString(formatRes, value == null ? "" : value));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
