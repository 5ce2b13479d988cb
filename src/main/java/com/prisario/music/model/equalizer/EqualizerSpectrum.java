package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

import com.prisario.music.activity.base.MyApplication;

/**
 * Bar levels (0..1) of the playing sound, from an android.media.audiofx.Visualizer on the player's
 * audio session: type 1 takes the waveform's loudness, any other type the frequency spectrum
 * (FFT). Enabled while the player screen shows, released with it. If the device gives no
 * Visualizer the bars stay at rest.
 */
public final class EqualizerSpectrum implements Visualizer.OnDataCaptureListener {

    private static final int TYPE_WAVEFORM = 1;
    static final int BAR_COUNT = 32;
    // A bar keeps this share of its height per capture when the sound gets quieter.
    private static final float FALL = 0.85f;

    private final int type;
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

    /**
     * The current bar levels, 0..1; read by VisualizerView when it draws.
     */
    float[] getLevels() {
        return levels;
    }

    boolean isEnabled() {
        return enabled;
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
            for (int i = 0; i < BAR_COUNT; i++) {
                levels[i] = 0f;
            }
            invalidateView();
        }
        if (visualizer != null) {
            try {
                visualizer.setEnabled(enabled);
            } catch (RuntimeException e) {
                // The effect was lost (another app took it): the bars rest.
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
            created.setEnabled(false);
            int[] range = Visualizer.getCaptureSizeRange();
            created.setCaptureSize(Math.min(Math.max(512, range[0]), range[1]));
            created.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2,
                    type == TYPE_WAVEFORM, type != TYPE_WAVEFORM);
            return created;
        } catch (RuntimeException e) {
            return null;
        } catch (UnsatisfiedLinkError e) {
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

    /**
     * Waveform bytes are unsigned 8-bit samples centred on 128: each bar is the mean distance from
     * the centre over its share of the samples, as a fraction of 128.
     */
    void updateFromWaveform(byte[] waveform) {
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

    /**
     * FFT bytes: [0] the DC part, [1] the Nyquist part, then real/imaginary pairs of the
     * frequencies from low to high. The bars cover the lower half of the pairs (where music has
     * its energy); each bar is its loudest magnitude on a log scale, 0..1.
     */
    void updateFromFft(byte[] fft) {
        int pairs = fft.length / 2 - 1;
        int used = Math.max(BAR_COUNT, pairs / 2);
        int per = Math.max(1, used / BAR_COUNT);
        for (int bar = 0; bar < BAR_COUNT; bar++) {
            float max = 0f;
            for (int k = bar * per + 1; k <= (bar + 1) * per && k <= pairs; k++) {
                float re = fft[2 * k];
                float im = fft[2 * k + 1];
                max = Math.max(max, (float) Math.hypot(re, im));
            }
            setLevel(bar, (float) (Math.log10(1 + max) / Math.log10(1 + 128)));
        }
    }

    private void setLevel(int bar, float value) {
        float clamped = Math.min(1f, Math.max(0f, value));
        levels[bar] = Math.max(clamped, levels[bar] * FALL);
    }

    private void invalidateView() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
