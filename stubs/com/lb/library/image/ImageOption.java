// A small stand-in for the outside library com.lb.library, written for this project
// (only the members the app sets). Says what ImageLoader.load decodes and at what size.
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOption {
    /** An asset path (or "assets://..."), or a file path (or "file://..."). */
    public String path;
    /** "assets" or "file"; a path with an "assets://" or "file://" prefix says it itself. */
    public String scheme;
    /** The wanted size in pixels; the image is sub-sampled down to about this size (0 = any). */
    public int width;
    public int height;
    public Bitmap.Config config;
    /** A drawable resource shown until (or if not) the image is decoded; 0 for none. */
    public int placeholder;
}
