/*
 * Connects the equalizer screen to the shared EqualizerModel singleton and to the system music
 * stream volume. Getters turn model and volume values into what the UI shows, and setters turn
 * slider fractions back into model units or volume steps. The show methods build styled menus and
 * dialogs and give each one a listener that holds this controller. Those listeners reach the
 * activity and the model through this controller's package-level fields. The reverb name array
 * loaded at construction is indexed by the model's reverb level.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EqualizerController {

    /**
     * Package-visible together with manager so the menu and dialog listeners in this package can
     * update the screen and the model directly.
     */
    ActivityEqualizer activity;
    EqualizerModel manager;
    private AudioManager audioManager;
    /**
     * Read once in the constructor and used as the 1.0 point for both volume conversions below.
     */
    private int maxVolume;
    /**
     * Reverb display names in array order; a model reverb level is used directly as an index into
     * this array.
     */
    private String[] names;

    public EqualizerController(ActivityEqualizer activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        manager = EqualizerModel.getInstance();
        names = activity.getResources().getStringArray(samsung.stylepro.music.playernew.musicfree.musicplay.R.array.reverb_names);
    }

    public boolean isEffectEnabled() {
        return manager.settings.isEffectEnabled();
    }

    // Band levels run from -max to +max, so the full range is twice the maximum.
    public int getBandRange() {
        return manager.getMaxBandLevel() * 2;
    }

    /**
     * Returns the reverb name for the current reverb level, not an equalizer preset name; a level
     * outside the array bounds throws ArrayIndexOutOfBoundsException.
     */
    public String getCurrentPresetName() {
        return names[manager.settings.getReverbLevel()];
    }

    public EqualizerPreset getCurrentPreset() {
        return manager.getCurrentPreset();
    }

    public float getBassStrength() {
        return manager.getBassStrength();
    }

    public float getVirtualizerStrength() {
        return manager.getVirtualizerStrength();
    }

    public float getVolumeRatio() {
        // The cast happens before the division so the result is fractional, e.g. volume 7 with a
        // maximum of 15 gives about 0.467 instead of 0.
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
    }

    public void setEnabled(boolean enabled) {
        manager.setEnabled(enabled, true);
    }

    public void setVolume(float volume) {
        // Expects a fraction from 0 to 1, and the product is truncated toward zero, so with a
        // maximum of 15 a fraction of 0.5 sets step 7; flags 0 asks for no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * volume), 0);
    }

    public void setBandLevel(int band, float level) {
        // Maps a slider fraction from 0 to 1 onto the range -max to +max; with a maximum of 1500,
        // level 0.25 gives (int)(3000 * 0.25) - 1500 = -750, and 0.5 gives 0.
        manager.setBandLevel(band, (int) (getBandRange() * level) - manager.getMaxBandLevel());
    }

    public void setBassStrength(double strength) {
        manager.setBassStrength(strength);
    }

    public void setReverbLevel(double level) {
        manager.setReverbLevel(level);
    }

    public void applyPreset(EqualizerPreset preset) {
        EqualizerModel.applyPreset(preset);
    }

    public void reset() {
        manager.reset();
    }

    // Builds the styled list popup shared by the equalizer menus.
    private MenuDialogParams createMenu(String menuName, List items) {
        // The menu fills the screen width and wraps its height, and text sizes are converted from
        // dp to pixels for the device density; callers set the click listener and, if needed,
        // selectedIndex before showing it.
        MenuDialogParams dialog = new MenuDialogParams();
        dialog.width = ScreenUtil.getScreenWidth(activity);
        dialog.items = items;
        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.titleTextSize = DensityUtil.dp2px(activity, 20F);
        dialog.itemTextSize = DensityUtil.dp2px(activity, 16F);
        dialog.buttonTextSize = DensityUtil.dp2px(activity, 16F);
        dialog.dividerHeight = 0;
        dialog.itemTextColor = 0xFF666666;
        dialog.selectedItemTextColor = 0xFF1A9EF1;
        dialog.cancelable = true;
        dialog.canceledOnTouchOutside = true;
        dialog.dimAmount = 0.35f;
        dialog.positiveButtonBackground = ColorUtil.createSelector(0, 0x1A1A9EF1);
        dialog.positiveButtonTextColor = 0xFF1A9EF1;
        dialog.negativeButtonBackground = ColorUtil.createSelector(0, 0x1A1A9EF1);
        dialog.negativeButtonTextColor = 0xFF1A9EF1;
        dialog.titleColor = 0xFF000000;
        dialog.background = this.activity.getResources()
                .getDrawable(samsung.stylepro.music.playernew.musicfree.musicplay.R.drawable.popup_menu_bg);
        dialog.title = menuName;
        return dialog;
    }

    // Builds the styled message/input dialog shared by the equalizer prompts.
    private CommonDialogParams createDialog() {
        // Same look as createMenu but with no title, items or buttons; each caller fills in the
        // title, the message or content view and the button listeners.
        CommonDialogParams dialog = new CommonDialogParams();
        dialog.width = ScreenUtil.getScreenWidth(activity);
        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.cancelable = true;
        dialog.titleTextSize = DensityUtil.dp2px(activity, 20F);
        dialog.messageTextSize = DensityUtil.dp2px(activity, 16F);
        dialog.buttonTextSize = DensityUtil.dp2px(activity, 16F);
        dialog.canceledOnTouchOutside = true;
        dialog.dimAmount = 0.35f;
        dialog.messageColor = 0xFF666666;
        dialog.positiveButtonBackground = ColorUtil.createSelector(0, 0x1A1A9EF1);
        dialog.positiveButtonTextColor = 0xFF1A9EF1;
        dialog.negativeButtonBackground = ColorUtil.createSelector(0, 0x1A1A9EF1);
        dialog.negativeButtonTextColor = 0xFF1A9EF1;
        dialog.titleColor = 0xFF000000;
        dialog.background = this.activity.getResources()
                .getDrawable(samsung.stylepro.music.playernew.musicfree.musicplay.R.drawable.popup_menu_bg);
        return dialog;
    }

    public void showPresetMenu() {
        // The names are added in the same order as the preset list, and that list is passed to the
        // click listener, so a tapped position maps back to its preset by index.
        ArrayList presets = MusicDatabase.getInstance().getPresets();
        List presetNames = new ArrayList<>(presets.size());
        for (int i = 0; i < presets.size(); i++) {
            presetNames.add(((EqualizerPreset) presets.get(i)).name);
        }
        MenuDialogParams menuDialog = createMenu(
                activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_edit),
                presetNames);
        menuDialog.onItemClickListener = new PresetMenuClickListener(this, menuDialog, presets);
        MenuDialog.show(activity, menuDialog);
    }

    public void showReverbMenu() {
        // Uses the same reverb_names array as the names field, so a tapped position here equals
        // the reverb level that getCurrentPresetName later indexes.
        List list = Arrays.asList(activity.getResources().getStringArray(samsung.stylepro.music.playernew.musicfree.musicplay.R.array.reverb_names));
        MenuDialogParams menuDialog = createMenu(
                activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_reverb_msg),
                list);
        // Highlights the entry for the model's current reverb level.
        menuDialog.selectedIndex = manager.settings.getReverbLevel();
        menuDialog.onItemClickListener = new ReverbMenuClickListener(this, menuDialog, list);
        MenuDialog.show(activity, menuDialog);
    }

    public void showEffectMenu() {
        ArrayList presets = MusicDatabase.getInstance().getEffectList();
        List presetNames = new ArrayList<>(presets.size());
        String currentEffectName = manager.getCurrentPreset().name;
        // Stays 0 when no effect name matches the current preset's name or that name is null; when
        // several effects share the name, the last match wins because the loop does not stop.
        int selectedIndex = 0;
        for (int i = 0; i < presets.size(); i++) {
            presetNames.add(((EqualizerPreset) presets.get(i)).name);
            if (currentEffectName != null && currentEffectName.equals(((EqualizerPreset) presets.get(i)).name)) {
                selectedIndex = i;
            }
        }
        MenuDialogParams menuDialog = createMenu(
                activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_effect_msg),
                presetNames);
        // The listener also receives the index that was highlighted when the menu opened.
        menuDialog.onItemClickListener = new EffectMenuClickListener(this, selectedIndex, menuDialog, presets);
        menuDialog.selectedIndex = selectedIndex;
        MenuDialog.show(activity, menuDialog);
    }

    public void showFailedTip() {
        CommonDialogParams dialog = createDialog();
        dialog.title = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.help);
        dialog.message = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_failed_tip);
        // This tip has only a positive button, and its listener receives the dialog params.
        FailedTipClickListener onClickListener = new FailedTipClickListener(this, dialog);
        dialog.positiveText = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.ok);
        dialog.positiveListener = onClickListener;
        CommonDialog.show(activity, dialog);
    }

    protected void showEditMenu(EqualizerPreset preset, boolean showDelete) {
        // Rename is always item 0 and Delete, when included, is item 1; EditMenuClickListener maps
        // taps by these positions, so reordering the items here changes which action a tap runs.
        List items = new ArrayList<>(2);
        items.add(activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_edit_rename));
        if (showDelete) {
            items.add(activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_edit_delete));
        }
        MenuDialogParams dialog = createMenu(
                activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_edit),
                items);
        dialog.onItemClickListener = new EditMenuClickListener(this, dialog, preset);
        MenuDialog.show(activity, dialog);
    }

    protected void showRenameDialog(EqualizerPreset preset) {
        LayoutInflater inflater = activity.getLayoutInflater();
        EditText input = (EditText) inflater.inflate(
                samsung.stylepro.music.playernew.musicfree.musicplay.R.layout.layout_edittext, null);
        input.setText(preset.name);
        // Puts the cursor at the end of the current name so typing appends to it; a null name
        // places it at 0.
        input.setSelection(preset.name != null ? preset.name.length() : 0);
        CommonDialogParams dialog = createDialog();
        dialog.title = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_edit_rename);
        dialog.contentView = input;
        // The OK listener validates the text and dismisses the dialog itself only when the name
        // passes its checks.
        RenameClickListener renameClickListener = new RenameClickListener(this, input, preset);
        RenameCancelListener renameCancelListener = new RenameCancelListener(this);
        dialog.positiveText = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.ok);
        dialog.positiveListener = renameClickListener;
        dialog.negativeText = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.cancel);
        dialog.negativeListener = renameCancelListener;
        CommonDialog.show(activity, dialog);
    }

    /**
     * Unlike rename, the input starts empty; on OK the typed name is assigned to the given preset,
     * which is then saved through the model.
     */
    public void showSaveDialog(EqualizerPreset preset) {
        LayoutInflater inflater = activity.getLayoutInflater();
        EditText input = (EditText) inflater.inflate(
                samsung.stylepro.music.playernew.musicfree.musicplay.R.layout.layout_edittext, null);
        CommonDialogParams dialog = createDialog();
        dialog.title = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.equize_save);
        dialog.contentView = input;
        SaveClickListener saveClickListener = new SaveClickListener(this, input, preset);
        SaveCancelListener saveCancelListener = new SaveCancelListener(this, dialog);
        dialog.positiveText = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.ok);
        dialog.positiveListener = saveClickListener;
        dialog.negativeText = activity.getString(samsung.stylepro.music.playernew.musicfree.musicplay.R.string.cancel);
        dialog.negativeListener = saveCancelListener;
        CommonDialog.show(activity, dialog);
    }
}
