package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;

import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/**
 * The sound effects of the player: an Equalizer, BassBoost, Virtualizer and PresetReverb on the
 * player's audio session, and the settings behind them (effect on/off, reverb level and the current
 * preset: band levels in millibels, bass and virtualizer strength 0..1), kept in
 * SharedPreferences across restarts. Changing a band, the bass or the virtualizer by hand makes
 * the current preset a custom one.
 */
public final class EqualizerModel {

    /** Band range used when the device gives no Equalizer (millibels, +-15 dB). */
    static final int DEFAULT_MAX_BAND_LEVEL = 1500;
    static final int DEFAULT_BAND_COUNT = 5;
    private static final String PREFS = "equalizer";
    private static final int STRENGTH_MAX = 1000;

    private static EqualizerModel instance;

    /** The effect switch and the reverb level. */
    public final Settings settings;

    private final Context context;
    private final SharedPreferences prefs;
    private EqualizerPreset current;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;
    private int sessionId = -1;
    private boolean available = true;

    /**
     * The effect switch and the reverb level (index into the reverb names: 0 none, then small
     * room, medium room, large room, medium hall, large hall, plate).
     */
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
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        settings = new Settings();
        settings.effectEnabled = prefs.getBoolean("enabled", false);
        settings.reverbLevel = prefs.getInt("reverb", 0);
        current = loadCurrent();
    }

    /**
     * The shared model, its effects attached to the player's current audio session (re-attached
     * when the session changed) and set from the kept settings.
     */
    public static synchronized EqualizerModel getInstance() {
        Context app = MyApplication.instance;
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.release();
            }
            instance = new EqualizerModel(app);
        }
        instance.attach();
        return instance;
    }

    private EqualizerPreset loadCurrent() {
        if (prefs.contains("preset_levels")) {
            EqualizerPreset preset = new EqualizerPreset(prefs.getString("preset_name", null),
                    parseLevels(prefs.getString("preset_levels", "")),
                    prefs.getFloat("preset_bass", 0f), prefs.getFloat("preset_virtualizer", 0f));
            preset.id = prefs.getInt("preset_id", 0);
            preset.builtIn = prefs.getBoolean("preset_builtin", false);
            return preset;
        }
        // First start: the first built-in preset, or flat.
        List<EqualizerPreset> effects = MusicDatabase.getInstance().getEffectList();
        if (!effects.isEmpty()) {
            return copy(effects.get(0));
        }
        return new EqualizerPreset(context.getString(R.string.equalizer_custom), new int[DEFAULT_BAND_COUNT], 0f, 0f);
    }

    private void saveSettings() {
        prefs.edit()
                .putBoolean("enabled", settings.effectEnabled)
                .putInt("reverb", settings.reverbLevel)
                .putString("preset_name", current.name)
                .putString("preset_levels", joinLevels(current.bandLevels))
                .putFloat("preset_bass", current.bass)
                .putFloat("preset_virtualizer", current.virtualizer)
                .putInt("preset_id", current.id)
                .putBoolean("preset_builtin", current.builtIn)
                .apply();
    }

    // ------------------------------------------------------------------ device effects

    private void attach() {
        int session = MyApplication.instance.getPlayQueue().getAudioSessionId();
        if (session == sessionId && (equalizer != null || !available)) {
            return;
        }
        releaseEffects();
        sessionId = session;
        try {
            equalizer = new Equalizer(0, session);
            available = true;
        } catch (RuntimeException e) {
            equalizer = null;
            available = false;
        } catch (UnsatisfiedLinkError e) {
            equalizer = null;
            available = false;
        }
        try {
            bassBoost = new BassBoost(0, session);
        } catch (RuntimeException e) {
            bassBoost = null;
        } catch (UnsatisfiedLinkError e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, session);
        } catch (RuntimeException e) {
            virtualizer = null;
        } catch (UnsatisfiedLinkError e) {
            virtualizer = null;
        }
        try {
            presetReverb = new PresetReverb(0, session);
        } catch (RuntimeException e) {
            presetReverb = null;
        } catch (UnsatisfiedLinkError e) {
            presetReverb = null;
        }
        applyAll();
    }

    /**
     * Whether the device gave the equalizer; false shows the failed tip on the equalizer screen.
     */
    public boolean isEffectAvailable() {
        return available;
    }

    private void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (presetReverb != null) {
            presetReverb.release();
            presetReverb = null;
        }
    }

    private void release() {
        releaseEffects();
        sessionId = -1;
    }

    // Sets every device effect from the settings.
    private void applyAll() {
        boolean on = settings.effectEnabled;
        for (int band = 0; band < getBandCount(); band++) {
            applyBand(band);
        }
        applyStrength(bassBoost, current.bass);
        applyStrength(virtualizer, current.virtualizer);
        applyReverb();
        setEffectEnabled(equalizer, on);
        setEffectEnabled(bassBoost, on);
        setEffectEnabled(virtualizer, on);
        setEffectEnabled(presetReverb, on);
    }

    private static void setEffectEnabled(android.media.audiofx.AudioEffect effect, boolean on) {
        if (effect != null) {
            try {
                effect.setEnabled(on);
            } catch (RuntimeException ignored) {
                // Another app has control of the effect.
            }
        }
    }

    private void applyBand(int band) {
        if (equalizer == null) {
            return;
        }
        try {
            equalizer.setBandLevel((short) band, (short) getBandLevel(band));
        } catch (RuntimeException ignored) {
        }
    }

    private static void applyStrength(android.media.audiofx.AudioEffect effect, float strength) {
        short value = (short) Math.round(strength * STRENGTH_MAX);
        try {
            if (effect instanceof BassBoost && ((BassBoost) effect).getStrengthSupported()) {
                ((BassBoost) effect).setStrength(value);
            } else if (effect instanceof Virtualizer && ((Virtualizer) effect).getStrengthSupported()) {
                ((Virtualizer) effect).setStrength(value);
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void applyReverb() {
        if (presetReverb != null) {
            try {
                presetReverb.setPreset((short) settings.reverbLevel);
            } catch (RuntimeException ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ bands

    /**
     * The number of bands of the device's equalizer (5 without one).
     */
    public int getBandCount() {
        if (equalizer != null) {
            try {
                return equalizer.getNumberOfBands();
            } catch (RuntimeException ignored) {
            }
        }
        return DEFAULT_BAND_COUNT;
    }

    /**
     * The highest band level in millibels; bands run from minus this to this.
     */
    public int getMaxBandLevel() {
        if (equalizer != null) {
            try {
                short[] range = equalizer.getBandLevelRange();
                int max = Math.max(Math.abs(range[0]), Math.abs(range[1]));
                if (max > 0) {
                    return max;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return DEFAULT_MAX_BAND_LEVEL;
    }

    /**
     * The centre frequency of a band in Hz, 0 if unknown.
     */
    public int getCenterFreq(int band) {
        if (equalizer != null) {
            try {
                return equalizer.getCenterFreq((short) band) / 1000;
            } catch (RuntimeException ignored) {
            }
        }
        return 0;
    }

    /**
     * The current preset's level of a band in millibels, within the device's range. A preset made
     * for another number of bands is spread over this device's bands.
     */
    public int getBandLevel(int band) {
        int[] levels = current.bandLevels;
        if (levels == null || levels.length == 0) {
            return 0;
        }
        int count = getBandCount();
        int index = levels.length == count || count <= 1 ? band
                : Math.round(band * (levels.length - 1) / (float) (count - 1));
        int level = index < levels.length ? levels[index] : 0;
        int max = getMaxBandLevel();
        return Math.max(-max, Math.min(max, level));
    }

    /**
     * Sets one band (millibels, clamped to the range); the current preset becomes custom.
     */
    public void setBandLevel(int band, int level) {
        int count = getBandCount();
        if (band < 0 || band >= count) {
            return;
        }
        int[] levels = new int[count];
        for (int i = 0; i < count; i++) {
            levels[i] = getBandLevel(i);
        }
        int max = getMaxBandLevel();
        levels[band] = Math.max(-max, Math.min(max, level));
        makeCustom();
        current.bandLevels = levels;
        applyBand(band);
        saveSettings();
    }

    // ------------------------------------------------------------------ bass, virtualizer, reverb

    public float getBassStrength() {
        return current.bass;
    }

    /**
     * Bass boost strength 0..1; the current preset becomes custom.
     */
    public void setBassStrength(double strength) {
        makeCustom();
        current.bass = clamp01(strength);
        applyStrength(bassBoost, current.bass);
        saveSettings();
    }

    public float getVirtualizerStrength() {
        return current.virtualizer;
    }

    /**
     * Virtualizer strength 0..1; the current preset becomes custom.
     */
    public void setVirtualizerStrength(double strength) {
        makeCustom();
        current.virtualizer = clamp01(strength);
        applyStrength(virtualizer, current.virtualizer);
        saveSettings();
    }

    /**
     * The reverb level (an index into the reverb names, whole number; 0 none .. 6 plate).
     */
    public void setReverbLevel(double level) {
        settings.reverbLevel = Math.max(0, Math.min(PresetReverb.PRESET_PLATE, (int) level));
        applyReverb();
        saveSettings();
    }

    private static float clamp01(double value) {
        return (float) Math.max(0d, Math.min(1d, value));
    }

    // ------------------------------------------------------------------ switch

    /**
     * Turns the effects on or off; save keeps the choice across restarts.
     */
    public void setEnabled(boolean enabled, boolean save) {
        settings.effectEnabled = enabled;
        if (enabled) {
            // Levels set while off reach the device now.
            applyAll();
        } else {
            setEffectEnabled(equalizer, false);
            setEffectEnabled(bassBoost, false);
            setEffectEnabled(virtualizer, false);
            setEffectEnabled(presetReverb, false);
        }
        if (save) {
            saveSettings();
        }
    }

    // ------------------------------------------------------------------ presets

    /**
     * The settings now in use as a preset (its name is the chosen preset's, or "custom" after a
     * change by hand).
     */
    public EqualizerPreset getCurrentPreset() {
        return current;
    }

    /**
     * A fresh, unsaved preset holding the current band levels, bass and virtualizer.
     */
    public EqualizerPreset createPreset() {
        int count = getBandCount();
        int[] levels = new int[count];
        for (int i = 0; i < count; i++) {
            levels[i] = getBandLevel(i);
        }
        return new EqualizerPreset(null, levels, current.bass, current.virtualizer);
    }

    private void makeCustom() {
        if (current.id != 0 || current.builtIn) {
            current = copy(current);
            current.id = 0;
            current.builtIn = false;
        }
        current.name = context.getString(R.string.equalizer_custom);
    }

    /**
     * Makes the preset the current one and sets its levels on the device. A stored preset is also
     * written back (this is how a rename is kept).
     */
    public static void applyPreset(EqualizerPreset preset) {
        EqualizerModel model = getInstance();
        if (preset.id > 0) {
            MusicDatabase.getInstance().savePreset(preset);
        }
        model.current = copy(preset);
        model.applyAll();
        model.saveSettings();
    }

    /**
     * Stores the preset (named by the save dialog) and makes it the current one.
     */
    public void savePreset(EqualizerPreset preset) {
        MusicDatabase.getInstance().savePreset(preset);
        current = copy(preset);
        applyAll();
        saveSettings();
    }

    /**
     * Deletes a saved preset; if it was the current one the sound stays and the current preset
     * becomes custom.
     */
    public void removePreset(EqualizerPreset preset) {
        MusicDatabase.getInstance().deletePreset(preset);
        if (preset.id != 0 && preset.id == current.id) {
            makeCustom();
            saveSettings();
        }
    }

    /**
     * Flat bands, no bass, virtualizer or reverb. The current preset becomes the built-in flat one
     * if there is one, else custom. The effect switch stays as it is.
     */
    public void reset() {
        EqualizerPreset flat = null;
        for (EqualizerPreset preset : MusicDatabase.getInstance().getEffectList()) {
            if (isFlat(preset)) {
                flat = preset;
                break;
            }
        }
        if (flat != null) {
            current = copy(flat);
        } else {
            makeCustom();
            current.bandLevels = new int[getBandCount()];
            current.bass = 0f;
            current.virtualizer = 0f;
        }
        settings.reverbLevel = 0;
        applyAll();
        saveSettings();
    }

    private static boolean isFlat(EqualizerPreset preset) {
        if (preset.bass != 0f || preset.virtualizer != 0f) {
            return false;
        }
        for (int level : preset.bandLevels) {
            if (level != 0) {
                return false;
            }
        }
        return true;
    }

    private static EqualizerPreset copy(EqualizerPreset preset) {
        int[] levels = preset.bandLevels == null ? new int[0] : preset.bandLevels.clone();
        EqualizerPreset copy = new EqualizerPreset(preset.name, levels, preset.bass, preset.virtualizer);
        copy.id = preset.id;
        copy.builtIn = preset.builtIn;
        return copy;
    }

    private static String joinLevels(int[] levels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; levels != null && i < levels.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(levels[i]);
        }
        return sb.toString();
    }

    private static int[] parseLevels(String text) {
        if (text == null || text.isEmpty()) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] levels = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                levels[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                levels[i] = 0;
            }
        }
        return levels;
    }
}
