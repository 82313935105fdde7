/*
 * Streams raw PCM chunks to an AudioTrack created on first use and reports each chunk's utterance
 * to a callback after writing it. play and interrupt are synchronized, so an interrupt waits for a
 * write in progress, and the next play after it builds a fresh track.
 */
package net.evnotec.tools.tts;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the inner engine's 16 kHz mono 16-bit PCM chunks on an AudioTrack and reports each chunk's
 * utterance id once it has been written.
 */
public class TtsPlayer {

    public static class AudioData {
        public final byte[] data;
        public final String utteranceId;

        public AudioData(byte[] data, String utteranceId) {
            this.data = data;
            this.utteranceId = utteranceId;
        }
    }

    public interface UtteranceCallback {
        void onUtteranceComplete(String utteranceId);
    }

    private static final int SAMPLE_RATE = 16000;
    private AudioTrack audioTrack;
    private UtteranceCallback utteranceCallback;

    public void setUtteranceCallback(UtteranceCallback callback) {
        this.utteranceCallback = callback;
    }

    public synchronized void play(AudioData audioData) {
        if (audioTrack == null) {
            // getMinBufferSize returns a negative error code on failure; the max below still gives
            // a buffer of at least 1024 bytes.
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minSize, 1024), AudioTrack.MODE_STREAM);
            audioTrack.play();
        }
        // In stream mode this blocks until the chunk is queued, so the callback marks data handed
        // to the track, which may not yet have finished sounding.
        audioTrack.write(audioData.data, 0, audioData.data.length);
        if (utteranceCallback != null) {
            utteranceCallback.onUtteranceComplete(audioData.utteranceId);
        }
    }

    /** Drops what is buffered and stops the track; the next chunk starts a new one. */
    public synchronized void interrupt() {
        if (audioTrack != null) {
            // Pause comes before flush because AudioTrack only flushes a track that is paused or
            // stopped.
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
