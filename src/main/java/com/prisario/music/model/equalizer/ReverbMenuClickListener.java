/*
 * Handles a pick in the reverb menu: it closes the menu, passes the row position to the controller
 * as the reverb level and refreshes the shown preset name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/** A click in the reverb menu: the position is the reverb level. */
final class ReverbMenuClickListener implements AdapterView.OnItemClickListener {

    private final EqualizerController controller;
    private final MenuDialogParams menuDialog;

    ReverbMenuClickListener(EqualizerController controller, MenuDialogParams menuDialog, List names) {
        this.controller = controller;
        this.menuDialog = menuDialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MenuDialog.dismiss(controller.activity, menuDialog);
        // Rows map one to one to levels, so the menu order must match the order of the reverb
        // names.
        controller.setReverbLevel(position);
        controller.activity.updatePresetName(controller.getCurrentPreset().name);
    }
}
