package com.vivo.speechsdk.module.player.soundtouch;

/**
 * Wrapper class for accessing SoundTouch Effect.
 *
 */
public final class SoundTouch {
    public static final int MODE_DEFAULT = 0;

    public static final int CHANNELS_MONO = 1;
    public static final int CHANNELS_STEREO = 2;
    public static final float DEFAULT_TEMPO = 1.0f;
    public static final float DEFAULT_RATE = 1.0f;
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    public static final int DEFAULT_SAMPLE_SIZE = 2;

    /**
     * Sizes are in bytes; MAX_BUFFER_SIZE is 16 times BUFFER_SIZE, 131072 bytes.
     */
    public static final int BUFFER_SIZE = 1024*8;
    public static final int MAX_BUFFER_SIZE = 1024 * 8 * 16;
    public static final int BLOCK_SIZE = 1024 * 4;
    public static final int BLOCK_SIZE_SMALL = 1024 * 4;

    static {
        // The native library must load before any native method runs; a failure here makes class
        // initialisation fail.
        System.loadLibrary("soundtouch");
    }
    private int channels;
    private int sampleRate;
    private int sampleSize;

    private int handle;
    public SoundTouch(int handle, int channels, int sampleRate, int sampleSize) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.sampleSize = sampleSize;
        this.handle = handle;

        // Engine settings are applied in order: format first, then tempo 1.0, then no pitch shift.
        setup(handle, channels, sampleRate, sampleSize);
        setTempo2(SoundTouch.DEFAULT_RATE);
        setPitchSemitones(0);
    }

    public SoundTouch() {
        // Defaults are handle 0, mono, 16000 Hz and 2 bytes per sample.
        this(0, CHANNELS_MONO, DEFAULT_SAMPLE_RATE, DEFAULT_SAMPLE_SIZE);
    }

    private static native void setup(int enginHandle, int channels, int sampleRate, int sampleSize);

    private static native void setTempo(int enginHandle, float tempo);

    private static native void setPitchSemi(int enginHandle, int semitones);

    private static native void setRate(int enginHandle,float rate);

    /**
     * Returns a new array of processed bytes; eot marks the end of the input stream.
     */
    private static native byte[] processBytes(int enginHandle, byte[] data, int offset, boolean eot);

    private static native void clearBytes(int enginHandle);

    /**
     * Sets speed rate. Normal rate = 1.0, smaller values represent slower rate, larger faster rates.
     *
     * @param newRate
     */
    public void setRate2(float newRate) {
        setRate(handle, newRate);
    }

    /**
     * Sets new tempo control value. Normal tempo = 1.0, smaller values represent slower tempo,
     * larger faster tempo.
     *
     * @param newTempo
     */
    public void setTempo2(float newTempo) {
        setTempo(handle, newTempo);
    }

    /**
     * Sets pitch change in semitones compared to the original pitch
     *
     * @param newSemitones
     */
    public void setPitchSemitones(int newSemitones) {
        setPitchSemi(handle, newSemitones);
    }

    /**
     * offset is passed to the native side unchanged as the byte count to process.
     */
    public byte[] process(byte[] buf, int offset, boolean eot) {
        return processBytes(handle, buf, offset, eot);
    }

    public void clear() {
        clearBytes(handle);
    }
}
