/*
 * Holds one swatch row and turns a tap into a color choice for ColorThemeFragment. ColorAdapter
 * fills the color field on each bind, and that value picks the branch. The custom slot flips to
 * the seek bar page. Target 2 stores a template color. Any other target stores a skin color and
 * sets the skin type to 0 before notifying the application.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ColorThemeFragment fragment;
    ImageView colorImage;
    ImageView selectImage;
    int color;

    public ColorViewHolder(ColorThemeFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.colorImage = (ImageView) view.findViewById(R.id.color_image);
        this.selectImage = (ImageView) view.findViewById(R.id.color_select);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The custom slot is recognized by value: it is the last entry of ColorAdapter's table,
        // and no other entry has this value.
        if (color == 0xFFFFFFFF) {
            // 最后一项打开自定义颜色选择
            if (fragment.flipper.getCurrentView().getId() == R.id.recyler_view) {
                fragment.flipper.showNext();
            }
        } else if (fragment.target == 2) {
            SkinManager.setTemplateColor(fragment.activity, color);
            // With a light application skin, the two preview children are reskinned in place and
            // the check mark is moved here, with no global notification. Otherwise the change goes
            // out through notifySkinChanged.
            if (MyApplication.instance.skin.isLightTheme()) {
                MainFragment bodyFragment = (MainFragment) fragment.getChildFragmentManager()
                        .findFragmentByTag("TEMPLET_BODY_TAG");
                if (bodyFragment != null) {
                    bodyFragment.applySkin();
                }
                MainControlFragment controlFragment = (MainControlFragment) fragment.getChildFragmentManager()
                        .findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (controlFragment != null) {
                    controlFragment.applySkin();
                }
                // getAdapterPosition gives the index within the current data even if this holder
                // has been rebound to another row.
                fragment.colorAdapter.selectedIndex = getAdapterPosition();
                fragment.colorAdapter.notifyDataSetChanged();
            } else {
                MyApplication.instance.notifySkinChanged();
            }
        } else {
            // Setting the type to 0 makes the color skin active, which also makes defaultTheme
            // true on the next applySkin.
            SkinManager.setSkinType(fragment.activity, 0);
            SkinManager.setSkinColor(fragment.activity, color);
            MyApplication.instance.notifySkinChanged();
        }
    }
}
