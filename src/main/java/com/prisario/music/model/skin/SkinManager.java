package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin choice. Skin type 0 is the colour skin (the skin colour, light look), type 1
 * the picture skin (the selected picture with the template colour, dark look). The template
 * colour is also the play screen's colour, over the selected picture. Pictures are the ones
 * bundled under assets/skins (SkinItem type 0, cannot be deleted) followed by the files the user
 * added (type 1).
 */
public final class SkinManager {
    /** The SharedPreferences file that holds the choice. */
    public static final String PREFS_NAME = "skin";
    static final String KEY_TYPE = "skin_type";
    static final String KEY_SKIN_COLOR = "skin_color";
    static final String KEY_TEMPLATE_COLOR = "template_color";
    static final String KEY_IMAGE_TYPE = "image_type";
    static final String KEY_IMAGE_PATH = "image_path";
    static final String KEY_ADDED = "added_images";
    static final String ASSET_DIR = "skins";
    /** Shown when a picture cannot be read. */
    static final int MISSING_PICTURE_COLOR = 0xFF303030;

    private static String cachedKey;
    private static Bitmap cachedBitmap;

    private SkinManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The look for the stored choice, with its play screen look.
     */
    public static SkinConfig createSkin(Context context) {
        SkinConfig skin = new SkinConfig();
        SkinConfig play = new SkinConfig();
        play.themeColor = getTemplateColor(context);
        play.background = getPlayBackground(context);
        if (getSkinType(context) == 1) {
            skin.themeColor = play.themeColor;
            skin.background = getPlayBackground(context);
        } else {
            skin.themeColor = getSkinColor(context);
        }
        skin.playSkin = play;
        return skin;
    }

    public static int getSkinType(Context context) {
        return prefs(context).getInt(KEY_TYPE, 0);
    }

    public static void setSkinType(Context context, int type) {
        prefs(context).edit().putInt(KEY_TYPE, type).apply();
    }

    public static int getSkinColor(Context context) {
        return prefs(context).getInt(KEY_SKIN_COLOR, SkinConfig.DEFAULT_COLOR);
    }

    public static void setSkinColor(Context context, int color) {
        prefs(context).edit().putInt(KEY_SKIN_COLOR, color).apply();
    }

    public static int getTemplateColor(Context context) {
        return prefs(context).getInt(KEY_TEMPLATE_COLOR, SkinConfig.DEFAULT_COLOR);
    }

    public static void setTemplateColor(Context context, int color) {
        prefs(context).edit().putInt(KEY_TEMPLATE_COLOR, color).apply();
    }

    /**
     * The colour that goes with a picture: the template colour (one for every picture).
     */
    public static int getThemeColor(Context context, SkinItem item) {
        return getTemplateColor(context);
    }

    /**
     * The bundled pictures (sorted by name) followed by the added ones, oldest first.
     */
    public static List<SkinItem> getSkinImages(Context context) {
        List<SkinItem> items = new ArrayList<SkinItem>();
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    SkinItem item = new SkinItem();
                    item.type = 0;
                    item.path = ASSET_DIR + "/" + name;
                    items.add(item);
                }
            }
        } catch (IOException e) {
            // no bundled pictures
        }
        for (String path : getAddedPaths(context)) {
            SkinItem item = new SkinItem();
            item.type = 1;
            item.path = path;
            items.add(item);
        }
        return items;
    }

    /**
     * The selected picture; the first bundled one until one is selected.
     */
    public static SkinItem getSkinImage(Context context) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(KEY_IMAGE_PATH, null);
        if (path != null) {
            SkinItem item = new SkinItem();
            item.type = prefs.getInt(KEY_IMAGE_TYPE, 0);
            item.path = path;
            return item;
        }
        List<SkinItem> items = getSkinImages(context);
        return items.isEmpty() ? null : items.get(0);
    }

    public static void setSkinImage(Context context, SkinItem item) {
        prefs(context).edit().putInt(KEY_IMAGE_TYPE, item.type).putString(KEY_IMAGE_PATH, item.path).apply();
    }

    /**
     * Adds a picked file to the end of the list (once) and selects it.
     */
    public static void addSkinImage(Context context, SkinItem item) {
        List<String> paths = getAddedPaths(context);
        if (!paths.contains(item.path)) {
            paths.add(item.path);
            saveAddedPaths(context, paths);
        }
        setSkinImage(context, item);
    }

    /**
     * Removes an added picture; a bundled one (type 0) stays. Deleting the selected picture selects
     * the first bundled one again.
     */
    public static void deleteSkin(Context context, SkinItem item) {
        if (item == null || item.type == 0) {
            return;
        }
        List<String> paths = getAddedPaths(context);
        if (paths.remove(item.path)) {
            saveAddedPaths(context, paths);
        }
        if (item.equals(getSkinImage(context))) {
            prefs(context).edit().remove(KEY_IMAGE_TYPE).remove(KEY_IMAGE_PATH).apply();
        }
    }

    /**
     * The picture of an item, decoded to fit the screen; a plain dark drawable if it cannot be
     * read, null for no item.
     */
    public static Drawable getSkinDrawable(Context context, SkinItem item) {
        if (item == null || item.path == null) {
            return null;
        }
        Bitmap bitmap = decode(context, item);
        if (bitmap == null) {
            return new ColorDrawable(MISSING_PICTURE_COLOR);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The play screen's background: the selected picture.
     */
    public static Drawable getPlayBackground(Context context) {
        Drawable drawable = getSkinDrawable(context, getSkinImage(context));
        return drawable != null ? drawable : new ColorDrawable(MISSING_PICTURE_COLOR);
    }

    /**
     * The background of the colour page's previews: a colour skin has no picture.
     */
    public static Drawable getThemeBackground(Context context) {
        return null;
    }

    private static List<String> getAddedPaths(Context context) {
        String joined = prefs(context).getString(KEY_ADDED, "");
        List<String> paths = new ArrayList<String>();
        for (String path : joined.split("\n")) {
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static void saveAddedPaths(Context context, List<String> paths) {
        StringBuilder joined = new StringBuilder();
        for (String path : paths) {
            if (joined.length() > 0) {
                joined.append('\n');
            }
            joined.append(path);
        }
        prefs(context).edit().putString(KEY_ADDED, joined.toString()).apply();
    }

    /**
     * Decodes a picture no larger than needed for the screen; the last one is kept.
     */
    private static synchronized Bitmap decode(Context context, SkinItem item) {
        String key = item.type + ":" + item.path;
        if (key.equals(cachedKey) && cachedBitmap != null) {
            return cachedBitmap;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(context, item, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodeStream(context, item, options);
        if (bitmap != null) {
            cachedKey = key;
            cachedBitmap = bitmap;
        }
        return bitmap;
    }

    private static Bitmap decodeStream(Context context, SkinItem item, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            if (item.type == 0) {
                in = context.getAssets().open(item.path);
            } else {
                in = new java.io.FileInputStream(item.path);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
