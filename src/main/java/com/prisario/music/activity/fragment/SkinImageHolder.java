/*
 * Plain per-tile record with package-visible fields set directly by its users. Only adapter is
 * fixed at construction.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/** One tile of the picture skins grid (kept in its tag) and the position it shows. */
final class SkinImageHolder {
    final SkinImageAdapter adapter;
    ImageView imageView;
    View addView;
    ImageView checkView;
    int position;

    SkinImageHolder(SkinImageAdapter adapter) {
        this.adapter = adapter;
    }
}
