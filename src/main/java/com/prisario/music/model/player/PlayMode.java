/*
 * Four play modes, each with a persisted int type plus icon and name resources. next cycles in
 * declaration order, ORDER, LOOP_ALL, SHUFFLE, LOOP_ONE and back, which is independent of the type
 * values. Reordering the constants changes that cycle but not what is stored.
 */
package com.prisario.music.model.player;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public enum PlayMode {
    ORDER(1, R.drawable.ic_play_mode_order, R.string.play_mode_order, false),
    LOOP_ALL(2, R.drawable.ic_play_mode_loop_all, R.string.play_mode_loop_all, false),
    SHUFFLE(3, R.drawable.ic_play_mode_shuffle, R.string.play_mode_shuffle, true),
    LOOP_ONE(0, R.drawable.ic_play_mode_loop_one, R.string.play_mode_loop_one, false);

    /**
     * The value saved to preferences and read back by ofType, not the ordinal.
     */
    private final int type;
    private final int iconRes;
    private final int nameRes;
    /**
     * True only for SHUFFLE.
     */
    private final boolean selectedOnly;

    PlayMode(int type, int iconRes, int nameRes, boolean selectedOnly) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.selectedOnly = selectedOnly;
    }

    public final int getType() {
        return type;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNameRes() {
        return nameRes;
    }

    public final boolean isSelectedOnly() {
        return selectedOnly;
    }

    public final PlayMode next() {
        PlayMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }

    public static PlayMode ofType(int type) {
        for (PlayMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        // An unknown stored type falls back to LOOP_ALL.
        return LOOP_ALL;
    }
}
