package com.prisario.music.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.library.ToastUtil;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.bean.ListEditInfo;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.UiThreadRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * Picks an image as the artwork of a song, album, artist, folder or playlist, or drops it. The
 * picked image is scaled down into the app's files ("artwork/") and its path stored in
 * album_picture; AlbumArtLoader shows it from there.
 */
public final class ArtworkManageDialog extends BaseDialogFragment implements View.OnClickListener {
    static final int REQUEST_PICK = 11;
    /** Longest side of a stored picture. */
    private static final int MAX_SIZE = 800;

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
        ((TextView) view.findViewById(R.id.h6_artwork_title)).setText(getDisplayName(info));
        String current = MusicDatabase.getInstance().getArtwork(info.type, info.id, info.name);
        Bitmap bitmap = current == null ? null : decode(current, 240);
        ImageView image = (ImageView) view.findViewById(R.id.h6_artwork_image);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            view.findViewById(R.id.h6_artwork_none).setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
        }
        // Only a stored picture can be dropped.
        view.findViewById(R.id.h6_artwork_remove).setVisibility(current == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.h6_artwork_remove).setOnClickListener(this);
        view.findViewById(R.id.h6_artwork_pick).setOnClickListener(this);
        return view;
    }

    /** The album, else the artist, else the set name (the first that is not empty). */
    static String getDisplayName(ListEditInfo info) {
        if (!TextUtils.isEmpty(info.album)) {
            return info.album;
        }
        if (!TextUtils.isEmpty(info.artist)) {
            return info.artist;
        }
        return info.name == null ? "" : info.name;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.h6_artwork_pick) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                } catch (ActivityNotFoundException e2) {
                    ToastUtil.show(activity, R.string.h6_artwork_failed);
                }
            }
        } else if (v.getId() == R.id.h6_artwork_remove) {
            dismiss();
            final Context context = activity.getApplicationContext();
            final ListEditInfo target = info;
            UiThreadRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String old = MusicDatabase.getInstance().getArtwork(target.type, target.id, target.name);
                    MusicDatabase.getInstance().deleteArtwork(target.type, target.id, target.name);
                    deleteOwnFile(context, old);
                    done(context, R.string.h6_artwork_removed);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        final Context context = activity.getApplicationContext();
        final ListEditInfo target = info;
        dismiss();
        UiThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                String path = store(context, uri, target);
                if (path == null) {
                    done(context, R.string.h6_artwork_failed);
                    return;
                }
                String old = MusicDatabase.getInstance().getArtwork(target.type, target.id, target.name);
                MusicDatabase.getInstance().setArtwork(target.type, target.id, target.name, path);
                if (!path.equals(old)) {
                    deleteOwnFile(context, old);
                }
                done(context, R.string.h6_artwork_saved);
            }
        });
    }

    /** Main thread: the toast, then AlbumArtLoader forgets its pictures and every screen reloads. */
    private static void done(final Context context, final int messageRes) {
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, messageRes);
                AlbumArtLoader.clearCache();
                MusicPlayService.notifyDataChanged(context);
            }
        });
    }

    /**
     * Decodes the picked image scaled to at most MAX_SIZE and writes it as a JPEG under
     * files/artwork; a new file name each time, so caches keyed by path see the change.
     * Returns its path, or null when the image cannot be read.
     */
    static String store(Context context, Uri uri, ListEditInfo info) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decodeStream(context, uri, bounds) || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_SIZE);
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "artwork");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "art_" + info.type + "_" + info.id + "_"
                + Integer.toHexString(getDisplayName(info).hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    private static boolean decodeStream(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /** The power of two that brings the longer side to at most max. */
    static int sampleSize(int width, int height, int max) {
        int sample = 1;
        while (Math.max(width, height) / sample > max) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(String path, int max) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, max);
        return BitmapFactory.decodeFile(path, options);
    }

    /** Deletes a picture this dialog stored earlier; other files are left alone. */
    private static void deleteOwnFile(Context context, String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File dir = new File(context.getFilesDir(), "artwork");
        if (dir.getAbsolutePath().equals(file.getParentFile() == null ? null : file.getParentFile().getAbsolutePath())) {
            file.delete();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
