/*
 * Turns Visualizer captures of the play queue's audio session into 32 bar levels in 0..1, which a
 * VisualizerView reads when it draws. setEnabled builds the Visualizer lazily and rebuilds it when
 * the session changes. The capture callbacks then fill levels from waveform or FFT data and ask
 * the attached view to redraw. Each new value is the larger of the fresh one and 85% of the old
 * one, so bars fall smoothly.
 */
package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

import com.prisario.music.activity.base.MyApplication;

/** Bar levels (0..1) of the player's sound from a Visualizer: type 1 waveform, else FFT. */
public final class EqualizerSpectrum implements Visualizer.OnDataCaptureListener {

    private static final int TYPE_WAVEFORM = 1;
    static final int BAR_COUNT = 32;
    private static final float FALL = 0.85f;

    private final int type;
    /**
     * Shared with VisualizerView, which reads it directly; it is updated in place and never
     * replaced.
     */
    private final float[] levels = new float[BAR_COUNT];
    private Visualizer visualizer;
    private int sessionId = -1;
    private boolean enabled;
    private VisualizerView view;

    public EqualizerSpectrum(int type) {
        this.type = type;
    }

    void setView(VisualizerView view) {
        this.view = view;
    }

    float[] getLevels() {
        return levels;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            int session = MyApplication.instance.getPlayQueue().getAudioSessionId();
            if (visualizer == null || session != sessionId) {
                releaseVisualizer();
                visualizer = createVisualizer(session);
                sessionId = session;
            }
        } else {
            // Turning off clears the bars at once so the view does not keep showing the last
            // frame.
            for (int i = 0; i < BAR_COUNT; i++) {
                levels[i] = 0f;
            }
            invalidateView();
        }
        if (visualizer != null) {
            try {
                visualizer.setEnabled(enabled);
            } catch (RuntimeException e) {
                releaseVisualizer();
            }
        }
    }

    public void release() {
        enabled = false;
        releaseVisualizer();
    }

    private Visualizer createVisualizer(int session) {
        try {
            Visualizer created = new Visualizer(session);
            // Stays off until setEnabled(true). The capture rate is half the platform maximum, and
            // only the data kind matching type is captured.
            created.setEnabled(false);
            created.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2,
                    type == TYPE_WAVEFORM, type != TYPE_WAVEFORM);
            return created;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return null;
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
            } catch (RuntimeException ignored) {
            }
            visualizer.release();
            visualizer = null;
        }
        // Reset so the next enable always builds a new Visualizer.
        sessionId = -1;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        if (enabled && type == TYPE_WAVEFORM) {
            updateFromWaveform(waveform);
            invalidateView();
        }
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (enabled && type != TYPE_WAVEFORM) {
            updateFromFft(fft);
            invalidateView();
        }
    }

    // Unsigned 8-bit samples centred on 128: each bar is the mean distance from the centre.
    void updateFromWaveform(byte[] waveform) {
        // For example, 1024 samples give 32 per bar; fewer than 32 samples give 1 per bar, and the
        // bars past the end read 0.
        int per = Math.max(1, waveform.length / BAR_COUNT);
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            int start = bar * per;
            float sum = 0f;
            int count = 0;
            for (int i = start; i < start + per && i < waveform.length; i++) {
                sum += Math.abs((waveform[i] & 0xFF) - 128);
                count++;
            }
            setLevel(bar, count == 0 ? 0f : sum / count / 128f);
        }
    }

    // [0] DC, [1] Nyquist, then re/im pairs; bars cover the lower half, loudest magnitude on a log scale.
    void updateFromFft(byte[] fft) {
        int pairs = fft.length / 2 - 1;
        // For example, 1024 bytes give 511 pairs, 255 used and 7 per bar, so the bars cover bins
        // 1..224.
        int used = Math.max(BAR_COUNT, pairs / 2);
        int per = Math.max(1, used / BAR_COUNT);
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            float max = 0f;
            for (int k = bar * per + 1; k <= (bar + 1) * per && k <= pairs; k++) {
                float re = fft[2 * k];
                float im = fft[2 * k + 1];
                max = Math.max(max, (float) Math.hypot(re, im));
            }
            // Signed byte parts give a magnitude up to about 181. log10(1 + max) / log10(129) maps
            // 0 to 0 and 128 to 1, and larger values are clamped to 1.
            setLevel(bar, (float) (Math.log10(1 + max) / Math.log10(1 + 128)));
        }
    }

    private void setLevel(int bar, float value) {
        float clamped = Math.min(1f, Math.max(0f, value));
        // For example, a bar at 1.0 with silent input falls to 0.85, then to 0.7225.
        levels[bar] = Math.max(clamped, levels[bar] * FALL);
    }

    private void invalidateView() {
        if (view != null) {
            // postInvalidate works from any thread, so the capture callbacks can request a redraw.
            view.postInvalidate();
        }
    }
}
