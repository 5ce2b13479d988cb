/*
 * Confirms a preset rename from the text field. A name that RingtoneUtil rejects, or one the
 * database already holds, produces a toast and returns without dismissing, so the dialog stays
 * open. Otherwise the dialog closes, the preset takes the new name, it is applied through
 * EqualizerModel, and the activity label is refreshed from the model's current preset.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;
import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class RenameClickListener implements DialogInterface.OnClickListener {
    final EqualizerController controller;
    private final EditText input;
    private final EqualizerPreset preset;

    RenameClickListener(EqualizerController controller, EditText input, EqualizerPreset preset) {
        this.controller = controller;
        this.input = input;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        if (RingtoneUtil.isInvalidName(name)) {
            ToastUtil.show(controller.activity, R.string.equize_edit_input_error);
            return;
        }
        if (MusicDatabase.getInstance().nameExists(name)) {
            ToastUtil.show(controller.activity, R.string.name_exist);
            return;
        }
        dialog.dismiss();
        // The name is assigned before applyPreset so that the applied preset carries the new name.
        preset.name = name;
        EqualizerModel.applyPreset(preset);
        controller.activity.updatePresetName(controller.manager.getCurrentPreset().name);
        ToastUtil.show(controller.activity, R.string.equize_edit_rename_success);
    }
}
