package com.vivo.speechsdk.module.player.soundtouch;

import com.vivo.speechsdk.module.api.player.IEffect;

import java.util.Arrays;

/**
 * Soundtouch process
 */
public class SoundTouchEffect implements IEffect {
    /**
     * Defaults describe 16 kHz mono 16-bit PCM.
     */
    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    SoundTouch engine = null;

    private float speed = SoundTouch.DEFAULT_RATE;
    /**
     * speed drives the engine's tempo and rate its rate, each tracked apart.
     */
    private float rate = SoundTouch.DEFAULT_TEMPO;

    public SoundTouchEffect() {
        this(DEFAULT_SAMPLE_RATE, CHANNELS, BITS_PER_SAMPLE);
    }

    public SoundTouchEffect(int sampleRate, int channels, int bitsPerSample) {
        // Example: 16 bits per sample gives 2 bytes per sample.
        int bytesPerSample = bitsPerSample / 8;
        engine = new SoundTouch(0, channels, sampleRate, bytesPerSample);
    }

    @Override
    public byte[] processByte(byte[] buf, int offset, boolean eof) {
        SoundTouch soundTouch = engine;
        // At speed 1.0 the engine is bypassed and the input is copied, so setRate alone does not
        // take effect until speed changes.
        if (soundTouch != null && speed != SoundTouch.DEFAULT_RATE) {
            return soundTouch.process(buf, offset, eof);
        }
        // offset is used as a length here: the first offset bytes are copied.
        return Arrays.copyOf(buf, offset);
    }

    @Override
    public synchronized void release() {
        SoundTouch soundTouch = engine;
        if (soundTouch != null) {
            // After release engine is null, so setters do nothing and processing falls back to
            // plain copies.
            soundTouch.clear();
            engine = null;
        }
    }

    /**
     * Sets new rate control value. Normal rate = 1.0, smaller values
     * represent "slower" rate, larger faster tempo.
     *
     * @param newRate New rate parameter value
     */
    @Override
    public void setRate(float newRate) {
        SoundTouch soundTouch = engine;
        if (soundTouch != null) {
            // The stored value changes only while an engine exists.
            rate = newRate;
            soundTouch.setRate2(newRate);
        }
    }

    /**
     * Sets new speed value, applied as the engine's tempo, so the pitch stays. Normal speed = 1.0,
     * smaller values represent "slower" speed, larger faster speed.
     *
     * @param newTempo New speed value
     */
    @Override
    public void setSpeed(float newTempo) {
        SoundTouch soundTouch = engine;
        if (soundTouch != null) {
            speed = newTempo;
            soundTouch.setTempo2(newTempo);
        }
    }
}
