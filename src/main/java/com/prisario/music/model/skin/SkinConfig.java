package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import com.lb.library.ColorUtil;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The look the screens apply. A colour skin has no background picture and is the light look:
 * coloured title bars on light lists with dark text. A picture skin has its picture as
 * background and is the dark look: translucent bars with white text over the picture. Every
 * other colour and drawable is derived from these two fields.
 */
public class SkinConfig {
    /** The colour of the first preset, used until one is chosen. */
    public static final int DEFAULT_COLOR = -1691881;

    public int themeColor = DEFAULT_COLOR;
    /** The picture of a picture skin; null for a colour skin. */
    public Drawable background;
    /** The play screen's look, set by SkinManager.createSkin; null means this one. */
    SkinConfig playSkin;

    public final boolean isLightTheme() {
        return background == null;
    }

    /**
     * The play screen's look: always a picture look, with the template colour.
     */
    public final SkinConfig getPlaySkin() {
        return playSkin != null ? playSkin : this;
    }

    public final int getTextColor() {
        return isLightTheme() ? 0xFF333333 : 0xFFFFFFFF;
    }

    public final int getSecondaryTextColor() {
        return isLightTheme() ? 0xFF8A8A8A : 0xB3FFFFFF;
    }

    /** The title bar's background. */
    public final int getTitleColor() {
        return isLightTheme() ? themeColor : 0x33000000;
    }

    public final int getDividerColor() {
        return isLightTheme() ? 0x1F000000 : 0x26FFFFFF;
    }

    /** A new row background each call (drawables hold per-view state): clear, tinted while pressed. */
    public final Drawable getItemBackground() {
        return ColorUtil.createSelector(0, isLightTheme() ? 0x1A000000 : 0x26FFFFFF);
    }

    /** The tint of the list and control icons. */
    public final int getIconColor() {
        return isLightTheme() ? themeColor : 0xFFFFFFFF;
    }

    /** Tints a selected mark (radio or check) in the theme colour. */
    public final ColorFilter getColorFilter() {
        return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
    }

    public final int getProgressColor() {
        return themeColor;
    }

    /** A horizontal progress bar drawable: a faint track with the progress in the theme colour. */
    public final Drawable getProgressDrawable() {
        Drawable track = new ColorDrawable(isLightTheme() ? 0x1F000000 : 0x33FFFFFF);
        Drawable progress = new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, progress});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    /** The mini playback bar's background. */
    public final int getControlBackgroundColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0x4D000000;
    }

    /** The band above the playlists list. */
    public final int getBannerColor() {
        return isLightTheme() ? 0xFFE8E8E8 : 0x1AFFFFFF;
    }

    /** The caption band under a grid cell's picture. */
    public final int getBottomBarColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0x4D000000;
    }

    /**
     * A row's check box: the checked mark in the theme colour while selected, else the empty box in
     * the secondary text colour.
     */
    public final Drawable getMenuIcon(Context context) {
        return createCheckDrawable(context, themeColor, getSecondaryTextColor());
    }

    /**
     * The select-all box on the title bar: white in both states, as the bar is coloured.
     */
    public final Drawable getSelectAllDrawable(Context context) {
        return createCheckDrawable(context, 0xFFFFFFFF, 0xFFFFFFFF);
    }

    private static Drawable createCheckDrawable(Context context, int checkedColor, int uncheckedColor) {
        Drawable checked = context.getResources().getDrawable(R.drawable.ic_rect_checked).mutate();
        checked.setColorFilter(new PorterDuffColorFilter(checkedColor, PorterDuff.Mode.SRC_IN));
        Drawable unchecked = context.getResources().getDrawable(R.drawable.ic_rect_unchecked).mutate();
        unchecked.setColorFilter(new PorterDuffColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, checked);
        drawable.addState(new int[0], unchecked);
        return drawable;
    }

    /**
     * The placeholder picture for a set of the given type (MusicSet id codes: -5 album, others
     * songs, artists, folders, playlists). Both sizes use the same scalable picture.
     */
    public final int getDefaultCover(int setType, boolean large) {
        return setType == -5 ? R.drawable.th_album_large : R.drawable.th_music_large;
    }
}
