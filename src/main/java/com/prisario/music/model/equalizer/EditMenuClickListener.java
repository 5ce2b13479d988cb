/*
 * Handles a tap in the edit menu built by EqualizerController.showEditMenu for one preset. The
 * menu is always closed first. Position 0 opens the rename dialog. Position 1, which exists only
 * when the menu was built with delete shown, removes the preset through the model, shows a toast
 * and refreshes the activity's label.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;
import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class EditMenuClickListener implements AdapterView.OnItemClickListener {

    final EqualizerController controller;
    private final MenuDialogParams menuDialog;
    private final EqualizerPreset preset;

    EditMenuClickListener(EqualizerController controller, MenuDialogParams menuDialog, EqualizerPreset preset) {
        this.controller = controller;
        this.menuDialog = menuDialog;
        this.preset = preset;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuDialog.dismiss(controller.activity, menuDialog);
        if (position == 0) {
            controller.showRenameDialog(preset);
        } else {
            if (position == 1) {
                controller.manager.removePreset(preset);
                ToastUtil.show(controller.activity, R.string.equize_edit_delete_success);
                // The name is read after removal, so the activity shows whichever preset the model
                // reports as current once this one is gone.
                controller.activity.updatePresetName(controller.manager.getCurrentPreset().name);
            }
        }
    }
}
