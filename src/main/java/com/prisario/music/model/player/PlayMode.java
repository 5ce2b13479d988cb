package com.prisario.music.model.player;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The play modes, in the order "opraton_action_change_mode" cycles through them.
 */
public enum PlayMode {
    /** Plays the queue once, in order, and stops after the last song. */
    ORDER(1, R.drawable.ic_play_mode_order, R.string.play_mode_order, false),
    /** Plays the queue in order and starts again after the last song. */
    LOOP_ALL(2, R.drawable.ic_play_mode_loop_all, R.string.play_mode_loop_all, false),
    /** Plays the queue in a shuffled order, kept in the controller's selected indices. */
    SHUFFLE(3, R.drawable.ic_play_mode_shuffle, R.string.play_mode_shuffle, true),
    /** Repeats the current song. */
    LOOP_ONE(0, R.drawable.ic_play_mode_loop_one, R.string.play_mode_loop_one, false);

    private final int type;
    private final int iconRes;
    private final int nameRes;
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

    /**
     * Whether the songs play in the order of the selected indices instead of the queue order.
     */
    public final boolean isSelectedOnly() {
        return selectedOnly;
    }

    /**
     * The mode after this one.
     */
    public final PlayMode next() {
        PlayMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }

    /**
     * The mode of the given type, or LOOP_ALL for an unknown type.
     */
    public static PlayMode ofType(int type) {
        for (PlayMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        return LOOP_ALL;
    }
}
