/*
 * Drives the equalizer screen under Robolectric and checks that each control reaches both the
 * EqualizerModel singleton and the platform effect objects it holds. Helpers read private fields
 * by reflection and search the newest dialog's view tree depth first. Because of that, a dialog
 * helper only works after the click that opens its dialog. Each test builds a fresh
 * ActivityEqualizer through open().
 */
package com.prisario.music.equalizer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.audiofx.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.*;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.model.equalizer.EqualizerModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private ActivityEqualizer a;

    /**
     * Looks only at fields declared on the runtime class, so a field from a superclass throws
     * NoSuchFieldException. It is public because LyricsTest imports it.
     */
    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Reads a private effect object, such as "equalizer" or "presetReverb", from the model
     * singleton, so asserts see the device side.
     */
    private static Object device(String name) throws Exception {
        return field(EqualizerModel.getInstance(), name);
    }

    private void open() {
        a = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
    }

    /**
     * Pre-order depth-first search: returns v itself if it matches, otherwise the first match
     * among its children, or null if there is none.
     */
    private static <T extends View> T find(Class<T> type, View v) {
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(type, ((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    private static <T extends View> T find(Class<T> type) {
        // Always searches the most recently shown dialog, so it fails if no dialog has been shown
        // yet.
        return find(type, ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    // Clicks the view, then the items of the menus it opens.
    private void click(int id, int... items) {
        a.findViewById(id).performClick();
        for (int item : items) {
            // Each press goes to the first ListView of the newest dialog, so successive items walk
            // through menus that open one after another; the position doubles as the id.
            find(ListView.class).performItemClick(null, item, item);
        }
    }

    private static void type(String name) {
        find(EditText.class).setText(name);
        // Presses the last child of the row that holds the first Button.
        ViewGroup buttons = (ViewGroup) find(Button.class).getParent();
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private SeekBar bar(int id) {
        // Values below 9 are band indexes, because resource ids are far larger. Band sliders sit
        // at odd child positions, so band 2 is child 5.
        return (SeekBar) (id < 9 ? ((ViewGroup) a.findViewById(R.id.equalizer_bands)).getChildAt(id * 2 + 1) : a.findViewById(id));
    }

    @Test
    public void opensFromMenuPopupsAndPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_equalizer).performClick();
        View item = new View(main);
        item.setId(R.id.more_equalizer);
        new SetMoreMenuPopup(main, -6).onClick(item);
        new MoreMenuPopup(main, null).onClick(item);
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        player.findViewById(R.id.music_play_control_equalizer).performClick();
        // getNextStartedActivity pops launches in order: main three times (menu button and two
        // popups), then the player once.
        for (Activity from : new Activity[]{main, main, main, player}) {
            assertEquals(ActivityEqualizer.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void switchBandBassVirtualizerVolumeReachModelAndDevice() throws Exception {
        open();
        click(R.id.equalizer_switch);
        EqualizerModel model = EqualizerModel.getInstance();
        Equalizer eq = (Equalizer) device("equalizer");
        assertTrue(model.settings.isEffectEnabled() && eq.getEnabled());
        a.onProgressChanged(bar(2), 750, true);
        assertEquals(750, model.getBandLevel(2));
        assertEquals(750, eq.getBandLevel((short) 2));
        a.onProgressChanged(bar(R.id.equalizer_bass), 600, true);
        a.onProgressChanged(bar(R.id.equalizer_virtualizer), 300, true);
        a.onProgressChanged(bar(R.id.equalizer_volume), 500, true);
        assertEquals(0.9f, model.getBassStrength() + model.getVirtualizerStrength(), 0.001f);
        // Stream 3 is AudioManager.STREAM_MUSIC; slider value 500 is expected to give volume 7.
        assertEquals(7, ((AudioManager) a.getSystemService("audio")).getStreamVolume(3));
        assertEquals(a.getString(R.string.equalizer_custom), text(R.id.equalizer_preset_name));
        click(R.id.equalizer_switch);
        assertFalse(model.settings.isEffectEnabled() || eq.getEnabled());
    }

    @Test
    public void presetSetsBandsAndNameAndReverbIsPicked() throws Exception {
        open();
        click(R.id.equalizer_presets, 9);
        assertEquals("Rock", text(R.id.equalizer_preset_name));
        // Device level -100 shows as slider progress 467, so the slider scale differs from the
        // device scale.
        assertEquals(467, bar(2).getProgress());
        assertEquals(-100, ((Equalizer) device("equalizer")).getBandLevel((short) 2));
        click(R.id.equalizer_reverb_layout, 3);
        assertEquals(a.getResources().getStringArray(R.array.reverb_names)[3], text(R.id.equalizer_reverb));
        assertEquals(3, ((PresetReverb) device("presetReverb")).getPreset());
    }

    @Test
    public void saveRefusesBlankAndTakenNamesThenRenameAndDelete() {
        open();
        click(R.id.equalizer_save);
        type(" ");
        assertEquals(a.getString(R.string.equize_edit_input_error), ShadowToast.getTextOfLatestToast());
        type("Rock");
        assertEquals(a.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
        type("Mine");
        assertEquals("Mine", text(R.id.equalizer_preset_name));
        MusicDatabase db = MusicDatabase.getInstance();
        // Item 10 is the preset just saved, after the ten listed before it. The next pick, 0 or 1,
        // chooses rename or delete in the menu that opens.
        click(R.id.equalizer_edit, 10, 0);
        type("Ours");
        assertTrue(db.nameExists("Ours") && !db.nameExists("Mine"));
        click(R.id.equalizer_edit, 10, 1);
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
        open();
        ((AudioManager) a.getSystemService("audio")).setStreamVolume(3, 7, 0);
        // Reset reads the current stream volume back into the slider, so volume 7 shows as 467.
        click(R.id.equalizer_reset);
        assertEquals(467, bar(R.id.equalizer_volume).getProgress());
        // Three levels are spread over five bands and clamped: -2000 becomes -1500, and 0 and 600
        // each fill two bands.
        EqualizerModel.applyPreset(new EqualizerPreset("x", new int[]{-2000, 0, 600}, 0f, 0f));
        int[] bands = new int[5];
        for (int i = 0; i < 5; i++) {
            bands[i] = EqualizerModel.getInstance().getBandLevel(i);
        }
        assertArrayEquals(new int[]{-1500, 0, 0, 600, 600}, bands);
    }
}
