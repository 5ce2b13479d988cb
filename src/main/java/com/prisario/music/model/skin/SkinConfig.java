/*
 * Holds one look's theme colour and optional background picture, and derives every UI colour and
 * drawable from them. Whether a background is set picks between the light and dark constants in
 * each getter, while themeColor tints icons, titles, progress and check boxes. The playSkin link
 * lets the main skin hand over a separate look for the play screen.
 */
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

/** The current look: a colour skin (no background) is light, a picture skin dark. */
public class SkinConfig {
    /**
     * SkinManager uses this as the default when no colour has been stored.
     */
    public int themeColor = -1691881;
    public Drawable background;
    /**
     * Set only within this package; getPlaySkin falls back to this object when it is null.
     */
    SkinConfig playSkin;

    public final boolean isLightTheme() {
        return background == null;
    }

    public final SkinConfig getPlaySkin() {
        return playSkin != null ? playSkin : this;
    }

    public final int getTextColor() {
        return isLightTheme() ? 0xFF333333 : 0xFFFFFFFF;
    }

    public final int getSecondaryTextColor() {
        return isLightTheme() ? 0xFF8A8A8A : 0xB3FFFFFF;
    }

    public final int getTitleColor() {
        return isLightTheme() ? themeColor : 0x33000000;
    }

    public final int getDividerColor() {
        return isLightTheme() ? 0x1F000000 : 0x26FFFFFF;
    }

    public final Drawable getItemBackground() {
        return ColorUtil.createSelector(0, isLightTheme() ? 0x1A000000 : 0x26FFFFFF);
    }

    public final int getIconColor() {
        return isLightTheme() ? themeColor : 0xFFFFFFFF;
    }

    /**
     * SRC_IN keeps the icon's shape and replaces its colours with the theme colour.
     */
    public final ColorFilter getColorFilter() {
        return new PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
    }

    public final int getProgressColor() {
        return themeColor;
    }

    public final Drawable getProgressDrawable() {
        Drawable track = new ColorDrawable(isLightTheme() ? 0x1F000000 : 0x33FFFFFF);
        // A ClipDrawable shows the share of its width given by its level, which ProgressBar sets
        // from the progress.
        Drawable progress = new ClipDrawable(new ColorDrawable(themeColor), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, progress});
        // ProgressBar looks up the track and fill layers by these ids.
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }

    public final int getControlBackgroundColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0x4D000000;
    }

    public final int getBannerColor() {
        return isLightTheme() ? 0xFFE8E8E8 : 0x1AFFFFFF;
    }

    public final int getBottomBarColor() {
        return isLightTheme() ? 0xFFFFFFFF : 0x4D000000;
    }

    public final Drawable getMenuIcon(Context context) {
        return createCheckDrawable(context, themeColor, getSecondaryTextColor());
    }

    public final Drawable getSelectAllDrawable(Context context) {
        return createCheckDrawable(context, 0xFFFFFFFF, 0xFFFFFFFF);
    }

    private static Drawable createCheckDrawable(Context context, int checkedColor, int uncheckedColor) {
        // mutate gives this copy its own state, so the colour filter does not tint other users of
        // the same resource.
        Drawable checked = context.getResources().getDrawable(R.drawable.ic_rect_checked).mutate();
        checked.setColorFilter(new PorterDuffColorFilter(checkedColor, PorterDuff.Mode.SRC_IN));
        Drawable unchecked = context.getResources().getDrawable(R.drawable.ic_rect_unchecked).mutate();
        unchecked.setColorFilter(new PorterDuffColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN));
        StateListDrawable drawable = new StateListDrawable();
        // The catch-all empty state set must come after the selected state, because the first
        // matching entry wins.
        drawable.addState(new int[]{android.R.attr.state_selected}, checked);
        drawable.addState(new int[0], unchecked);
        return drawable;
    }

    public final int getDefaultCover(int setType, boolean large) {
        // Set type -5 gets the album placeholder, and every other type gets the song one.
        return setType == -5 ? R.drawable.th_album_large : R.drawable.th_music_large;
    }
}
