package com.prisario.music.equalizer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.dialog.MoreMenuPopup2;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private ActivityEqualizer a;

    private ActivityEqualizer open() {
        a = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        return a;
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Equalizer eq() throws Exception {
        return (Equalizer) field(EqualizerModel.getInstance(), "equalizer");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void pick(int button, int... items) {
        if (button != 0) {
            a.findViewById(button).performClick();
        }
        for (int item : items) {
            find(dialog(), ListView.class).performItemClick(null, item, item);
        }
    }

    private static void type(String text) {
        find(dialog(), EditText.class).setText(text);
        ViewGroup buttons = (ViewGroup) find(dialog(), Button.class).getParent();
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    private CharSequence text(int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    private SeekBar bar(int id) {
        return id < 10 ? (SeekBar) ((ViewGroup) a.findViewById(R.id.equalizer_bands)).getChildAt(id * 2 + 1)
                : (SeekBar) a.findViewById(id);
    }

    private static void opens(Activity from) {
        assertEquals(ActivityEqualizer.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensFromMenuPopupsAndPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_equalizer).performClick();
        opens(main);
        View item = new View(main);
        item.setId(R.id.more_equalizer);
        new MoreMenuPopup2(main, -6).onClick(item);
        opens(main);
        new MoreMenuPopup(main, null).onClick(item);
        opens(main);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        player.findViewById(R.id.music_play_control_equalizer).performClick();
        opens(player);
    }

    @Test
    public void switchBandBassVirtualizerVolumeReachModelAndDevice() throws Exception {
        open().findViewById(R.id.equalizer_switch).performClick();
        EqualizerModel model = EqualizerModel.getInstance();
        assertTrue(model.settings.isEffectEnabled() && eq().getEnabled());
        a.onProgressChanged(bar(2), 750, true);
        assertEquals(750, model.getBandLevel(2));
        assertEquals(750, eq().getBandLevel((short) 2));
        a.onProgressChanged(bar(R.id.equalizer_bass), 600, true);
        a.onProgressChanged(bar(R.id.equalizer_virtualizer), 300, true);
        a.onProgressChanged(bar(R.id.equalizer_volume), 500, true);
        assertEquals(0.6f, model.getBassStrength(), 0.001f);
        assertEquals(0.3f, model.getVirtualizerStrength(), 0.001f);
        assertEquals(7, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(3));
        assertEquals(a.getString(R.string.equalizer_custom), text(R.id.equalizer_preset_name));
        a.findViewById(R.id.equalizer_switch).performClick();
        assertFalse(model.settings.isEffectEnabled() || eq().getEnabled());
    }

    @Test
    public void presetSetsBandsAndNameAndReverbIsPicked() throws Exception {
        open();
        pick(R.id.equalizer_presets, 9);
        assertEquals("Rock", text(R.id.equalizer_preset_name));
        assertEquals(467, bar(2).getProgress());
        assertEquals(-100, eq().getBandLevel((short) 2));
        pick(R.id.equalizer_reverb_layout, 3);
        assertEquals(a.getResources().getStringArray(R.array.reverb_names)[3], text(R.id.equalizer_reverb));
        assertEquals(3, ((PresetReverb) field(EqualizerModel.getInstance(), "presetReverb")).getPreset());
    }

    @Test
    public void saveRefusesBlankAndTakenNamesThenRenameAndDelete() {
        open().findViewById(R.id.equalizer_save).performClick();
        type(" ");
        assertEquals(a.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
        type("Rock");
        assertEquals(a.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        type("Mine");
        assertEquals("Mine", text(R.id.equalizer_preset_name));
        MusicDatabase db = MusicDatabase.getInstance();
        pick(R.id.equalizer_edit, 10, 0);
        type("Ours");
        assertTrue(db.nameExists("Ours") && !db.nameExists("Mine"));
        pick(R.id.equalizer_edit, 10, 1);
        assertEquals(10, db.getPresets().size());
    }

    @Test
    public void playerSpectrumRunsOnlyWhileShown() throws Exception {
        ActivityController<MusicPlayActivity> c = Robolectric.buildActivity(MusicPlayActivity.class).setup();
        Visualizer v = (Visualizer) field(field(c.get().findViewById(R.id.music_play_visualizer), "spectrum"), "visualizer");
        assertTrue(v.getEnabled());
        c.pause();
        assertFalse(v.getEnabled());
        c.resume();
        assertTrue(v.getEnabled());
    }

    @Test
    public void volumeRatioSetsSliderAndPresetLevelsSpreadAndClamp() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(3, 7, 0);
        open();
        assertEquals(467, bar(R.id.equalizer_volume).getProgress());
        EqualizerModel.applyPreset(new EqualizerPreset("x", new int[]{-2000, 0, 600}, 0f, 0f));
        int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            bands[i] = EqualizerModel.getInstance().getBandLevel(i);
        }
        assertArrayEquals(new int[]{-1500, 0, 0, 600, 600}, bands);
    }
}
