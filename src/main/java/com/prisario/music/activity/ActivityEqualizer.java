/*
 * Builds the equalizer screen: one slider per band that EqualizerModel reports, plus bass,
 * virtualizer and volume sliders. It also has an on/off switch and buttons that open
 * EqualizerController's menus and dialogs. Every slider runs from 0 to STEPS, and a user's move is
 * divided by STEPS into a fraction for the controller or model. updatePresetName pulls all values
 * back into the controls; because onProgressChanged handles only user moves, those updates are not
 * written back. The band bars are created in onCreate before updatePresetName walks bandBars.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.model.equalizer.EqualizerController;
import com.prisario.music.model.equalizer.EqualizerModel;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

/** The equalizer screen; slider positions go to the EqualizerController as fractions 0..1. */
public final class ActivityEqualizer extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Range of every slider; 1000 steps gives fractions in steps of 0.001.
     */
    static final int STEPS = 1000;

    private EqualizerController controller;
    private EqualizerModel model;
    private CheckBox effectSwitch;
    private TextView presetName;
    private TextView reverbName;
    private LinearLayout bandLayout;
    /**
     * Starts empty, so code that loops over the bars works even before createBandBars has run.
     */
    private SeekBar[] bandBars = new SeekBar[0];
    private SeekBar bassBar;
    private SeekBar virtualizerBar;
    private SeekBar volumeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        setActionBarHeight(findViewById(R.id.equalizer_title_bar));
        controller = new EqualizerController(this);
        model = EqualizerModel.getInstance();
        effectSwitch = (CheckBox) findViewById(R.id.equalizer_switch);
        presetName = (TextView) findViewById(R.id.equalizer_preset_name);
        reverbName = (TextView) findViewById(R.id.equalizer_reverb);
        bandLayout = (LinearLayout) findViewById(R.id.equalizer_bands);
        bassBar = (SeekBar) findViewById(R.id.equalizer_bass);
        virtualizerBar = (SeekBar) findViewById(R.id.equalizer_virtualizer);
        volumeBar = (SeekBar) findViewById(R.id.equalizer_volume);
        createBandBars();
        effectSwitch.setOnCheckedChangeListener(this);
        bassBar.setOnSeekBarChangeListener(this);
        virtualizerBar.setOnSeekBarChangeListener(this);
        volumeBar.setOnSeekBarChangeListener(this);
        presetName.setOnClickListener(this);
        findViewById(R.id.equalizer_presets).setOnClickListener(this);
        findViewById(R.id.equalizer_edit).setOnClickListener(this);
        findViewById(R.id.equalizer_save).setOnClickListener(this);
        findViewById(R.id.equalizer_reset).setOnClickListener(this);
        findViewById(R.id.equalizer_reverb_layout).setOnClickListener(this);
        updatePresetName(controller.getCurrentPreset().name);
        // When the effect is unavailable the screen still opens, and the controller shows its
        // failure tip.
        if (!model.isEffectAvailable()) {
            controller.showFailedTip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the volume is re-read on resume; the other controls are set in onCreate and after
        // preset changes.
        volumeBar.setProgress(Math.round(controller.getVolumeRatio() * STEPS));
    }

    private void createBandBars() {
        // The array is sized from the model's band count, and a frequency label and its bar are
        // added in turn to bandLayout.
        int count = model.getBandCount();
        bandBars = new SeekBar[count];
        for (int band = 0; band < count; band++) {
            TextView label = new TextView(this);
            label.setText(formatFrequency(model.getCenterFreq(band)));
            label.setTextColor(0xFF666666);
            bandLayout.addView(label);
            SeekBar bar = new SeekBar(this);
            bar.setMax(STEPS);
            // The band index stored here is how onProgressChanged tells which band a bar controls.
            bar.setTag(band);
            bar.setOnSeekBarChangeListener(this);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            bandLayout.addView(bar, new LinearLayout.LayoutParams(-1, -2));
            bandBars[band] = bar;
        }
    }

    private static String formatFrequency(int hz) {
        // 60 gives "60 Hz", 14000 gives "14.0 kHz", and 0 or less gives an empty label.
        return hz <= 0 ? "" : hz < 1000 ? hz + " Hz" : hz / 1000f + " kHz";
    }

    /** The slider position of a band level: -max is 0, +max is STEPS. */
    static int levelToProgress(int level, int maxLevel) {
        // With maxLevel 1500: level -1500 gives 0, level 0 gives 1500 * 1000 / 3000 = 500, and
        // level 750 gives 2250 * 1000 / 3000 = 750.
        return Math.round((level + maxLevel) * (float) STEPS / (2 * maxLevel));
    }

    /** Shows the current preset's name and sets every control from the model again. */
    public void updatePresetName(String name) {
        presetName.setText(name);
        // One symmetric range, -max to +max, is used for every band.
        int max = model.getMaxBandLevel();
        for (int band = 0; band < bandBars.length; band++) {
            // setProgress reports fromUser as false, so onProgressChanged ignores these updates.
            bandBars[band].setProgress(levelToProgress(model.getBandLevel(band), max));
        }
        bassBar.setProgress(Math.round(controller.getBassStrength() * STEPS));
        virtualizerBar.setProgress(Math.round(controller.getVirtualizerStrength() * STEPS));
        volumeBar.setProgress(Math.round(controller.getVolumeRatio() * STEPS));
        reverbName.setText(controller.getCurrentPresetName());
        // setChecked fires onCheckedChanged, whose equality test then skips setEnabled.
        effectSwitch.setChecked(controller.isEffectEnabled());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.equalizer_presets || id == R.id.equalizer_preset_name) {
            controller.showEffectMenu();
        } else if (id == R.id.equalizer_edit) {
            controller.showPresetMenu();
        } else if (id == R.id.equalizer_save) {
            // The model's current levels are captured as a preset for the save dialog.
            controller.showSaveDialog(model.createPreset());
        } else if (id == R.id.equalizer_reset) {
            // After the reset, every control is redrawn from the model.
            controller.reset();
            updatePresetName(controller.getCurrentPreset().name);
        } else if (id == R.id.equalizer_reverb_layout) {
            controller.showReverbMenu();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a real change is passed on, so the programmatic setChecked in updatePresetName does
        // not call setEnabled again.
        if (isChecked != controller.isEffectEnabled()) {
            controller.setEnabled(isChecked);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // For example, progress 250 becomes 0.25.
        float fraction = progress / (float) STEPS;
        if (seekBar == bassBar) {
            controller.setBassStrength(fraction);
        } else if (seekBar == virtualizerBar) {
            model.setVirtualizerStrength(fraction);
        } else if (seekBar == volumeBar) {
            controller.setVolume(fraction);
            // Volume moves leave the preset label as it is; the other sliders refresh it
            // afterwards, since moving them may change what getCurrentPreset returns.
            return;
        } else if (seekBar.getTag() instanceof Integer) {
            // Any other bar is a band bar whose tag holds its band index.
            controller.setBandLevel((Integer) seekBar.getTag(), fraction);
        }
        presetName.setText(controller.getCurrentPreset().name);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
