package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/**
 * A click in the reverb menu: the position is the reverb level. The screen then shows the new
 * reverb name.
 */
final class ReverbMenuClickListener implements AdapterView.OnItemClickListener {

    private final EqualizerController controller;
    private final MenuDialogParams menuDialog;
    private final List names;

    ReverbMenuClickListener(EqualizerController controller, MenuDialogParams menuDialog, List names) {
        this.controller = controller;
        this.menuDialog = menuDialog;
        this.names = names;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MenuDialog.dismiss(controller.activity, menuDialog);
        if (position >= 0 && position < names.size()) {
            controller.setReverbLevel(position);
            controller.activity.updatePresetName(controller.getCurrentPreset().name);
        }
    }
}
