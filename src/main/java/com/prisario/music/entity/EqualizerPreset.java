package com.prisario.music.entity;

import java.io.Serializable;

/**
 * An equalizer preset: its band levels (millibels, one per band), bass boost and virtualizer
 * strength (0..1). Built-in presets ship with the database; the others are saved by the user.
 */
public final class EqualizerPreset implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Database row id; 0 for a preset not saved yet. */
    public int id;
    public String name;
    public int[] bandLevels;
    public float bass;
    public float virtualizer;
    public boolean builtIn;

    public EqualizerPreset(String name, int[] bandLevels, float bass, float virtualizer) {
        this.name = name;
        this.bandLevels = bandLevels;
        this.bass = bass;
        this.virtualizer = virtualizer;
    }
}
