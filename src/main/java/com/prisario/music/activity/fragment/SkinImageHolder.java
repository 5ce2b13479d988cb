package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * The views of one tile of the picture skins grid, kept in the tile's tag, and the adapter
 * position the tile shows now.
 */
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
