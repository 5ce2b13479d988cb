/*
 * Owns the Equalizer, BassBoost, Virtualizer and PresetReverb attached to the play queue's audio
 * session. It keeps the current preset, the on switch and the reverb level in SharedPreferences.
 * getInstance attaches to the current session on every call and rebuilds the effects only when the
 * session id has changed. Every setter ends in change(), which pushes all values to the effects
 * and then writes them back. Editing the bands, bass or virtualizer of a stored or built-in preset
 * first turns current into a copy named custom, so the stored preset object is never modified.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The player's sound effects on its audio session and their settings (kept across restarts);
 * a change by hand makes the current preset a custom one.
 */
public final class EqualizerModel {

    /**
     * getInstance rebuilds this when the application context differs from the one it was made
     * with.
     */
    private static EqualizerModel instance;

    public final Settings settings = new Settings();
    private final Context context;
    private final SharedPreferences prefs;
    private EqualizerPreset current;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    /**
     * -1 means no effects are attached, so the next attach builds them.
     */
    private int sessionId = -1;
    private int bandCount;
    private int maxLevel;

    public static final class Settings {
        private boolean effectEnabled;
        private int reverbLevel;

        public boolean isEffectEnabled() {
            return effectEnabled;
        }

        public int getReverbLevel() {
            return reverbLevel;
        }
    }

    private EqualizerModel(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        settings.effectEnabled = prefs.getBoolean("enabled", false);
        settings.reverbLevel = prefs.getInt("reverb", 0);
        // When the "bands" key is missing, the level array is empty, and the preset read here is
        // then replaced by the first database effect below.
        int[] levels = new int[prefs.getInt("bands", 0)];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = prefs.getInt("band" + i, 0);
        }
        current = new EqualizerPreset(prefs.getString("name", null), levels,
                prefs.getFloat("bass", 0f), prefs.getFloat("virtualizer", 0f));
        current.id = prefs.getInt("id", 0);
        current.builtIn = prefs.getBoolean("builtin", false);
        // With no saved state yet, the first entry of the effect list becomes current as it is,
        // not as a copy.
        if (!prefs.contains("bands")) {
            current = MusicDatabase.getInstance().getEffectList().get(0);
        }
    }

    /** The shared model, its effects moved onto the player's audio session if that changed (ask once, keep it). */
    public static synchronized EqualizerModel getInstance() {
        Context app = MyApplication.instance;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.release();
            }
            instance = new EqualizerModel(app);
        }
        // Runs on every lookup; it is cheap when the session is unchanged, since attach then
        // returns at once.
        instance.attach();
        return instance;
    }

    /**
     * Writes each band under "band0", "band1", ... and their count under "bands", which the
     * constructor reads back; apply() writes asynchronously.
     */
    private void save() {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", settings.effectEnabled)
                .putInt("reverb", settings.reverbLevel).putString("name", current.name)
                .putInt("bands", current.bandLevels.length).putFloat("bass", current.bass)
                .putFloat("virtualizer", current.virtualizer).putInt("id", current.id)
                .putBoolean("builtin", current.builtIn);
        for (int i = 0; i < current.bandLevels.length; i++) {
            editor.putInt("band" + i, current.bandLevels[i]);
        }
        editor.apply();
    }

    private void attach() {
        int session = MyApplication.instance.getPlayQueue().getAudioSessionId();
        if (session == sessionId) {
            return;
        }
        // The old effects are released before new ones are made; release also resets sessionId, so
        // the new id is set after it.
        release();
        sessionId = session;
        bandCount = 5;
        maxLevel = 1500;
        try {
            equalizer = new Equalizer(0, session);
            bandCount = equalizer.getNumberOfBands();
            short[] range = equalizer.getBandLevelRange();
            // Takes the larger magnitude of the range's ends, e.g. {-1500, 1500} gives 1500; a
            // result of 0 keeps the default.
            int max = Math.max(-range[0], range[1]);
            maxLevel = max > 0 ? max : maxLevel;
        } catch (RuntimeException | UnsatisfiedLinkError ignored) {
            // No equalizer (or no band range): the defaults stay.
        }
        // The three share one block: if BassBoost or Virtualizer fails, the effects after it stay
        // null too. Each effect is null-checked before use.
        try {
            bassBoost = new BassBoost(0, session);
            virtualizer = new Virtualizer(0, session);
            presetReverb = new PresetReverb(0, session);
        } catch (RuntimeException | UnsatisfiedLinkError ignored) {
        }
        applyAll();
    }

    /** False shows the failed tip on the equalizer screen. */
    public boolean isEffectAvailable() {
        return equalizer != null;
    }

    private AudioEffect[] effects() {
        return new AudioEffect[]{equalizer, bassBoost, virtualizer, presetReverb};
    }

    private void release() {
        for (AudioEffect effect : effects()) {
            if (effect != null) {
                effect.release();
            }
        }
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        presetReverb = null;
        sessionId = -1;
    }

    private void applyAll() {
        try {
            // An exception stops the remaining band, strength and reverb steps, but the on/off
            // switch below is still applied.
            for (int band = 0; band < bandCount; band++) {
                applyBand(band);
            }
            applyStrengths();
            if (presetReverb != null) {
                presetReverb.setPreset((short) settings.reverbLevel);
            }
        } catch (RuntimeException ignored) {
            // Another app has control of the effects.
        }
        enable(settings.effectEnabled);
    }

    private void enable(boolean on) {
        for (AudioEffect effect : effects()) {
            try {
                if (effect != null) {
                    effect.setEnabled(on);
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void applyBand(int band) {
        if (equalizer != null) {
            // Uses getBandLevel's mapped and clamped level, not the raw array entry.
            equalizer.setBandLevel((short) band, (short) getBandLevel(band));
        }
    }

    private void applyStrengths() {
        if (bassBoost != null && bassBoost.getStrengthSupported()) {
            // Strength 0..1 becomes 0..1000, e.g. 0.5 gives 500.
            bassBoost.setStrength((short) Math.round(current.bass * 1000));
        }
        if (virtualizer != null && virtualizer.getStrengthSupported()) {
            virtualizer.setStrength((short) Math.round(current.virtualizer * 1000));
        }
    }

    public int getBandCount() {
        return bandCount;
    }

    /** Bands run from minus this to this (millibels). */
    public int getMaxBandLevel() {
        return maxLevel;
    }

    /** A band's centre frequency in Hz, 0 if unknown. */
    public int getCenterFreq(int band) {
        try {
            // The Equalizer reports milliHertz, so dividing by 1000 gives Hz. A null equalizer
            // throws, which also returns 0.
            return equalizer.getCenterFreq((short) band) / 1000;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The current level of a band, in range; a preset of another band count is spread over the bands. */
    public int getBandLevel(int band) {
        int[] levels = current.bandLevels;
        int n = levels.length;
        // With the same count, the band is used as the index. Otherwise the band is scaled onto
        // the preset's range: with 10 levels over 5 bands, band 2 reads round(2*9/4f) = round(4.5)
        // = level 5. The max(1, ...) stops a single band from dividing by zero.
        int level = n == 0 ? 0 : levels[n == bandCount ? band
                : Math.round(band * (n - 1) / (float) Math.max(1, bandCount - 1))];
        return Math.max(-maxLevel, Math.min(maxLevel, level));
    }

    public void setBandLevel(int band, int level) {
        // createPreset returns a bandCount-long array of mapped levels, so a preset of another
        // size is resampled here; band must be below bandCount.
        int[] levels = createPreset().bandLevels;
        levels[band] = level;
        makeCustom();
        current.bandLevels = levels;
        change();
    }

    public float getBassStrength() {
        return current.bass;
    }

    public void setBassStrength(double strength) {
        makeCustom();
        // Clamped to 0..1, e.g. 1.3 becomes 1.
        current.bass = (float) Math.max(0d, Math.min(1d, strength));
        change();
    }

    public float getVirtualizerStrength() {
        return current.virtualizer;
    }

    public void setVirtualizerStrength(double strength) {
        makeCustom();
        current.virtualizer = (float) Math.max(0d, Math.min(1d, strength));
        change();
    }

    /** The reverb level: an index into the reverb names. */
    public void setReverbLevel(double level) {
        // The reverb level is a setting, not part of the preset, so it is truncated to int and
        // does not make the preset custom.
        settings.reverbLevel = (int) level;
        change();
    }

    public void setEnabled(boolean enabled, boolean save) {
        settings.effectEnabled = enabled;
        applyAll();
        // With save false, the switch acts on the effects but is not persisted.
        if (save) {
            save();
        }
    }

    private void change() {
        applyAll();
        save();
    }

    public EqualizerPreset getCurrentPreset() {
        return current;
    }

    /** A fresh, unsaved preset holding the current settings. */
    public EqualizerPreset createPreset() {
        // Levels come through getBandLevel, so the result always has bandCount entries, mapped and
        // clamped.
        int[] levels = new int[bandCount];
        for (int i = 0; i < bandCount; i++) {
            levels[i] = getBandLevel(i);
        }
        return new EqualizerPreset(null, levels, current.bass, current.virtualizer);
    }

    private void makeCustom() {
        // A stored or built-in preset is copied first; copy does not carry id or builtIn, so the
        // result counts as unsaved. An unsaved preset is renamed in place.
        if (current.id != 0 || current.builtIn) {
            current = copy(current);
        }
        current.name = context.getString(R.string.equalizer_custom);
    }

    /** Makes the preset current; a stored one is also written back (a rename). */
    public static void applyPreset(EqualizerPreset preset) {
        // getInstance here also attaches to the current session before the preset is used.
        if (preset.id > 0) {
            MusicDatabase.getInstance().savePreset(preset);
        }
        getInstance().use(preset);
    }

    public void savePreset(EqualizerPreset preset) {
        MusicDatabase.getInstance().savePreset(preset);
        use(preset);
    }

    private void use(EqualizerPreset preset) {
        // Works on a copy with its own band array, so later edits never change the caller's
        // preset. id and builtIn are set by hand because copy leaves them out.
        current = copy(preset);
        current.id = preset.id;
        current.builtIn = preset.builtIn;
        change();
    }

    /** Deletes a saved preset; the sound stays, as a custom one if it was current. */
    public void removePreset(EqualizerPreset preset) {
        MusicDatabase.getInstance().deletePreset(preset);
        // Only the settings are rewritten: the sound does not change, so nothing is reapplied to
        // the effects.
        if (preset.id == current.id) {
            makeCustom();
            save();
        }
    }

    /** Flat bands, no bass, virtualizer or reverb; the effect switch stays. */
    public void reset() {
        makeCustom();
        // Sets every band to 0 millibels (flat) at the current band count.
        current.bandLevels = new int[bandCount];
        current.bass = 0f;
        current.virtualizer = 0f;
        settings.reverbLevel = 0;
        change();
    }

    private static EqualizerPreset copy(EqualizerPreset preset) {
        return new EqualizerPreset(preset.name, preset.bandLevels.clone(), preset.bass, preset.virtualizer);
    }
}
