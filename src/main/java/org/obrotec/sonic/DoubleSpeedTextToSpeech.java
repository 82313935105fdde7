/*
 * Speeds up text-to-speech by sending the engine's output through Sonic into a streaming
 * AudioTrack. When speed is above 1, speak gives text of up to 100 characters straight to
 * synthesizeToFile and splits longer text into SpeechItem chunks in speechQueue; each
 * onAudioAvailable buffer is played through writeWithDoubleSpeed, and each onDone starts the next
 * chunk until the queue is empty. At speed 1 or below, calls and callbacks pass straight between
 * the engine and the caller's listener. setupTextToSpeech must run before speak, and audioTrack
 * and sonic are rebuilt together when the speed or the engine's format changes.
 */
package org.obrotec.sonic;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 文本转语音增强，使文本转语音支持加速播放
 * </p>
 * 增强原理：
 * <ol>
 * <li/>加速：
 * 监听文本朗读，调用{@link TextToSpeech#synthesizeToFile(CharSequence, Bundle, File, String)}方法将文本转语音成文件。
 * 监听{@link #onAudioAvailable(String, byte[])}方法，获取每片文件的字节，然后通过Sonic进行变速处理，再通过AudioTrack
 * 进行播放。
 * <li/>减速：暂不支持
 * </ol>
 * </p>
 */
public class DoubleSpeedTextToSpeech extends UtteranceProgressListener {

    /**
     * TTS对象
     */
    public TextToSpeech tts;
    /**
     * 回调对象，回调顺序:先回调DoubleSpeedTextToSpeech的（{@link DoubleSpeedTextToSpeech#onStart(String)}，
     * {@link DoubleSpeedTextToSpeech#onDone(String)}等方法），如果后面还有音频的话，回调用户传入的
     */
    public UtteranceProgressListener utteranceProgressListener;
    /**
     * Sonic，可以进行音频加速，减速的播放，也可以进行音调的调整
     */
    public Sonic sonic;
    /**
     * 标识是否加速播放，true时可能还是不做加速，特殊情况：回调的onBeginSynthesis的时候加速可能为1，但onAudioAvailable的时候可能已经被修改成大于1
     */
    public boolean isSynthesisToFile = false;
    /**
     * 当前正在合成语音的ID
     */
    public String lastUtteranceId;
    /**
     * 按长于某个值的文本到一定范围内重新按大致长度进行分割生成SpeechItem放入该队列中
     */
    public LinkedList<SpeechItem> speechQueue = new LinkedList<>();

    /**
     * Maps the utteranceId given to speak to its output file; later chunks look up lastUtteranceId
     * here, so all chunks of one call write into the same file.
     */
    public HashMap<String, File> cache = new HashMap<>();

    public String cacheDirPath;

    /**
     * Copy of the params from the last long-text speak call, reused by onDone and onError for
     * every chunk after the first.
     */
    public Bundle speechParams;

    /**
     * Starts at 0, which is not above 1, so speak passes straight to the engine until setSpeed
     * sets a value above 1.
     */
    public float speed;

    /**
     * shutdown, stop and the snapshot in onAudioAvailable take this lock around the audioTrack
     * field.
     */
    public final Object audioTrackLock = new Object();
    /**
     * 用于播放变速后的音频
     */
    public AudioTrack audioTrack;

    /**
     * Read only when createStreamingAudioTrack builds a track, so a change takes effect at the
     * next rebuild.
     */
    public int audioUsage = AudioAttributes.USAGE_MEDIA;

    /**
     * Assumed to be 16000 Hz mono until onBeginSynthesis reports the engine's real format;
     * volatile so a value written in that callback is visible to whichever thread next builds a
     * track or a Sonic.
     */
    private volatile int synthesisSampleRate = 16000;
    private volatile int synthesisChannelCount = 1;


    /**
     * Only the listener and the cache folder are set here; tts stays null until setupTextToSpeech
     * is called.
     */
    public DoubleSpeedTextToSpeech(Context context, UtteranceProgressListener utteranceProgressListener) {
        this.utteranceProgressListener = utteranceProgressListener;
        initCacheDir(context);
    }

    /**
     * 初始化中间文件缓存目录
     *
     * @param context
     */
    public final void initCacheDir(Context context) {
        File cacheDir = new File(context.getCacheDir(), "tts_temp");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // Each construction wipes files left by earlier runs or instances; File.delete signals
        // failure by returning false, so the catch only covers runtime exceptions.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
        this.cacheDirPath = cacheDir.getAbsolutePath();
    }

    /**
     * 设置TextToSpeech，
     * TextToSpeech需要由{@link DoubleSpeedTextToSpeech}进行初始化设置{@link UtteranceProgressListener}
     * 
     * @param textToSpeech
     */
    public void setupTextToSpeech(TextToSpeech textToSpeech) {
        // shutdown first releases any track left from a previous engine; initAudioTrack then
        // builds a new track and Sonic only if speed is already above 1.
        shutdown();

        this.tts = textToSpeech;
        tts.setOnUtteranceProgressListener(this);
        initAudioTrack();
    }

    /**
     * 如果之前的播放的速度和现在要设置的有区别，会重新初始化Sonic和AudioTrack
     * 
     * @param speed
     */
    public void setSpeed(float speed) {
        // Uses exact float comparison, so setting the same value again keeps the current track and
        // Sonic. For example, going from 1.0 to 2.0 releases both and builds new ones at 2.0,
        // while going from 2.0 to 0.5 releases them and builds nothing.
        if (speed != this.speed) {
            this.speed = speed;

            shutdown();

            if (speed != 1F) {
                initAudioTrack();
            }
        }
    }

    /**
     * 使用方式和{@link TextToSpeech#speak(CharSequence, int, Bundle, String)}一样。
     * speed大于1时先将文本合成到文件，长文本拆分成多段依次合成
     * 
     * @param text
     * @param queueMode
     * @param params
     * @param utteranceId
     * @return
     */
    public int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        // Set even on the pass-through path, because onDone, onAudioAvailable and the chunk ids
        // all depend on this value.
        this.lastUtteranceId = utteranceId;

        if (this.speed <= 1F) {
            return tts.speak(text, queueMode, params, utteranceId);
        }

        // For any mode other than QUEUE_ADD, pending chunks from an earlier call are dropped and
        // the flag is cleared, so the first chunk below starts at once instead of waiting for an
        // onDone.
        if (queueMode != TextToSpeech.QUEUE_ADD) {
            try {
                this.isSynthesisToFile = false;
                speechQueue.clear();
            } catch (Exception e) {
                e.printStackTrace();
                return TextToSpeech.ERROR;
            }
        }

        if (TextUtils.isEmpty(text)) {
            // 清空队列
            return tts.speak(text, queueMode, params, utteranceId);
        }

        // The file is named after the current millisecond, so two calls within the same
        // millisecond get the same path.
        File destFile = new File(cacheDirPath, String.valueOf(System.currentTimeMillis()));
        cache.put(utteranceId, destFile);

        // Text of 100 characters or fewer is synthesized in one piece and never enters
        // speechQueue.
        if (text.length() <= 100) {
            return tts.synthesizeToFile(text, params, destFile, utteranceId);
        }

        splitAndAddToQueue(text);

        if (Build.VERSION.SDK_INT >= 26) {
            // A copy is kept because later chunks are synthesized from onDone with these params;
            // params may be null.
            speechParams = params == null ? null : params.deepCopy();
        } else {
            speechParams = params == null ? null : new Bundle(params);
        }

        // While an earlier long text is still being synthesized, the new chunks wait in the queue
        // for onDone to start them, and SUCCESS is returned without calling the engine.
        if (!isSynthesisToFile) {
            SpeechItem speechItem = speechQueue.poll();
            if (speechItem != null) {
                // The first chunk uses the caller's params directly and, because i was 0 for it,
                // carries the caller's own utteranceId.
                return tts.synthesizeToFile(speechItem.text, params, destFile, speechItem.utteranceId);
            }
            return TextToSpeech.ERROR;
        }
        return TextToSpeech.SUCCESS;
    }

    /**
     * 将文本进行拆分，每段文本约100个字符，尽量在标点处断开
     * 
     * @param text
     */
    public final void splitAndAddToQueue(CharSequence text) {
        String ttsSubtitleString = text.toString();
        // Each update moves i past the last cut and sets j to 100 beyond that cut, so a chunk
        // spans at most 101 characters. For example, 250 characters with no break symbols give the
        // chunks 0..100, 101..201 and 202..249.
        for (int i = 0, j = 100; i < ttsSubtitleString.length(); i = j + 1, j += 100) {

            if (j >= ttsSubtitleString.length()) {
                j = ttsSubtitleString.length() - 1;
            }

            char symbol = ttsSubtitleString.charAt(j);

            // Moves j back toward i until it sits on a break symbol, so that symbol ends the
            // current chunk.
            while (!isSplitTextSymbol(symbol) && j > i) {
                symbol = ttsSubtitleString.charAt(--j);
            }

            // When no break symbol follows i, this falls back to a hard cut 100 characters on,
            // which the clamp below trims at the end of the text.
            if (i == j) {
                j = i + 100;
            }

            // 防止数组越界
            if (j >= ttsSubtitleString.length()) {
                j = ttsSubtitleString.length() - 1;
            }

            String substring = ttsSubtitleString.substring(i, j + 1);
            SpeechItem speechItem = new SpeechItem();
            speechItem.text = substring;
            // Later chunks get ids of the form sound__<i>_<id>, for example sound__101_abc; the
            // prefix keeps them from the caller's onStart and onAudioAvailable, and the embedded
            // id lets onDone and onAudioAvailable match them.
            if (i == 0) {
                speechItem.utteranceId = lastUtteranceId;
            } else {
                speechItem.utteranceId = String.format("%s_%d_%s", "sound_", i, lastUtteranceId);
            }

            speechQueue.add(speechItem);
        }
    }

    public void shutdown() {
        synchronized (audioTrackLock) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }

        sonic = null;
    }

    @Override
    public void onStart(String utteranceId) {
        // Only ids without the sound_ prefix are forwarded, so a split text reports a single start
        // under the caller's id; a caller id that itself begins with sound_ is held back too.
        if (utteranceId == null || !utteranceId.startsWith("sound_")) {
            if (utteranceProgressListener != null) {
                utteranceProgressListener.onStart(utteranceId);
            }
        }
    }

    @Override
    public void onDone(String utteranceId) {
        if (speed > 1F) {
            // Ids that do not contain lastUtteranceId, such as chunks of an earlier call, end here
            // without starting anything.
            if (utteranceId.contains(lastUtteranceId)) {
                SpeechItem speechItem = speechQueue.poll();
                if (speechItem != null) {
                    // Writes the next chunk into the file mapped to lastUtteranceId, and returning
                    // here holds back the caller's onDone until the last chunk.
                    tts.synthesizeToFile(speechItem.text, speechParams, cache.get(lastUtteranceId),
                            speechItem.utteranceId);
                    return;
                } else {
                    // With the queue empty, clearing the flag lets the next speak start at once;
                    // in streaming mode stop lets already written audio finish, and the next
                    // writeWithDoubleSpeed calls play again.
                    isSynthesisToFile = false;
                    stop();

                    if (utteranceProgressListener != null) {
                        utteranceProgressListener.onDone(lastUtteranceId);
                    }
                }
            }
        } else {
            // 原样播放
            if (utteranceProgressListener != null) {
                utteranceProgressListener.onDone(utteranceId);
            }
        }
    }

    @Override
    public void onError(String utteranceId) {

        if (speed > 1F) {
            // A failed chunk is skipped and the next one is started, so the caller sees onError
            // only once the queue is empty.
            SpeechItem speechItem = speechQueue.poll();
            if (speechItem != null) {
                tts.synthesizeToFile(speechItem.text, speechParams, cache.get(lastUtteranceId), speechItem.utteranceId);
                return;
            }
        }

        if (utteranceProgressListener != null) {
            utteranceProgressListener.onError(utteranceId);
        }
    }

    @Override
    public void onStop(String utteranceId, boolean interrupted) {
        super.onStop(utteranceId, interrupted);
        if (speed > 1F) {
            stop();
        }

        if (utteranceProgressListener != null) {
            utteranceProgressListener.onStop(utteranceId, interrupted);
        }
    }

    @Override
    public void onBeginSynthesis(String utteranceId, int sampleRateInHz, int audioFormat, int channelCount) {
        super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount);
        // 标识之后的音频是否加速
        isSynthesisToFile = speed > 1F;
        // A format that differs from the one the track and Sonic were built for rebuilds both. For
        // example, an engine reporting 22050 Hz mono while the fields hold 16000 stores 22050 and
        // replaces both, and a later utterance at 22050 Hz mono keeps them.
        if (isSynthesisToFile && (sampleRateInHz != synthesisSampleRate || channelCount != synthesisChannelCount)) {
            synthesisSampleRate = sampleRateInHz;
            synthesisChannelCount = channelCount;
            shutdown();
            initAudioTrack();
        }
    }

    @Override
    public void onAudioAvailable(String utteranceId, byte[] audio) {
        super.onAudioAvailable(utteranceId, audio);

        // Because sound_ ids are held back, the caller receives raw audio for the first chunk of a
        // split text and none for the later chunks.
        if (utteranceProgressListener != null && !utteranceId.startsWith("sound_")) {
            utteranceProgressListener.onAudioAvailable(utteranceId, audio);
        }

        if (speed > 1F && isSynthesisToFile) {

            // Audio for any call other than the latest is not played.
            if (!utteranceId.contains(lastUtteranceId)) {
                return;
            }

            AudioTrack audioTrack;
            // The field is copied under the lock and then used through a local, so the null check
            // and the write refer to the same track even if shutdown clears the field meanwhile.
            synchronized (audioTrackLock) {
                audioTrack = this.audioTrack;
            }

            // A null track, for example after createStreamingAudioTrack returned null, means this
            // buffer is discarded.
            if (audioTrack == null) {
                return;
            }

            try {
                writeWithDoubleSpeed(audioTrack, sonic, audio);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void stop() {
        synchronized (audioTrackLock) {
            if (audioTrack != null) {
                audioTrack.stop();
            }
        }
    }

    public final void initAudioTrack() {
        // Builds only what is missing and only when speed is above 1; callers that need a new
        // speed or format call shutdown first so both objects are rebuilt.
        if (speed > 1F) {
            if (audioTrack == null) {
                audioTrack = createStreamingAudioTrack();
            }

            if (sonic == null) {
                sonic = createSonic(speed);
            }
        }
    }

    /**
     * 不需要setupTextToSpeech，不论speed为多少都直接初始化Sonic和AudioTrack
     */
    public void initAudioTrackOnline() {
        // Unlike initAudioTrack, this ignores speed, so a track and a Sonic exist even at speed 1
        // or below.
        if (audioTrack == null) {
            audioTrack = createStreamingAudioTrack();
        }

        if (sonic == null) {
            sonic = createSonic(speed);
        }
    }

    public final AudioTrack createStreamingAudioTrack() {
        // The engine's reported rate and channels, 16-bit, must match the Sonic built in createSonic;
        // the 1024-byte floor covers a negative error from getMinBufferSize.
        int channelMask = synthesisChannelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int bufferSizeInBytes = Math.max(1024, AudioTrack.getMinBufferSize(synthesisSampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT));

        AudioFormat audioFormat = new AudioFormat.Builder().setChannelMask(channelMask).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(synthesisSampleRate).build();
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(audioUsage).build();

        AudioTrack audioTrack = new AudioTrack(audioAttributes, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        // A track that fails to initialize is released and null is returned, so audioTrack stays
        // null and onAudioAvailable drops audio until the next rebuild.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            return null;
        }

        return audioTrack;
    }

    public final Sonic createSonic(float speed) {
        // Reads the same format fields as createStreamingAudioTrack, so both objects must be
        // rebuilt together after those fields change.
        Sonic sonic = new Sonic(synthesisSampleRate, synthesisChannelCount);
        sonic.setSpeed(speed);
        return sonic;
    }

    public void deleteCacheFile(String utteranceId) {
        // Removing the map entry means a second call for the same id finds nothing and deletes
        // nothing.
        File remove = cache.remove(utteranceId);
        if (remove != null) {
            try {
                remove.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 播放时，只能传入实际的byte数组，不能传入缓冲区数组
     * 
     * @param audioTrack
     * @param buffer
     */
    public static void writeWithDoubleSpeed(AudioTrack audioTrack, Sonic sonic, byte[] buffer) {

        // Restarts a track that stop left stopped before writing to it again.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }

        // len is the whole array length and every byte of it is fed to Sonic, which is why only an
        // exactly sized array may be passed.
        final int len = buffer.length;
        final byte[] realBuffer = new byte[len * 2];

        sonic.writeBytesToStream(buffer, len);

        int realSampleLen;

        // Reads repeat until Sonic returns 0 or less; each read asks for up to twice the input
        // size, and each positive result is written to the track.
        do {
            realSampleLen = sonic.readBytesFromStream(realBuffer, len * 2);

            if (realSampleLen > 0) {
                audioTrack.write(realBuffer, 0, realSampleLen);
            }
        } while (realSampleLen > 0);

    }

    public static boolean isSplitTextSymbol(char symbol) {
        String text = String.valueOf(symbol);
        // The break points are newline, space, ASCII and full-width commas, semicolons, question
        // marks and exclamation marks, and the ideographic full stop; an ASCII period is not one
        // of them.
        String regex = "[\n，。？?！!,;； ]";

        return text.matches(regex);
    }

    /**
     * Created only by splitAndAddToQueue, since the constructor is private; text holds one chunk
     * and utteranceId is the id that chunk is synthesized under.
     */
    public class SpeechItem {
        public String text;
        public String utteranceId;

        private SpeechItem() {
        }
    }

}
