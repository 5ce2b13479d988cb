/*
 * Mutable preset record handled by MusicDatabase. savePreset writes the name, the comma-joined
 * bandLevels, bass and virtualizer, and sets id. queryPresets rebuilds presets from table rows and
 * sets builtIn.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/** An equalizer preset: band levels (millibels), bass boost and virtualizer strength (0..1). */
public final class EqualizerPreset implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Row id; 0 when not saved yet. */
    public int id;
    public String name;
    public int[] bandLevels;
    public float bass;
    public float virtualizer;
    /**
     * True only for rows seeded when the database is created. savePreset clears it when it inserts
     * a new row.
     */
    public boolean builtIn;

    public EqualizerPreset(String name, int[] bandLevels, float bass, float virtualizer) {
        this.name = name;
        this.bandLevels = bandLevels;
        this.bass = bass;
        this.virtualizer = virtualizer;
    }
}
