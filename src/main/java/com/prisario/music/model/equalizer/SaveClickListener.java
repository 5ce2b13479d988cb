/*
 * Confirms saving a preset under a typed name. The checks match renaming: an invalid name or one
 * the database already holds produces a toast and returns without dismissing. Otherwise the dialog
 * closes, the preset takes the name, the model saves it and the activity shows the name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.MusicDatabase;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtil;
import samsung.stylepro.music.playernew.musicfree.musicplay.R;

final class SaveClickListener implements DialogInterface.OnClickListener {
    final EqualizerController controller;
    private final EditText input;
    private final EqualizerPreset preset;

    SaveClickListener(EqualizerController controller, EditText input, EqualizerPreset preset) {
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
        preset.name = name;
        controller.manager.savePreset(preset);
        // Unlike rename, the label is set straight from the typed name instead of being read back
        // from the model.
        controller.activity.updatePresetName(name);
        ToastUtil.show(controller.activity, R.string.equize_save_success);
    }
}
