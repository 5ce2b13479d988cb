// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {
    private static final String ASSETS_PREFIX = "assets://";
    private static final String FILE_PREFIX = "file://";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, ImageOption option) {
        if (option.placeholder != 0) {
            view.setImageResource(option.placeholder);
        }
        if (option.path == null) {
            return;
        }
        Context context = view.getContext();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(context, option)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, option.width, option.height);
            if (option.config != null) {
                decode.inPreferredConfig = option.config;
            }
            Bitmap bitmap;
            try (InputStream in = open(context, option)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (IOException e) { // the placeholder stays
        }
    }

    private static InputStream open(Context context, ImageOption option) throws IOException {
        String path = option.path;
        if (path.startsWith(ASSETS_PREFIX)) {
            return context.getAssets().open(path.substring(ASSETS_PREFIX.length()));
        }
        if (path.startsWith(FILE_PREFIX)) {
            return new FileInputStream(path.substring(FILE_PREFIX.length()));
        }
        if ("assets".equals(option.scheme)) {
            return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        }
        return new FileInputStream(path);
    }

    static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sample = 1;
        if (outWidth <= 0 || outHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (outWidth / (sample * 2) >= reqWidth && outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
