/*
 * Hands out PCM players and audio buffers built from a config Bundle, all using 16-bit mono audio.
 * init must run first, because both factory methods read the stored SpeechContext. createBuffer
 * chooses PcmBuffer, CircularBuffer or SampleBuffer by key_buffer_type. In debug or dump mode it
 * also attaches a file sink that writes WAV or raw PCM to the configured path.
 */
package com.vivo.speechsdk.module.player;

import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.filestore.FileStore;
import com.vivo.speechsdk.filestore.SimpleFileStore;
import com.vivo.speechsdk.filestore.WavFileStore;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IPlayerFactory;

import java.io.IOException;

public class PlayerModule implements IModule {

    private static final String TAG = "PlayerModule";

    private SpeechContext context;

    private static final int BUFFER_DURATION_MS = 200;
    private static final int BITS_PER_SAMPLE = 16;
    private static final int CHANNELS = 1;
    private final IPlayerFactory playerFactory = new IPlayerFactory() {
        @Override
        public IAudioPlayer createPlayer(Bundle config, Looper looper) {
            int sampleRate = config.getInt("key_sample_rate", 16000);
            boolean focus = config.getBoolean("key_audio_focus", false);
            // The default 3 is the value of AudioManager.STREAM_MUSIC, used when key_play_stream
            // is absent.
            int stream = config.getInt("key_play_stream", 3);

            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            // stream 10 is the accessibility stream
            if (stream == 10) {
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY);
                audioAttributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);
            } else {
                // Other streams go through the legacy stream type, from which AudioAttributes
                // derives usage and content type.
                audioAttributesBuilder.setLegacyStreamType(stream);
            }
            AudioAttributes audioAttributes = audioAttributesBuilder.build();
            // context comes from init, so calling this before init throws a NullPointerException.
            PcmPlayer player = new PcmPlayer(context.getAppContext(), sampleRate, CHANNELS, BITS_PER_SAMPLE, focus, BUFFER_DURATION_MS, audioAttributes, looper);

            LogUtil.d(TAG, "create player "
                    + " | " + sampleRate
                    + " " + focus
                    + " " + stream);

            return player;
        }

        @Override
        public IBuffer createBuffer(Bundle config) {

            int sampleRate = config.getInt("key_sample_rate", 16000);

            FileStore sink = null;
            // The sink may still be null when no path or no matching format is configured.
            if (context.isDebugMode()
                    || context.isDumpEnabled()) {
                sink = createDumpWriter(config, sampleRate);
            }

            IBuffer buffer = null;

            try {

                // A value of 0, or no key, gives PcmBuffer. A value of 1 gives CircularBuffer, and
                // any other value gives SampleBuffer.
                int bufferType = config.getInt("key_buffer_type", 0);

                switch (bufferType) {
                    case 0:
                        buffer = new PcmBuffer(sampleRate, BITS_PER_SAMPLE, CHANNELS, sink);
                        break;
                    case 1:
                        buffer = new CircularBuffer(sampleRate, BITS_PER_SAMPLE, CHANNELS, sink);
                        break;
                    default:
                        buffer = new SampleBuffer(sampleRate, BITS_PER_SAMPLE, CHANNELS, sink);
                        break;
                }

            } catch (IOException e) {
                // The error is logged and null is returned, so callers must check the result.
                LogUtil.e(TAG, "PcmBuffer create failed | " + e.getMessage());
            }
            return buffer;
        }
    };

    private FileStore createDumpWriter(Bundle config, int sampleRate) {
        String filePath = config.getString("key_save_audio_path");
        LogUtil.d(TAG, "dump filePath | " + filePath);

        if (!TextUtils.isEmpty(filePath)) {

            // getBoolean gives false when the key is missing.
            final boolean append = config.getBoolean("key_save_audio_append");
            final String ext = config.getString("key_save_audio_format", "");

            // ext is matched as a substring of the literal, so "wav" selects WAV just as ".wav"
            // does. The WAV test runs before the PCM test.
            if (".wav".contains(ext)) {
                WavFileStore.WavFormat format = new WavFileStore.WavFormat.Builder()
                        .setBitsPerSample(BITS_PER_SAMPLE)
                        .setChannels(CHANNELS)
                        .setSampleRate(sampleRate)
                        .build();

                return new WavFileStore(filePath, append, null, format);

            } else if (".pcm".contains(ext)) {
                return new SimpleFileStore(filePath, append, null);
            }
        }
        // With no path or an unrecognised format there is no sink, and the buffers skip dumping.
        return null;
    }

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) playerFactory;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public int init(SpeechContext context) {
        this.context = context;
        return 0;
    }

    @Override
    public void release() {

    }
}
