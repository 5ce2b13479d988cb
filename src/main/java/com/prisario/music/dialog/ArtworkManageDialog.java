/*
 * Dialog for one song or set, described by a ListEditInfo, that either starts an image picker or
 * removes the stored artwork. Both paths end in save, which dismisses the dialog and then, through
 * UiThreadRunner.execute, copies the image, updates or deletes the database entry, and removes the
 * previous copy. A toast and a data-change notice are then posted back on the UI thread. The
 * remove button is shown only when getArtwork finds a stored path.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.bean.ListEditInfo;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.UiThreadRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** Picks an image (copied to files/artwork, path in album_picture) as a song's or set's art, or drops it. */
public final class ArtworkManageDialog extends BaseDialogFragment implements View.OnClickListener {
    private ListEditInfo info;

    public static ArtworkManageDialog newInstance(ListEditInfo info) {
        ArtworkManageDialog dialog = new ArtworkManageDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        info = (ListEditInfo) getArguments().getSerializable("info");
        View view = inflater.inflate(R.layout.h6_dialog_artwork, container, false);
        // The title is the album if it is non-empty, otherwise the artist. If both are empty or
        // null, the name is used. For example, album "" and artist "X" give "X".
        String title = info.album != null && !info.album.isEmpty() ? info.album : info.artist;
        ((TextView) view.findViewById(R.id.h6_artwork_title)).setText(title == null || title.isEmpty() ? info.name : title);
        View remove = view.findViewById(R.id.h6_artwork_remove);
        remove.setVisibility(MusicDatabase.getInstance().getArtwork(info.type, info.id, info.name) == null ? View.GONE : View.VISIBLE);
        remove.setOnClickListener(this);
        view.findViewById(R.id.h6_artwork_pick).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the pick and remove views get this listener, so any click that is not pick means
        // remove.
        if (v.getId() == R.id.h6_artwork_pick) {
            try {
                // Request code 11 must match the check in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 11);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles the image request.
                ToastUtil.show(activity, R.string.h6_artwork_failed);
            }
        } else {
            save(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a Uri, changes nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            save(data.getData());
        }
    }

    /** Off the main thread: stores a copy of the picked image (or drops the art when uri is null), then reloads. */
    private void save(final Uri uri) {
        dismiss();
        // The application context and the info are taken before the work is queued. The posted
        // work and the toast use them after the dialog is dismissed.
        final Context context = activity.getApplicationContext();
        final ListEditInfo target = info;
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                MusicDatabase db = MusicDatabase.getInstance();
                // The old path is read before any change so its file can be removed afterwards.
                String old = db.getArtwork(target.type, target.id, target.name);
                // There are three outcomes. A null uri deletes the entry. A successful copy stores
                // the new path. A failed copy leaves the entry as it was.
                String path = uri == null ? null : copy(context, uri, target);
                if (path != null) {
                    db.setArtwork(target.type, target.id, target.name, path);
                } else if (uri == null) {
                    db.deleteArtwork(target.type, target.id, target.name);
                }
                // The old file is deleted only when the entry really changed (a new path was saved
                // or the art was removed) and the file lies under the app's files directory. A
                // failed copy therefore keeps the old art, and paths outside app storage are never
                // deleted.
                if (old != null && (path != null || uri == null) && old.startsWith(context.getFilesDir().getPath())) {
                    new File(old).delete();
                }
                // Removal always reports removed. A pick reports failed when the copy returned
                // null, and saved otherwise.
                final int message = uri == null ? R.string.h6_artwork_removed
                        : path == null ? R.string.h6_artwork_failed : R.string.h6_artwork_saved;
                UiThreadRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, message);
                        MusicPlayService.notifyDataChanged(context);
                    }
                });
            }
        });
    }

    /** Copies the image to a new file (a new name each time, so path-keyed caches see the change); null on failure or when it is no image. */
    static String copy(Context context, Uri uri, ListEditInfo info) {
        File dir = new File(context.getFilesDir(), "artwork");
        // If the folder cannot be created, opening the output throws below and the method returns
        // null.
        dir.mkdirs();
        // Type 1 with id 42 gives art_1_42_ followed by the current time in milliseconds.
        File file = new File(dir, "art_" + info.type + "_" + info.id + "_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the image header is decoded, so no pixel memory is allocated. A positive
            // outWidth means the data decoded as an image.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth > 0) {
                return file.getPath();
            }
        } catch (Exception e) {
            // unreadable: nothing is kept
        }
        // Reached after any exception or when the data is not an image, and removes the partial or
        // unusable copy.
        file.delete();
        return null;
    }
}
