/*
 * Wraps an Android TextToSpeech engine. When speed or pitch is above 1.0, speech is not played by
 * the engine; it is synthesized to a cache file instead, and each PCM buffer from the engine is
 * run through a Sonic speed/pitch processor and written to a streaming AudioTrack. speak splits
 * long text into pieces of about 24 characters at sentence breaks and queues them in
 * pendingChunks, and onDone synthesizes the next piece until the queue is empty. Progress
 * callbacks are forwarded to a delegate with the internal piece ids hidden. Otherwise speak passes
 * text straight to the engine.
 */
package app.tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import app.util2.Logger2;

public class DoubleSpeedTts extends UtteranceProgressListener {
    private static final String TAG = "DoubleSpeedTextToSpeech";

    /**
     * Guards reads and replacement of audioTrack, which both the callbacks and the setters touch.
     */
    public final Object trackLock = new Object();
    /**
     * Guards currentUtteranceId, the caller id whose audio is currently let through to the track.
     */
    public final Object utteranceLock = new Object();
    /**
     * Set by onBeginSynthesis and cleared by a flushing speak. While it is false, onAudioAvailable
     * writes nothing, and a new long text starts at once instead of being queued.
     */
    public boolean streaming = false;
    /**
     * Passed to AudioAttributes as the usage, so setStreamType rebuilds the track when it changes.
     */
    public int streamType;
    /**
     * Format of the engine's PCM, updated from onBeginSynthesis; any change there rebuilds the
     * track and Sonic.
     */
    public int sampleRate = 16000;
    public int channelCount = 1;
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    public float pitch = 1.0f;
    /**
     * Together with pitch, this decides through isStreamingEnabled whether text is streamed
     * through Sonic or handed straight to the engine.
     */
    public float speed;
    public String currentUtteranceId;
    public File cacheDir;
    public String cachePath;
    public TextToSpeech tts;
    public Sonic sonic;
    public AudioTrack audioTrack;
    public UtteranceProgressListener delegate;
    public boolean lowLatency = false;
    public final Context context;
    /**
     * Pieces still to synthesize, in order; speak fills the queue and onDone and onError take
     * pieces from its head.
     */
    public LinkedList<Chunk> pendingChunks = new LinkedList<>();
    /**
     * Deep copy of the last long text's params, reused for every following piece.
     */
    public Bundle params;
    public HashSet<String> playingIds = new HashSet<>();
    /**
     * Replaced in the constructor by a freshly generated id, so every track built here shares one
     * session.
     */
    public int audioSessionId = AudioManager.AUDIO_SESSION_ID_GENERATE;
    public boolean enabled = true;

    /**
     * Removes the cache file recorded for an id and deletes it; an unknown id does nothing.
     */
    public void deleteFile(String uuid) {
        File file = tempFiles.remove(uuid);
        if (file != null) {
            //noinspection ResultOfMethodCallIgnored
            try {
                file.delete();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Cache file per caller id; later pieces of a long text write into the file of the current id.
     */
    public HashMap<String, File> tempFiles = new HashMap<>();

    /**
     * One piece of split text: the first piece carries the caller id, and the rest carry
     * sub_soundback_<start>_<callerId>.
     */
    public class Chunk {
        public String text;
        public String utteranceId;
    }

    /**
     * Empties the cache directory and takes a new session id; no track exists until
     * setTextToSpeech or a setter calls initResources.
     */
    public DoubleSpeedTts(Context context, UtteranceProgressListener delegate) {
        this.delegate = delegate;
        this.context = context;
        prepareCacheDir(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioSessionId = audioManager.generateAudioSessionId();
    }

    /**
     * Maps 1 channel to mono and 2 to stereo; any other count yields 0.
     */
    public static int toChannelMask(int channelCount) {
        return switch (channelCount) {
            case 1 -> AudioFormat.CHANNEL_OUT_MONO;
            case 2 -> AudioFormat.CHANNEL_OUT_STEREO;
            default -> 0;
        };
    }

    public static boolean isSentenceBreak(char ch) {
        // Break characters are newline, space, the ASCII and full-width comma, semicolon, question
        // mark and exclamation mark, and the full-width full stop.
        return String.valueOf(ch).matches("[\n，。？?！!,;； ]");//匹配句子分隔符
    }

    public static void setTrackVolume(AudioTrack t, float value) {
        t.setVolume(value);
    }

    public static void writeAudio(AudioTrack t, Sonic s, byte[] data) {
        // Restarts playback after stopTrack has stopped it at the end of an earlier text.
        if (t.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            t.play();
        }
        // The loop keeps reading until Sonic returns nothing, so output larger than this buffer is
        // still fully drained.
        byte[] buffer = new byte[data.length * 2];
        s.writeBytesToStream(data, data.length);
        int num = 0;
        do {
            num = s.readBytesFromStream(buffer, buffer.length);
            if (num > 0) {
                t.write(buffer, 0, num);
            }
        } while (num > 0);
    }

    public final Sonic createSonic(float speed, float pitch) {
        // Speed and pitch are fixed at creation, so a change of either needs a new instance.
        Sonic sonic = new Sonic(sampleRate, 1);
        sonic.setSpeed(speed);  //语速
        sonic.setPitch(pitch);
        return sonic;
    }

    public final AudioTrack createAudioTrack() {
        // Only 8-bit, 16-bit and float PCM are accepted; for any other format no track is built
        // and onAudioAvailable skips writing.
        if (encoding != AudioFormat.ENCODING_PCM_8BIT && encoding != AudioFormat.ENCODING_PCM_16BIT && encoding != AudioFormat.ENCODING_PCM_FLOAT) {
            return null;
        }
        int channelConfig = toChannelMask(channelCount);
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        // Floors the size at 1024 bytes; for example, a minimum of 640 becomes 1024 and 4096 stays
        // 4096.
        bufferSize = Math.max(1024, bufferSize);

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setChannelMask(channelConfig)
                .setEncoding(encoding)
                .setSampleRate(sampleRate)
                .build();

        AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder()
                .setUsage(streamType)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);

        if (lowLatency) {
            audioAttributesBuilder.setFlags(AudioAttributes.FLAG_LOW_LATENCY);
            Logger2.i(TAG, "AudioTrack创建时启用FLAG_LOW_LATENCY标志");
        }

        AudioAttributes audioAttributes = audioAttributesBuilder.build();

        AudioTrack track = new AudioTrack(audioAttributes, audioFormat, bufferSize, AudioTrack.MODE_STREAM, audioSessionId);

        // sampleRate is zeroed, so the next onBeginSynthesis sees a mismatch and builds the track
        // again.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            sampleRate = 0;
            return null;
        }
        return track;
    }

    /**
     * Builds only the missing objects, and only in streaming mode; callers release first when they
     * need fresh ones.
     */
    public final void initResources() {
        if (isStreamingEnabled()) {
            if (audioTrack == null) {
                audioTrack = createAudioTrack();
            }
            if (sonic == null) {
                sonic = createSonic(speed, pitch);
            }
        }
    }

    /**
     * Uses device-protected storage when it is available, and deletes any files already in
     * tts_temp.
     */
    public final void prepareCacheDir(Context context) {
        //设备保护存储
        Context deviceContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (deviceContext != null) {
            cacheDir = new File(deviceContext.getCacheDir(), "tts_temp");
        } else {
            cacheDir = new File(context.getCacheDir(), "tts_temp");
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception ignored) {
                }
            }
        }
        cachePath = cacheDir.getAbsolutePath();
    }


    public void setStreamType(int streamType) {
        // Rebuilds only on a real change, because the usage is fixed when the track is built.
        if (this.streamType != streamType) {
            this.streamType = streamType;
            releaseTrack();
            initResources();
        }
    }

    public void setLowLatencyMode(boolean lowLatency) {
        if (this.lowLatency != lowLatency) {
            this.lowLatency = lowLatency;
            releaseTrack();
            initResources();
            Logger2.i(TAG, "setLowLatencyMode: " + lowLatency);
        }
    }

    public final void applyVolume(Bundle params) {
        // Reads a float stored under the key volume; the track reference is copied under the lock
        // and used outside it.
        if (params == null || !params.containsKey("volume")) return;
        float volume = params.getFloat("volume");
        AudioTrack a;
        synchronized (trackLock) {
            a = audioTrack;
        }
        if (a != null) {
            setTrackVolume(a, volume);
        }
    }

    public void setSpeechRate(float rate) {
        // A different rate must release Sonic, because Sonic's speed is set only when it is
        // created.
        if (rate != this.speed) {
            this.speed = rate;
            releaseTrack();
            if (isStreamingEnabled()) {
                initResources();
            }
        }
    }

    public void setTextToSpeech(TextToSpeech tts) {
        // Drops the old track before switching engines. Every engine callback then comes through
        // this object. Until this runs, speak returns -1.
        releaseTrack();
        this.tts = tts;
        tts.setOnUtteranceProgressListener(this);
        enabled = true;
        initResources();
    }

    public void releaseTrack() {
        synchronized (trackLock) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }
        // Sonic is cleared as well, so initResources rebuilds both with the current settings.
        sonic = null;
    }

    public int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        if (tts == null) {
            return -1;
        }
        String previousId;
        synchronized (utteranceLock) {
            // Kept so that a long text added to the queue during a stream can restore the running
            // id below.
            previousId = currentUtteranceId;
            currentUtteranceId = utteranceId;
        }

        if (!isStreamingEnabled()) {

            return tts.speak(text, queueMode, params, utteranceId);
        }
        int result;
        // Any mode other than QUEUE_ADD discards the waiting pieces and clears streaming, so the
        // new text is not queued behind them.
        if (queueMode != TextToSpeech.QUEUE_ADD) {
            try {
                streaming = false;
                pendingChunks.clear();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Sends an empty speak in the caller's mode; with QUEUE_FLUSH this makes the engine drop
        // its current work.
        tts.speak("", queueMode, null, null);
        if (TextUtils.isEmpty(text)) {
            // Empty text finishes at once, and it is reported done only when the id is non-empty.
            if (delegate != null && !TextUtils.isEmpty(utteranceId)) {
                delegate.onDone(utteranceId);
            }
            return 0;
        }
        applyVolume(params);
        // The file is named by the current time in milliseconds and recorded in tempFiles under
        // the caller id.
        File file = new File(cachePath, String.valueOf(System.currentTimeMillis()));
        if (cacheDir == null || !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        tempFiles.put(utteranceId, file);
        int textLen = text.length();
        // Text of 24 characters or fewer is synthesized as a single piece under the caller id.
        if (textLen <= 24) {
            result = tts.synthesizeToFile(text, params, file, utteranceId);
        } else {
            splitIntoChunks(text);
            this.params = params == null ? null : params.deepCopy(); //后面传入播放结束的回调
            // If a stream is already running, the new chunks are queued and played after it; the
            // running text stays current until its last chunk is done.
            if (streaming) {
                synchronized (utteranceLock) {
                    currentUtteranceId = previousId;
                }
                return 0;
            }
            // Synthesizes the first piece now and leaves the rest for onDone; an empty queue
            // returns -1.
            Chunk chunk = pendingChunks.poll(); //撕一段
            if (chunk != null) {
                result = tts.synthesizeToFile(chunk.text, params, file, chunk.utteranceId);
            } else {
                return -1;
            }
        }
        return result;
    }

    @Override
    //音频合成数据回调
    public void onAudioAvailable(String utteranceId, byte[] buf) {
        super.onAudioAvailable(utteranceId, buf);
        // Audio of later pieces is not forwarded, so for a long text the delegate receives audio
        // only from its first piece.
        if (delegate != null && !utteranceId.startsWith("sub_soundback")) {
            delegate.onAudioAvailable(utteranceId, buf);
        }
        if (!isStreamingEnabled()) return;
        // Piece ids embed the caller id, so contains() admits them. With current id u1,
        // sub_soundback_25_u1 passes, but audio from a flushed text is dropped.
        if (!streaming || currentUtteranceId == null || !utteranceId.contains(currentUtteranceId)) {
            return;
        }
        try {
            AudioTrack a;
            synchronized (trackLock) {
                a = audioTrack;
            }
            if (a == null) return;
            writeAudio(a, sonic, buf); //传入track流式播放
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeginSynthesis(String utteranceId, int rate, int fmt, int ch) {
        super.onBeginSynthesis(utteranceId, rate, fmt, ch);
        // A change in the engine's format, for example 22050 Hz instead of the default 16000,
        // rebuilds the track and Sonic to match.
        if (sampleRate != rate || encoding != fmt || channelCount != ch) {
            sampleRate = rate;
            channelCount = ch;
            encoding = fmt;
            releaseTrack();
            initResources();
        }
        // streaming becomes true only here, once synthesis has begun, which lets onAudioAvailable
        // start writing.
        streaming = isStreamingEnabled();
    }

    @Override
    public void onDone(String utteranceId) {
        String currentId;
        synchronized (utteranceLock) {
            currentId = currentUtteranceId;
        }
        // Ignores done events that arrive when no text is current.
        if (TextUtils.isEmpty(utteranceId) || currentId == null) return;
        if (isStreamingEnabled()) {
            if (utteranceId == null || !utteranceId.contains(currentId)) {
                return;
            }
            Chunk chunk = pendingChunks.poll();
            if (chunk != null) {
                // A first piece carries the caller's id, so it starts a queued text and the
                // earlier text is complete.
                if (chunk.utteranceId != null && !chunk.utteranceId.startsWith("sub_soundback")) {
                    if (delegate != null) {
                        delegate.onDone(currentId);
                        playingIds.remove(currentId);
                    }
                    synchronized (utteranceLock) {
                        currentUtteranceId = chunk.utteranceId;
                    }
                    currentId = chunk.utteranceId;
                }
                // Writes the next piece into the current caller's cache file, using the stored
                // params.
                tts.synthesizeToFile(chunk.text, params, tempFiles.get(currentId), chunk.utteranceId);
                return;
            }
            // The queue is empty, so the whole text is finished: the track stops, and the caller
            // id, not a piece id, is reported done.
            stopTrack();
            if (delegate != null) {
                Logger2.i(TAG, "onDone : %s", currentId);
                delegate.onDone(currentId);
                playingIds.remove(currentId);
            }
        } else if (delegate != null) {
            delegate.onDone(utteranceId);
            playingIds.remove(utteranceId);
        }
    }

    @Override
    public void onError(String utteranceId) {
        if (isStreamingEnabled()) {
            // A failed piece is skipped and the next one synthesized; the delegate hears of the
            // error only when no piece remains or when not streaming.
            Chunk chunk = pendingChunks.poll();
            if (chunk != null) {
                tts.synthesizeToFile(chunk.text, params, tempFiles.get(currentUtteranceId), chunk.utteranceId);
                return;
            }
        }
        if (delegate != null) {
            delegate.onError(utteranceId);
        }
    }

    @Override
    public void onStart(String utteranceId) {
        // Starts of later pieces are hidden, so the delegate sees one start per caller text.
        if (utteranceId != null && utteranceId.startsWith("sub_soundback")) return;
        if (delegate != null) {
            if (isStreamingEnabled()) {
                playingIds.clear();
                playingIds.add(utteranceId);
            }
            delegate.onStart(utteranceId);
        }
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        super.onStop(utteranceId, interrupted);
        if (isStreamingEnabled()) {
            stopTrack();
        }
        if (delegate != null) {
            delegate.onStop(utteranceId, interrupted);
        }
    }

    /**
     * Looks at a window end 24 past the start for the first piece and 23 past it after that,
     * clamped to the last character, then walks back to the nearest break after the start. If no
     * break is found, the whole window is taken. For example, 30 characters with no breaks give
     * pieces 0–24 and 25–29, and a comma at index 10 ends the first piece at 10. Reads
     * currentUtteranceId, so speak must set it first.
     */
    public final void splitIntoChunks(CharSequence text) {
        String sourceText = text.toString();
        char endChar;
        int startPos = 0;
        int endPos = 24;
        int rightStep = 24;
        while (startPos < sourceText.length()) {
            if (endPos >= sourceText.length()) {
                endPos = sourceText.length() - 1;
            }
            endChar = sourceText.charAt(endPos);
            while (!isSentenceBreak(endChar) && endPos > startPos) {
                endChar = sourceText.charAt(--endPos);
            }
            if (startPos == endPos) {
                endPos += rightStep;
                if (endPos >= sourceText.length()) {
                    endPos = sourceText.length() - 1;
                }
            }
            String string = sourceText.substring(startPos, endPos + 1);
            Chunk chunk = new Chunk();
            chunk.text = string;
            if (startPos == 0) {
                chunk.utteranceId = currentUtteranceId;
            } else {
                chunk.utteranceId = String.format("%s_%d_%s", "sub_soundback", startPos, currentUtteranceId);
            }
            pendingChunks.add(chunk);
            startPos = endPos + 1;
            endPos = endPos + rightStep;
        }
    }

    /**
     * Stops the track but keeps it; writeAudio restarts it when the next data arrives.
     */
    public void stopTrack() {
        synchronized (trackLock) {
            if (audioTrack != null) {
                audioTrack.stop();
            }
        }
    }

    public final boolean isStreamingEnabled() {
        // At speed 1.0 and pitch 1.0, speak goes straight to the engine; at speed 2.0 it streams
        // unless enabled is false.
        return (speed > 1.0 || pitch > 1.0) && enabled;
    }
}
