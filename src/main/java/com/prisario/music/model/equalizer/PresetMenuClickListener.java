/*
 * Handles a pick in the preset list: the menu closes, the preset goes to the controller, and the
 * shown name is refreshed from the now-current preset. The edit menu then opens for that preset.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/** A click in the preset list: the preset applies, then its edit menu opens. */
final class PresetMenuClickListener implements AdapterView.OnItemClickListener {

    private final EqualizerController controller;
    private final MenuDialogParams menuDialog;
    private final List presets;

    PresetMenuClickListener(EqualizerController controller, MenuDialogParams menuDialog, List presets) {
        this.controller = controller;
        this.menuDialog = menuDialog;
        this.presets = presets;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MenuDialog.dismiss(controller.activity, menuDialog);
        EqualizerPreset preset = (EqualizerPreset) presets.get(position);
        controller.applyPreset(preset);
        controller.activity.updatePresetName(controller.getCurrentPreset().name);
        // The second argument is true only for presets that are not built in.
        controller.showEditMenu(preset, !preset.builtIn);
    }
}
