/*
 * Plays PCM audio through a streaming AudioTrack, and can first pass each chunk through a Sonic
 * processor that changes speed and volume. Callers must call setParams before configure, because
 * createAudioTrack reads params. After that they write chunks and call finish, which waits until
 * the track has played the written audio. The pause and stop methods may run on another thread:
 * they raise the volatile cancelled flag, which makes later writes return -1 and ends any wait.
 * The audioTrack reference is swapped under lock, and the waits use bytesWritten, frameSize and
 * sampleRate to work out how long playback lasts.
 */
package app.tts;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.Log;
import org.obrotec.sonic.Sonic;

/**
 * 使用AudioTrack 播放音频，并使用Sonic 对音频进行变速调整音量。
 *
 * 这个类的操作状态如下：
 * - [configure()]. 此步骤提供音频输出源和播放模式参数，
 *  初始化内部缓冲区。
 * - [write(byte[], Sonic)]. 分块写入音频。
 * - 可选的重复调用上一步写入音频。
 * - [finish()]. 此步骤应在写入所有音频后调用。内部调用[AudioTrack]的[stop()]，以便它进入到播放状态。
 * - [stop()]. 停止并释放[AudioTrack]。也可以在配置和写入之间调用，
 * 以停止和取消当前的音频输出。
 */
public class SonicAudioPlayer {
    private static final String TAG = "TTS.SonicAudioTrack";

    /**
     * 保存音频播放的参数
     */
    public static class AudioParams {
        /**
         * 输出的音频 session id
         **/
        public final int sessionId;
        /**
         * 音量的乘数
         */
        public final float volumeMultiple;
        /**
         * Audio 输出的音量值(0.0-1.0)
         */
        public final float volume;
        /**
         * 方向 (-1.0-1.0)
         */
        public final float pan;

        /**
         * 说话速度相对于原始速度乘数
         */
        public final float speedMultiple;
        /**
         * 实际的速度
         */
        public final int rate;
        /**
         * 播放设置
         **/
        public final AudioAttributes audioAttributes;

        /**
         * These neutral values (volume 1, rate 100, no pan, both multiples 1) make write take the
         * direct path with no Sonic processing, and they leave audioAttributes null.
         */
        public AudioParams() {
            this.sessionId = 0;
            this.volume = 1.0f;
            this.rate = 100;
            this.pan = 0.0f;
            this.speedMultiple = 1;
            this.volumeMultiple = 1;
            this.audioAttributes = null;
        }

        public AudioParams(int sessionId, float volume, float volumeMultiple, int rate, float speedMultiple, float pan, AudioAttributes audioAttributes) {
            this.sessionId = sessionId;
            this.volume = volume;
            this.pan = pan;
            this.speedMultiple = speedMultiple;
            this.volumeMultiple = volumeMultiple;
            this.rate = rate;
            this.audioAttributes = audioAttributes;
        }

        /**
         * Each key falls back to the same default as the no-argument constructor. A null bundle
         * returns that constructor's result outright, so only that path leaves audioAttributes
         * null.
         */
        public static AudioParams fromBundle(Bundle bundle, boolean legacyVolumeScaling) {
            if (bundle == null) {
                return new AudioParams();
            }
            AudioAttributes attributes = (AudioAttributes) bundle.getParcelable("audioAttributes");
            // When the bundle carries no AudioAttributes parcel, the attributes are built from a
            // legacy stream type, which defaults to 3 when absent.
            if (attributes == null) {
                int stream = bundle.getInt("streamType", 3);
                attributes = new AudioAttributes.Builder().setLegacyStreamType(stream).build();
            }
            AudioParams audioInfo = new AudioParams(
                    bundle.getInt("sessionId", 0),
                    bundle.getFloat("volume", 1.0f),
                    bundle.getFloat("volume_multiple", 1.0f),
                    bundle.getInt("rate", 100),
                    bundle.getFloat("speed_multiple", 1),
                    bundle.getFloat("pan", 0.0f), attributes);
            return audioInfo;
        }
    }

    /**
     * 音频播放目标
     **/
    public AudioTrack audioTrack;

    /**
     * 是否已取消播放
     */
    public volatile boolean cancelled;

    /**
     * 每个[write()] 的采样率
     */
    public int sampleRate;

    /**
     * [write()] 每次调用的PCM编码
     */
    public int encoding;

    /**
     * 每个[write()] 的声道数
     */
    public int channels;

    /**
     * 已写入的音频字节数
     */
    public int bytesWritten = 0;

    /**
     * 帧大小
     */
    public int frameSize;

    /**
     * 播放目标之前是否停止
     */
    public boolean stoppedEarly;

    /**
     * AudioTrack的缓存的byte尺寸
     */
    public int bufferSize;

    /**
     * The lock guards only reading and swapping the audioTrack reference. Every call on the track
     * itself is made outside the lock, on a local copy.
     */
    public Object lock = new Object();
    public AudioParams params;
    public Sonic sonic;

    /**
     * 指定的范围对给定的值进行约束。
     */
    public static final float clampFloat(float value, float min, float max) {
        // A value equal to max falls through and returns max. For example, clampFloat(1.5, 0, 1)
        // gives 1 and clampFloat(-2, -1, 1) gives -1.
        if (value < min) {
            return min;
        }
        if (value < max) {
            return value;
        }
        return max;
    }

    /**
     * 指定的范围对给定的值进行约束。
     */
    public static final long clampLong(long value, long min, long max) {
        if (value < min) {
            return min;
        }
        if (value < max) {
            return value;
        }
        return max;
    }

    /**
     * Gives bytes per single-channel sample for an AudioFormat encoding; IEC61937 counts as 2. Any
     * other encoding throws, so resetFormat and configure throw for it too.
     */
    public static int bytesPerSample(int audioFormat) {
        switch (audioFormat) {
            case 1: // AudioFormat.ENCODING_DEFAULT
            case 2: // AudioFormat.ENCODING_PCM_16BIT
            case 13: // AudioFormat.ENCODING_IEC61937
                return 2;
            case 3: // AudioFormat.ENCODING_PCM_8BIT
                return 1;
            case 4: // AudioFormat.ENCODING_PCM_FLOAT
                return 4;
            default:
                throw new IllegalArgumentException("Bad audio format " + audioFormat);
        }
    }

    /**
     * 将声道数转成AudioTrack使用的声道掩码。
     */
    public static int channelMask(int channelCount) {
        // Any count other than 1 or 2 gives 0, and createAudioTrack passes that 0 on as the
        // channel mask.
        if (channelCount == 1) {
            return AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == 2) {
            return AudioFormat.CHANNEL_OUT_STEREO;
        }
        return 0;
    }

    /**
     * 为音频输出源 设置播放音量
     */
    public static void setVolume(AudioTrack audioTrack, float volume, float pan) {
        // Volume and pan are clamped first, and pan then lowers only the opposite side. For
        // example, volume 0.8 with pan 0.5 gives left 0.4 and right 0.8, and pan -0.25 gives left
        // 0.8 and right 0.6. A failure is logged, not thrown.
        volume = clampFloat(volume, 0.0f, 1.0f);

        float lVolume;
        float rVolume;
        pan = clampFloat(pan, -1.0f, 1.0f);

        if (pan > 0.0f) {
            lVolume = volume * (1 - pan);
            rVolume = volume;
        } else if (pan < 0.0f) {
            lVolume = volume;
            rVolume = volume * (1 + pan);
        } else {
            lVolume = volume;
            rVolume = volume;
        }

        int result = audioTrack.setStereoVolume(lVolume, rVolume);

        if (result != AudioTrack.SUCCESS) {
            Log.e(TAG, "Failed to set volume");
        }
    }

    /**
     * 对输入的byte数据使用[sonic]来改变速度或者音调。
     * @param audioTrack 输出音频设备
     * @param sonic 音频处理器
     * @param buffer 音频数据
     * @return 播放了多少音频
     */
    public static int writeSonic(AudioTrack audioTrack, Sonic sonic, byte[] buffer) {
        // Playback is started before writing, so a track left paused or stopped resumes on the
        // next chunk.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        sonic.writeBytesToStream(buffer, buffer.length);

        // The output scratch buffer is twice the input size, and the loop keeps reading until
        // Sonic reports 0 bytes. The returned count is the processed byte count that went to the
        // track, which differs from buffer.length when speed changes.
        int available = buffer.length * 2;
        byte[] modifiedBuf = new byte[available];
        int bytesWritten = 0;
        do {
            available = sonic.readBytesFromStream(modifiedBuf, modifiedBuf.length);
            bytesWritten += available;
            if (available > 0) {
                audioTrack.write(modifiedBuf, 0, available);
            }
        } while (available > 0);
        return bytesWritten;
    }

    /**
     * 直接将音频数据写入 [AudioTrack].
     */
    public static int writeDirect(AudioTrack audioTrack, byte[] buffer) {
        // As in writeSonic, a track that is not playing is started before the data goes in.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        int offset = 0;
        // The loop ends when all bytes are accepted or when write returns 0 or a negative error
        // code. The returned offset counts only the bytes the track accepted.
        while (offset < buffer.length) {
            int written = audioTrack.write(
                    buffer, offset, buffer.length);
            if (written <= 0) {
                break;
            }
            offset += written;
        }
        return offset;
    }

    /**
     * 轮询直到播放完成或者没有进展为止。
     * <p/>
     * 基于[AudioTrack.getPlaybackHeadPosition()]，播放头位置累计超过2500毫秒没有进展时中止。
     */
    public final void waitUntilPlayed(AudioTrack audioTrack) {
        // totalFrames comes from the bytes actually written. For example, 88200 bytes of 16-bit
        // stereo (frameSize 4) gives 22050 frames to wait for.
        int totalFrames = bytesWritten / frameSize;
        int previousPosition = -1;
        long blockedTimeMs = 0;
        while (true) {
            int currentPosition = audioTrack.getPlaybackHeadPosition();
            // The wait also ends once the track leaves the PLAYING state, which is why drainTrack
            // does not use this method after finish has stopped the track early.
            if (currentPosition >= totalFrames
                    || audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING
                    || cancelled) {
                return;
            }
            // Each sleep is the remaining playback time, clamped to 20..2500 ms. For example,
            // 11025 frames left at 22050 Hz gives 500 ms, and the loop then sleeps 520 ms.
            final long estimatedTimeMs = (totalFrames - currentPosition) * 1000L
                    / audioTrack.getSampleRate();
            final long sleepTimeMs = clampLong(estimatedTimeMs, 20, 2500);

            // blockedTimeMs adds up the sleeps during which the head did not move and resets
            // whenever it moves. Once the total passes 2500 ms the wait gives up.
            if (currentPosition == previousPosition) {
                blockedTimeMs += sleepTimeMs;
                if (blockedTimeMs > 2500) {
                    Log.w(TAG, "Waited unsuccessfully for 2500ms for AudioTrack to make progress, Aborting");
                    return;
                }
            } else {
                blockedTimeMs = 0;
            }
            try {
                Thread.sleep(sleepTimeMs + 20);
            } catch (InterruptedException ie) {
                return;
            }
            previousPosition = currentPosition;
        }
    }

    /**
     * Waits out playback of what was written since configure. Nothing is done when bytesWritten is
     * zero or negative, and finish skips this call entirely when cancelled.
     */
    public final void drainTrack(AudioTrack audioTrack) {
        // 没有写入任何音频时直接返回。
        if (bytesWritten <= 0) {
            return;
        }

        // 音轨已提前停止时，简单地睡足够的时间来完成播放。
        if (stoppedEarly) {
            sleepForPlayback();
        } else {
            waitUntilPlayed(audioTrack);
        }
    }

    public final void sleepForPlayback() {
        // Length comes from whole frames over the sample rate, using integer arithmetic. For
        // example, 44100 bytes at frameSize 2 and 22050 Hz gives 1000 ms, so the sleep is 1020 ms.
        final long audioLengthMs =
                (bytesWritten / frameSize * 1000 / sampleRate);
        final long sleepTimeMs = audioLengthMs + 20;

        try {
            Thread.sleep(sleepTimeMs);
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Builds a Sonic from the current format fields and the speed and volume multiples in params.
     */
    public Sonic createSonic() {
        Sonic sonic = new Sonic(this.sampleRate, this.channels);
        sonic.setSpeed(params.speedMultiple);
        sonic.setVolume(params.volumeMultiple);
        return sonic;
    }

    public final AudioTrack createAudioTrack() {
        // The buffer is the larger of 8192 bytes and the platform minimum. For example, a minimum
        // of 3840 gives 8192; finish later compares bytesWritten with this size.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelMask(channels), encoding);
        int bufferSizeInBytes = Math.max(8192, minBufferSize);

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setChannelMask(channelMask(channels))
                .setEncoding(encoding)
                .setSampleRate(sampleRate)
                .build();

        AudioTrack audioTrack = new AudioTrack(params.audioAttributes,
                audioFormat,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM,
                params.sessionId);
        // A track that fails to initialize is released and null is returned. initTrack then stores
        // that null, so write returns -1.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Log.w(TAG, "Unable to create audio track.");
            audioTrack.release();
            return null;
        }
        this.bufferSize = bufferSizeInBytes;
        // 速度或音量倍数大于1时使用Sonic处理音频。
        if (params.speedMultiple > 1.0f || params.volumeMultiple > 1.0f) {
            sonic = new Sonic(this.sampleRate, this.channels);
            sonic.setSpeed(params.speedMultiple);
            sonic.setVolume(params.volumeMultiple);
        }
        setVolume(audioTrack, params.volume, params.pan);
        return audioTrack;
    }

    public final boolean initTrack() {
        AudioTrack track = createAudioTrack();
        // The result is published under the lock even when it is null, so concurrent writers and
        // stop see a consistent reference.
        synchronized (lock) {
            audioTrack = track;
        }
        if (track == null) {
            return false;
        }
        return true;
    }

    /**
     * 通过采样率、编码、声道数等参数来配置AudioTrack。
     *
     * @param sampleRate, 示例 44100
     * @param encoding,    PCM格式示例：AudioFormat.ENCODING_PCM_FLOAT、AudioFormat.ENCODING_PCM_8BIT。
     * @param channels,    声道数
     * @return 是否可以配置AudioTrack.
     */
    public boolean configure(int sampleRate, int encoding, int channels) {
        // Per-utterance counters are reset first, so a reused track starts a new byte count and a
        // fresh cancelled flag.
        cancelled = false;
        bytesWritten = 0;
        stoppedEarly = false;
        // A change of sample rate, encoding or channel count tears down the old track. stop raises
        // cancelled, and resetFormat then clears it again before a new track is built. When the
        // format is unchanged, the existing track is reused and true is returned.
        if (audioTrack != null && (this.sampleRate != sampleRate ||
                this.encoding != encoding || channels != this.channels)) {
            stop();
        }
        if (audioTrack == null) {
            resetFormat(sampleRate, encoding, channels);
            return initTrack();
        } else {
            return true;
        }
    }

    /**
     * Only an existing Sonic is updated, and only when a multiple exceeds 1. No Sonic is created
     * here; that happens in createAudioTrack, which runs only when configure has no track.
     */
    public void setParams(AudioParams params) {
        this.params = params;
        if (params.speedMultiple > 1.0f ||
                params.volumeMultiple > 1.0f) {
            if (sonic != null) {
                sonic.setSpeed(params.speedMultiple);
                sonic.setVolume(params.volumeMultiple);
            }
        }
    }

    /**
     * frameSize is bytes per sample times channels; for example, 16-bit (2 bytes) stereo gives 4.
     * The track reference is dropped here without a release, and configure calls this only when
     * the reference is already null.
     */
    public final void resetFormat(int sampleRate, int encoding, int channels) {
        this.sampleRate = sampleRate;
        this.encoding = encoding;
        this.channels = channels;
        this.frameSize = (bytesPerSample(this.encoding) * this.channels);
        this.stoppedEarly = false;
        this.bufferSize = 0;
        this.bytesWritten = 0;
        this.audioTrack = null;
        cancelled = false;
    }

    /**
     * 如果音频尚未配置，则调用此方法不会产生任何影响。
     *
     * @param positionListener listener for playback position update.
     */
    public void setPositionListener(AudioTrack.OnPlaybackPositionUpdateListener positionListener) {
        synchronized (lock) {
            if (audioTrack != null) {
                audioTrack.setPlaybackPositionUpdateListener(positionListener);
            }
        }
    }

    /**
     * The track is paused and flushed, so queued audio is discarded, but it is not released. A
     * later configure with the same format reuses it, and write restarts it with play.
     */
    public void pause() {
        AudioTrack track;
        synchronized (lock) {
            track = audioTrack;
            cancelled = true;
        }
        if (track != null) {
            track.pause();
            track.flush();
        }
    }

    /**
     * The track is detached under the lock and then stopped and released outside it. A concurrent
     * write that already holds the old reference may still call into it.
     */
    public void stop() {
        AudioTrack track;
        synchronized (lock) {
            track = audioTrack;
            audioTrack = null;
            cancelled = true;
        }
        if (track != null) {
            track.stop();
            track.release();
        }
    }

    public void finish() {
        AudioTrack track;
        synchronized (lock) {
            track = audioTrack;
        }
        if (track == null) {
            return;
        }
        // Less than one buffer's worth of data counts as an early stop. drainTrack then sleeps for
        // the computed length instead of polling the play state.
        if (bytesWritten < bufferSize && !cancelled) {
            stoppedEarly = true;
            // 写入的数据不足一个缓冲区时提前停止音轨，已缓冲的数据仍会播放完。
             track.stop();
        }
        // After pause or stop no wait happens, so finish returns at once.
        if (!cancelled) {
            drainTrack(track);
        }
    }

    public int write(byte[] buffer, Sonic sonic) {
        AudioTrack track;
        synchronized (lock) {
            track = audioTrack;
        }
        // A return of -1 tells the caller that no track is configured or that playback was
        // cancelled.
        if (track == null || cancelled) {
            return -1;
        }
        int buffersWritten;
        // The && binds before the ||, so audio goes direct when both multiples are exactly 1 or
        // when no Sonic is passed in; every other case goes through Sonic.
        if (params.speedMultiple == 1.0f && params.volumeMultiple == 1.0f || sonic == null) {
            buffersWritten = writeDirect(track, buffer);
        } else {
            buffersWritten = writeSonic(track, sonic, buffer);

        }
        // bytesWritten grows by the bytes the track actually received, which is what
        // waitUntilPlayed and sleepForPlayback later convert into frames.
        this.bytesWritten += buffersWritten;
        return buffersWritten;
    }
}
