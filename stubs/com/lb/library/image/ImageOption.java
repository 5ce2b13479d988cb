// Stand-in for the outside library com.lb.library, written for this project: only what the app calls.
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOption {
    public String path;
    public String scheme;
    public int width;
    public int height;
    public Bitmap.Config config;
    public int placeholder;
}
