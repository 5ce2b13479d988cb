/*
 * Keeps the user's skin choice in the "skin" preferences and turns it into SkinConfig objects.
 * createSkin reads the type, the colours and the selected picture, and builds both the main skin
 * and the play-screen skin. The picture list is made of bundled assets plus a newline-joined list
 * of added file paths, and selection and deletion keep that list and the stored selection in step.
 * getSkinDrawable decodes the chosen picture at screen size and caches the last bitmap in static
 * fields shared by all callers.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.prisario.music.model.image.AlbumArtLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored skin: type 0 colour (skin colour), 1 picture (selected picture, template colour; the
 * play screen always shows these). Pictures: bundled assets/skins (type 0) then added files (type 1).
 */
public final class SkinManager {
    public static final String PREFS_NAME = "skin";
    /**
     * Cache key and bitmap of the last successful decode; they are read and written only inside
     * the synchronized getSkinDrawable.
     */
    private static String decodedKey;
    private static Bitmap decoded;

    private SkinManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SkinConfig createSkin(Context context) {
        SkinConfig skin = new SkinConfig();
        SkinConfig play = new SkinConfig();
        // The play skin always uses the template colour and the picture, whatever the skin type.
        play.themeColor = getTemplateColor(context);
        play.background = getPlayBackground(context);
        if (getSkinType(context) == 1) {
            skin.themeColor = play.themeColor;
            // getPlayBackground never returns null; newDrawable gives the main skin its own
            // drawable over the same image, so bounds set by one view don't move the other.
            skin.background = play.background.getConstantState().newDrawable(context.getResources());
        } else {
            skin.themeColor = getSkinColor(context);
        }
        skin.playSkin = play;
        return skin;
    }

    public static int getSkinType(Context context) {
        return prefs(context).getInt("skin_type", 0);
    }

    public static void setSkinType(Context context, int type) {
        prefs(context).edit().putInt("skin_type", type).apply();
    }

    public static int getSkinColor(Context context) {
        return prefs(context).getInt("skin_color", new SkinConfig().themeColor);
    }

    public static void setSkinColor(Context context, int color) {
        prefs(context).edit().putInt("skin_color", color).apply();
    }

    public static int getTemplateColor(Context context) {
        return prefs(context).getInt("template_color", new SkinConfig().themeColor);
    }

    public static void setTemplateColor(Context context, int color) {
        prefs(context).edit().putInt("template_color", color).apply();
    }

    /** One template colour goes with every picture. */
    public static int getThemeColor(Context context, SkinItem item) {
        return getTemplateColor(context);
    }

    public static List<SkinItem> getSkinImages(Context context) {
        List<SkinItem> items = new ArrayList<SkinItem>();
        try {
            String[] names = context.getAssets().list("skins");
            // Sorting gives a stable order, so the first bundled picture is the same default each
            // time.
            Arrays.sort(names);
            for (String name : names) {
                items.add(item(0, "skins/" + name));
            }
        } catch (IOException e) {
            // no bundled pictures
        }
        for (String path : getAddedPaths(context)) {
            items.add(item(1, path));
        }
        return items;
    }

    private static SkinItem item(int type, String path) {
        SkinItem item = new SkinItem();
        item.type = type;
        item.path = path;
        return item;
    }

    /** The selected picture; the first bundled one until one is selected. */
    public static SkinItem getSkinImage(Context context) {
        // A stored selection wins even if its file is gone later; decoding then falls back to the
        // dark drawable.
        String path = prefs(context).getString("image_path", null);
        if (path != null) {
            return item(prefs(context).getInt("image_type", 0), path);
        }
        List<SkinItem> items = getSkinImages(context);
        return items.isEmpty() ? null : items.get(0);
    }

    public static void setSkinImage(Context context, SkinItem item) {
        prefs(context).edit().putInt("image_type", item.type).putString("image_path", item.path).apply();
    }

    /** Adds a picked file (once) and selects it. */
    public static void addSkinImage(Context context, SkinItem item) {
        List<String> paths = getAddedPaths(context);
        // Picking a file that was already added only reselects it.
        if (!paths.contains(item.path)) {
            paths.add(item.path);
            saveAddedPaths(context, paths);
        }
        setSkinImage(context, item);
    }

    /** Removes an added picture (bundled ones stay); the selection falls back to the first bundled. */
    public static void deleteSkin(Context context, SkinItem item) {
        if (item.type == 0) {
            return;
        }
        List<String> paths = getAddedPaths(context);
        paths.remove(item.path);
        saveAddedPaths(context, paths);
        // getSkinImage now reads the stored selection; clearing both keys makes the next read fall
        // back to the first picture in the list.
        if (item.equals(getSkinImage(context))) {
            prefs(context).edit().remove("image_type").remove("image_path").apply();
        }
    }

    /**
     * The picture decoded to fit the screen; a dark drawable if unreadable, null for no item. The last
     * decode is kept, so skin changes that keep the picture (colour drags) decode nothing.
     */
    public static synchronized Drawable getSkinDrawable(Context context, SkinItem item) {
        if (item == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size is in the key so that a rotation re-decodes, and a file's modification time
        // so that a replaced file is read again; for example, bundled skins/a.jpg on a 1080x2340
        // screen gives 0skins/a.jpg@1080x2340.
        String key = item.type + item.path + "@" + metrics.widthPixels + "x" + metrics.heightPixels
                + (item.type == 1 ? "#" + new java.io.File(item.path).lastModified() : "");
        if (!key.equals(decodedKey)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size: decodeStream returns null and fills outWidth and
            // outHeight.
            options.inJustDecodeBounds = true;
            decodeStream(context, item, options);
            // Cleared before decoding so that a failed decode never leaves the previous picture
            // under a new key.
            decoded = null;
            if (options.outWidth > 0) {
                // inSampleSize makes the decoder skip pixels; for example, 2 halves both width and
                // height.
                options.inSampleSize = AlbumArtLoader.sampleSize(options.outWidth, options.outHeight,
                        metrics.widthPixels, metrics.heightPixels);
                options.inJustDecodeBounds = false;
                decoded = decodeStream(context, item, options);
            }
            // A failed decode stores no key, so the next call tries again.
            decodedKey = decoded == null ? null : key;
        }
        // Each call wraps the same cached Bitmap in a new BitmapDrawable.
        return decoded == null ? new ColorDrawable(0xFF303030) : new BitmapDrawable(context.getResources(), decoded);
    }

    public static Drawable getPlayBackground(Context context) {
        Drawable drawable = getSkinDrawable(context, getSkinImage(context));
        return drawable != null ? drawable : new ColorDrawable(0xFF303030);
    }

    /** The colour page's previews: a colour skin has no picture. */
    public static Drawable getThemeBackground(Context context) {
        return null;
    }

    private static List<String> getAddedPaths(Context context) {
        List<String> paths = new ArrayList<String>();
        // An empty or missing value splits into one empty string, which the isEmpty check drops.
        for (String path : prefs(context).getString("added_images", "").split("\n")) {
            if (!path.isEmpty()) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static void saveAddedPaths(Context context, List<String> paths) {
        StringBuilder joined = new StringBuilder();
        for (String path : paths) {
            // Each path ends with a newline, so /a.jpg and /b.png are stored as
            // "/a.jpg\n/b.png\n"; split drops the trailing empty piece on reading.
            joined.append(path).append('\n');
        }
        prefs(context).edit().putString("added_images", joined.toString()).apply();
    }

    private static Bitmap decodeStream(Context context, SkinItem item, BitmapFactory.Options options) {
        // Bundled pictures open from the assets and added ones from the file system; the stream is
        // always closed, and an open or read error yields null.
        try (InputStream in = item.type == 0 ? context.getAssets().open(item.path) : new FileInputStream(item.path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
