/*
 * Handles a pick in the effect menu: the menu closes, the chosen preset goes to the controller,
 * and the activity then shows the name of whatever preset is current afterwards. Picking the row
 * already marked as selected does nothing when that row is the stored preset already in use.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/** A click in the effect menu: the picked preset applies and its name shows. */
final class EffectMenuClickListener implements AdapterView.OnItemClickListener {

    private final EqualizerController controller;
    private final int selectedIndex;
    private final MenuDialogParams menuDialog;
    private final List presets;

    EffectMenuClickListener(EqualizerController controller, int selectedIndex, MenuDialogParams menuDialog,
            List presets) {
        this.controller = controller;
        this.selectedIndex = selectedIndex;
        this.menuDialog = menuDialog;
        this.presets = presets;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MenuDialog.dismiss(controller.activity, menuDialog);
        EqualizerPreset preset = (EqualizerPreset) presets.get(position);
        EqualizerPreset current = controller.getCurrentPreset();
        // Skipped only when all three hold: same row as the marked one, a stored current preset
        // (id not 0), and matching ids. An unsaved or edited current preset is always reapplied.
        if (position == selectedIndex && current.id != 0 && current.id == preset.id) {
            return;
        }
        controller.applyPreset(preset);
        controller.activity.updatePresetName(controller.getCurrentPreset().name);
    }
}
