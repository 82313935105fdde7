/*
 * Streams PCM bytes from an IBuffer to an Android AudioTrack on a dedicated play thread. The
 * thread prepares the track and takes audio focus. It then loops, reading chunks (optionally
 * passed through an IEffect), writing them to the track and posting progress, and it pads the
 * track with zero bytes until the playback head catches up with everything written. Playback
 * control is a single volatile state int, guarded by the object monitor: public calls such as
 * pause, resume, stop and release only set a requested state and wake the thread, and the thread
 * performs the transition itself. Events become Handler messages that reach the
 * AudioPlayerListener on a private HandlerThread or on a caller-supplied Looper.
 */
package com.vivo.speechsdk.module.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.player.AudioFrame;
import com.vivo.speechsdk.module.api.player.AudioHelper;
import com.vivo.speechsdk.module.api.player.AudioPlayerListener;
import com.vivo.speechsdk.module.api.player.IAudioPlayer;
import com.vivo.speechsdk.module.api.player.IBuffer;
import com.vivo.speechsdk.module.api.player.IEffect;
import com.vivo.speechsdk.module.player.soundtouch.SoundTouchEffect;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

public class PcmPlayer implements IAudioPlayer {
    public static final int ENCODING_PCM_16BIT = 2;
    public static final int DEFAULT_BIT_DEPTH = 16;
    public static final int BIT_DEPTH_8 = 8;
    public static final int CHANNELS_MONO = 1;
    public static final int CHANNELS_STEREO = 2;
    /**
     * State codes held in the state field; STOPPING and STOPPED are private, but all of them share
     * one number space with these public values.
     */
    public static final int STATE_PAUSE_REQUESTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_RELEASE_REQUESTED = 7;
    public static final int STATE_RELEASING = 8;

    /**
     * Once the state is one of STOPPING, STOPPED, RELEASE_REQUESTED or RELEASING, setState refuses
     * every further change, so only advanceToStopping, finishAfterError's path, setStatePlaying
     * and rePlay can move the state on.
     */
    private static final int STATE_STOPPING = 1;
    private static final int STATE_STOPPED = 2;

    public static final int ERROR_ILLEGAL_ARGUMENT = 100;
    public static final int ERROR_BUFFER_CREATE = 101;
    public static final int ERROR_UNKNOWN = 102;

    /**
     * Message codes posted from the play thread to eventHandler and turned into listener calls by
     * messageCallback.
     */
    private static final int MSG_START = 9;
    private static final int MSG_ERROR = 10;
    private static final int MSG_PAUSE = 11;
    private static final int MSG_RESUME = 12;
    private static final int MSG_STOPPED = 13;
    private static final int MSG_PROGRESS = 14;

    private static final int DEFAULT_SAMPLE_RATE = 16000;
    private static final int THREAD_PRIORITY = 10;
    private static final String TAG = "PcmPlayer";
    private final int sampleRate;
    private final int channelCount;
    private final int bitDepth;
    private final boolean handleAudioFocus;
    /**
     * Bytes that must be queued in the source before a BUFFERING player begins writing; it is
     * volatile because setBufferMs changes it while the play thread reads it.
     */
    private volatile int minBufferBytes;
    private byte[] buffer;
    /**
     * Static, so every player instance shares it. It starts at 0x500 zero bytes and is replaced by
     * a fresh zero array of the track's minimum buffer size in prepareAudioTrack.
     */
    private static byte[] sharedBuffer = new byte[0x500];
    private AudioTrack audioTrack;
    private IBuffer dataSource;
    private IEffect effect;

    private AudioAttributes audioAttributes;
    private Context context;
    private AudioFocusRequest focusRequest;
    private boolean releaseOnFinish = true;
    private boolean startPending = true;
    /**
     * Starts in BUFFERING, so a new thread waits for minBufferBytes of data, or for the end of
     * buffering, before its first write.
     */
    private volatile int state = STATE_BUFFERING;
    private float volume = .7f;
    /**
     * The focus-change code that caused the current pause; AUDIOFOCUS_LOSS makes waitWhilePaused
     * give up focus and take it back on resume.
     */
    private volatile int pauseReason = 0;

    private HandlerThread eventThread;
    private final Handler eventHandler;
    private Thread playThread;
    /**
     * Body of each play thread. It exits its loop only through advanceToStopping or an exception,
     * and the finally block always posts MSG_STOPPED.
     */
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtil.d(TAG, Thread.currentThread().getName() + " start ");
                prepareAudioTrack();
                requestFocus();
                long lastProgressTime = SystemClock.elapsedRealtime();
                int writtenBytes = 0;
                while (true) {
                    // The loop re-reads the volatile state on each pass, so a state change by
                    // another thread takes effect on the next iteration.
                    if (isPlayingState()) {
                        if (shouldFeed()) {
                            // A false result means another thread has moved the state away from
                            // PLAYING/BUFFERING since the check above, so the pass is redone
                            // against the new state.
                            if (!trySwapState(STATE_PLAYING)) {continue;}
                            startTrackIfIdle();
                            byte[] chunk = readNextChunk();
                            // startPending is set only at construction, so MSG_START is posted
                            // once, just before the first write.
                            if (startPending) {
                                startPending = false;
                                eventHandler.obtainMessage(MSG_START).sendToTarget();
                            }

                            // A blocking write on a streaming track; fixPositionInternal then
                            // rewinds the source by any part of the chunk the track did not take,
                            // so that part is read again.
                            int wrote = audioTrack.write(chunk, 0, chunk.length);
                            fixPositionInternal(chunk.length, wrote);
                            writtenBytes += wrote;

                            long now = SystemClock.elapsedRealtime();
                            // Progress is throttled to one message per PROGRESS_INTERVAL_MS (500
                            // ms); arg1 carries the frames the track has played so far.
                            if (now - lastProgressTime >= PROGRESS_INTERVAL_MS) {
                                lastProgressTime = now;
                                AudioFrame info = AudioHelper.getAudioInfo(dataSource.getPosition());
                                if (info != null) {
                                    int playedFrames = audioTrack.getPlaybackHeadPosition();
                                    eventHandler.obtainMessage(MSG_PROGRESS, playedFrames, 0, info).sendToTarget();
                                }
                            }
                        } else if (isDataExhausted()) {
                            // The source is exhausted for now but still filling, so the thread
                            // drops to BUFFERING and sleeps 10 ms per pass until shouldFeed lets
                            // it write again.
                            if (dataSource.isBuffering()) {
                                if (trySwapState(STATE_BUFFERING)){
                                    Thread.sleep(10);
                                }

                            } else if (dataSource.getSize() == dataSource.getPosition()) {
                                // This branch runs only after every byte has been read and the
                                // source has stopped buffering.
                                int played = audioTrack.getPlaybackHeadPosition();
                                // AudioTrack.getPlaybackHeadPosition counts frames, so written
                                // bytes are divided by bytes per frame; at 16-bit mono, 32000
                                // written bytes give 16000. channelCount is part of the divisor,
                                // so this matches frames for stereo as well.
                                int totalBytes = writtenBytes / (bitDepth / 8 * channelCount);
                                // When the playback head has reached every written frame, the
                                // state goes to STOPPING and a final 100 percent progress is sent;
                                // the continue lets the next pass take the stopping branch.
                                if (played >= totalBytes) {
                                    setState(STATE_STOPPING);
                                    AudioFrame info = AudioHelper.getAudioInfo(dataSource.getPosition());
                                    if (info != null) {
                                        info.mPercent = 100;
                                        eventHandler.obtainMessage(MSG_PROGRESS, totalBytes, 0, info).sendToTarget();
                                    }
                                    continue;
                                }
                                // pad with silence until the track has played everything written
                                try {
                                    // Zero bytes are written so the track keeps running until its
                                    // head reaches the last real frame; without them the head
                                    // check above could wait on data the track never plays out.
                                    audioTrack.write(getSharedBuffer(), 0, getSharedBuffer().length);
                                } catch (Exception e) {
                                    // A failed padding write, for example on a track that stop()
                                    // or release() has stopped, is treated as the end of playback.
                                    setState(STATE_STOPPING);
                                    AudioFrame info = AudioHelper.getAudioInfo(dataSource.getPosition());
                                    if (info != null) {
                                        info.mPercent = 100;
                                        eventHandler.obtainMessage(MSG_PROGRESS, totalBytes, 0, info).sendToTarget();
                                    }
                                }
                            }
                        }
                    } else if (state == STATE_PAUSE_REQUESTED) {
                        // Blocks this thread inside the monitor until resume, stop or release
                        // wakes it.
                        waitWhilePaused();
                    } else if (state == STATE_STOPPING || state == STATE_RELEASE_REQUESTED) {
                        synchronized (PcmPlayer.this) {
                            // Runs under the lock so that a concurrent rePlay or release, which
                            // are synchronized, sees either the old requested state or the final
                            // one, never a half-finished step.
                            if (advanceToStopping()) {
                                abandonFocus();
                                LogUtil.d(TAG, TAG + " stopped");
                                break;
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // Each failure path first moves the state to a terminal value, so the finally
                // block and later calls treat the player as stopped.
                finishAfterError();
                eventHandler.obtainMessage(MSG_ERROR, ERROR_ILLEGAL_ARGUMENT, 0, "Illegal Argument ").sendToTarget();
            } catch (IOException e) {
                finishAfterError();
                LogUtil.w(TAG, "w", e);
                eventHandler.obtainMessage(MSG_ERROR, ERROR_BUFFER_CREATE, 0, "buffer could not be created").sendToTarget();
            } catch (InterruptedException e) {
                // An interrupt ends playback without an error callback; only MSG_STOPPED reaches
                // the listener.
                finishAfterError();
                Log.e(TAG, e.getMessage());
            } catch (Exception e) {
                finishAfterError();
                Log.e(TAG, "unknown error ", e);
                eventHandler.obtainMessage(MSG_ERROR, ERROR_UNKNOWN, 0, "unknown exception : " + e.getMessage()).sendToTarget();
            } finally {
                eventHandler.obtainMessage(MSG_STOPPED).sendToTarget();
                // Resources are freed by the thread itself when playback was started with
                // releaseAfter, or when release() asked for it while the thread ran.
                if (releaseOnFinish || state == STATE_RELEASING) {
                    LogUtil.d(TAG, "internal release");
                    releaseInternal(false);
                }
                LogUtil.d(TAG, Thread.currentThread().getName() + " exit !!! ");
            }
        }
    };
    public static final int MODE_DEFAULT = 1;
    /**
     * Also the default minBufferMs in the short constructors, so by default 500 ms of audio must
     * be buffered before the first write.
     */
    private static final int PROGRESS_INTERVAL_MS = 500;

    public PcmPlayer(Context context) {
        this(context, true, null);
    }

    /**
     * Any depth other than 8 maps to 16-bit encoding.
     */
    private int encodingFor(int bitDepth) {
        if (bitDepth == BIT_DEPTH_8) {
            return AudioFormat.ENCODING_PCM_8BIT;
        }
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    public static byte[] getSharedBuffer() {
        return sharedBuffer;
    }

    /**
     * Unknown channel counts fall back to mono, while msToBytes and the frame count still use the
     * raw channelCount.
     */
    private int channelConfigFor(int channelCount) {
        if (channelCount == CHANNELS_MONO) {
            return AudioFormat.CHANNEL_OUT_MONO;
        } else if (channelCount == CHANNELS_STEREO) {
            return AudioFormat.CHANNEL_OUT_STEREO;
        }
        return AudioFormat.CHANNEL_OUT_MONO;
    }

    private boolean isStoppingState() {
        return state == STATE_RELEASING || state == STATE_STOPPING || state == STATE_STOPPED
                || state == STATE_RELEASE_REQUESTED;
    }

    /**
     * True when resources are being or will be freed: a release is in progress, or playback is
     * stopping or stopped with releaseOnFinish set. rePlay and release use it to refuse or skip
     * work.
     */
    private boolean isStopRequested() {
        boolean stopRequested = state == STATE_RELEASING || state == STATE_RELEASE_REQUESTED;
        boolean stopTransition = (state == STATE_STOPPING && releaseOnFinish) || (state == STATE_STOPPED && releaseOnFinish);
        return stopRequested || stopTransition;
    }

    private boolean isPlayingState() {
        return state == STATE_PLAYING || state == STATE_BUFFERING;
    }

    public int getState() {
        return state;
    }

    public PcmPlayer(Context context, Looper eventLooper) {
        this(context, true, eventLooper);
    }

    /**
     * Only a playing or buffering player pauses. The track is paused here at once so sound stops
     * immediately, and the play thread later turns PAUSE_REQUESTED into PAUSED inside
     * waitWhilePaused.
     */
    private synchronized void pauseWithReason(int reason) {
        if (isPlayingState()) {
            pauseReason = reason;
            setState(STATE_PAUSE_REQUESTED);
            if (audioTrack != null && isTrackReady()) {
                audioTrack.pause();
            }
        }
    }

    /**
     * The unlocked equality check is a fast path; the check is repeated under the lock because
     * another thread may change the state in between.
     */
    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        synchronized (PcmPlayer.this) {
            if (this.state == state) {
                return;
            } else {
                // Terminal states are sticky here: for example, stop() followed by resume() leaves
                // the state at STOPPING.
                if (isStoppingState()) {
                    return;
                }
                int old = this.state;
                this.state = state;
                LogUtil.d(TAG, "State  \uff1a" + old + " changed to " + this.state);
            }
        }
    }

    /**
     * Callers hold the monitor. RELEASE_REQUESTED becomes RELEASING and STOPPING becomes STOPPED,
     * and only these two cases return true and end the play loop.
     */
    private boolean advanceToStopping() {
        if (state == STATE_RELEASE_REQUESTED) {
            state = STATE_RELEASING;
            return true;
        } else if (state == STATE_STOPPING) {
            state = STATE_STOPPED;
            return true;
        }
        return false;
    }

    /**
     * From a non-terminal state such as PLAYING the state becomes STOPPED; from STOPPED or
     * RELEASING setState leaves it unchanged.
     */
    private synchronized void finishAfterError() {
        if (!advanceToStopping()) {
            setState(STATE_STOPPED);
        }
    }

    /**
     * Passed to the effect so it knows this is the final chunk.
     */
    private boolean isEndOfStream() {
        return !dataSource.isBuffering() && dataSource.getSize() <= dataSource.getPosition();
    }

    private boolean isTrackReady() {
        if (audioTrack == null) {
            return false;
        }
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }


    /**
     * BUFFERING waits until at least minBufferBytes are unread, or until the source has finished
     * filling. For example, with the default 16000-byte threshold, 12000 unread bytes keep
     * buffering unless filling is done. PLAYING writes whenever any unread byte exists.
     */
    private boolean shouldFeed() {
        int dataSize = dataSource.getSize();
        int position = dataSource.getPosition();
        if (state == STATE_BUFFERING) {
            return (dataSize - position >= minBufferBytes) || !dataSource.isBuffering();
        } else if (state == STATE_PLAYING) {
            return position < dataSize;
        }
        return false;
    }

    /**
     * Also true while the whole source is smaller than the threshold, which sends a short,
     * still-filling source into the buffering branch.
     */
    private boolean isDataExhausted() {
        int dataSize = dataSource.getSize();
        return dataSource.getPosition() >= dataSize || dataSize < minBufferBytes;
    }

    private void waitWhilePaused() {
        synchronized (PcmPlayer.this) {
            try {
                if (state == STATE_PAUSE_REQUESTED) {
                    state = STATE_PAUSED;
                    LogUtil.d(TAG, "PcmPlayer paused");
                    audioTrack.pause();
                    // Pauses started by pause() or by a permanent focus loss give up focus; a
                    // transient loss keeps the request so the system can send the matching gain.
                    if (pauseReason == AudioManager.AUDIOFOCUS_LOSS) {
                        abandonFocus();
                    }
                    eventHandler.obtainMessage(MSG_PAUSE).sendToTarget();
                    // Woken by wakeWaiters from resume, stop or release; the lock is released
                    // while waiting, so those synchronized methods can run.
                    wait();
                    // After stop or release the thread does not restart the track; the main loop
                    // then takes the stopping branch.
                    if (!isStoppingState()) {
                        if (pauseReason == AudioManager.AUDIOFOCUS_LOSS) {
                            requestFocus();
                        }
                        startTrackIfIdle();
                        LogUtil.d(TAG, "PcmPlayer resume");
                        eventHandler.obtainMessage(MSG_RESUME).sendToTarget();
                    }
                }
            } catch (InterruptedException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * A chunk holds at most buffer.length bytes, which is the track's minimum buffer size. With an
     * effect, the returned array may differ in length from what was read.
     */
    private byte[] readNextChunk() throws IOException, InterruptedException {
        int read = dataSource.read(buffer);
        if (effect != null) {
            return effect.processByte(buffer, read, isEndOfStream());
        } else {
            return Arrays.copyOf(buffer, read);
        }
    }

    /**
     * Does nothing when focus handling is off or after releaseInternal has cleared the context.
     */
    private void requestFocus() {
        if (!handleAudioFocus || context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(buildFocusRequest());
    }

    /**
     * Needed both on the first write and after a pause, because write does not restart a paused
     * track.
     */
    private void startTrackIfIdle() {
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
    }

    /**
     * Wakes the play thread blocked in waitWhilePaused.
     */
    private void wakeWaiters() {
        synchronized (PcmPlayer.this) {
            notifyAll();
        }
    }

    /**
     * Example: 500 ms at 16 kHz, 16-bit mono is 16000 bytes. The new value is picked up by the
     * play thread's next shouldFeed check.
     */
    public synchronized void setBufferMs(int bufferMs) {
        this.minBufferBytes = msToBytes(bufferMs);
    }

    public PcmPlayer(Context context, boolean handleAudioFocus) {
        this(context, handleAudioFocus, null);
    }

    public PcmPlayer(Context context, boolean handleAudioFocus, Looper eventLooper) {
        this(context, DEFAULT_SAMPLE_RATE, CHANNELS_MONO, DEFAULT_BIT_DEPTH,
                handleAudioFocus, PROGRESS_INTERVAL_MS, null, eventLooper);
    }

    /**
     * Builds the request once and caches it, because abandonAudioFocusRequest must receive the
     * same request object that was used to gain focus; focus changes are delivered on
     * eventHandler.
     */
    @TargetApi(26)
    private AudioFocusRequest buildFocusRequest() {
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(focusListener, eventHandler)
                    .build();
        }
        return focusRequest;
    }

    public PcmPlayer(Context context,
                     int sampleRate,
                     int channelCount,
                     int bitDepth,
                     boolean handleAudioFocus,
                     int minBufferMs,
                     AudioAttributes audioAttributes,
                     Looper eventLooper) {
        this.context = context;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioAttributes = audioAttributes;
        this.bitDepth = bitDepth;
        this.handleAudioFocus = handleAudioFocus;
        // msToBytes reads sampleRate, bitDepth and channelCount, so those fields must be assigned
        // before this line.
        this.minBufferBytes = msToBytes(minBufferMs);
        // Without a Looper the player owns a HandlerThread, and releaseInternal quits it; a
        // caller-supplied Looper is never quit here.
        if (eventLooper == null) {
            eventThread = new HandlerThread("PcmPlayer_EventHandler");
            eventThread.start();
            eventHandler = new Handler(eventThread.getLooper(), this.messageCallback);
        } else {
            eventHandler = new Handler(eventLooper, this.messageCallback);
        }
    }

    // only PLAYING <-> BUFFERING transitions are allowed here
    private boolean trySwapState(int newState) {
        // The fast path skips the lock when the state already matches, for example on every pass
        // of steady playback.
        if (state == newState) {
            return true;
        }
        synchronized (PcmPlayer.this) {
            if (!(newState == STATE_PLAYING && state == STATE_BUFFERING)
                    && !(newState == STATE_BUFFERING && state == STATE_PLAYING)) {
                return false;
            }
            state = newState;
        }
        return true;
    }

    /**
     * Bytes = seconds × sampleRate × bytes per sample × channels, truncated toward zero. For
     * example, 500 ms at 16000 Hz, 16-bit mono is 0.5 × 16000 × 2 × 1 = 16000.
     */
    private int msToBytes(int ms) {
        return (int) (ms / 1000.0 * sampleRate *
                (bitDepth / 8) * channelCount);
    }

    /**
     * Runs on eventHandler's looper. Losses pause with the loss code as the reason; gains call
     * resume, which has no effect unless the player is paused.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                LogUtil.d(TAG, "loss audio focus | " + focusChange);
                pauseWithReason(focusChange);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                LogUtil.d(TAG, "gain audio focus | " + focusChange);
                resume();
            }
        }
    };

    /**
     * The listener, releaseOnFinish and the source are stored before the null and stopping checks,
     * so a call refused there still replaces them.
     */
    public synchronized boolean beginPlayback(IBuffer dataSource, AudioPlayerListener listener, boolean releaseAfter) {
        if (playThread != null) {
            return false;
        }
        this.listener = listener;
        releaseOnFinish = releaseAfter;
        this.dataSource = dataSource;
        if (dataSource == null) {
            return false;
        }
        if (isStoppingState()) {
            return false;
        }
        // Only one play thread runs per player. A second call while it exists returns false
        // before the listener and source are replaced.
        if (playThread == null) {
            playThread = new Thread(playRunnable);
            playThread.setPriority(THREAD_PRIORITY);
            playThread.setName(TAG + "_Thread_" + playThread.hashCode());
            playThread.start();
            return true;
        }
        return false;
    }

    /**
     * The listener is read when each message is handled, not when it was posted; returning false
     * lets the Handler run its own handleMessage as well.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (listener != null) {
                switch (msg.what) {
                    case MSG_START:
                        listener.onStart();
                        break;
                    case MSG_ERROR:
                        listener.onError(msg.arg1, (String) msg.obj);
                        break;
                    case MSG_PAUSE:
                        listener.onPause();
                        break;
                    case MSG_RESUME:
                        listener.onResume();
                        break;
                    case MSG_STOPPED:
                        listener.onStopped();
                        break;
                    case MSG_PROGRESS:
                        // arg1 is the played-frame count during playback and the total written
                        // frames for the final 100 percent message.
                        if (msg.obj != null) {
                            AudioFrame frame = (AudioFrame) msg.obj;
                            listener.playProgress(frame.mPercent, frame.mStartTextIndex, frame.mEndTextIndex, msg.arg1);
                        }
                        break;
                }
            }
            return false;
        }
    };
    private AudioPlayerListener listener;

    /**
     * A failing getMinBufferSize becomes IllegalArgumentException, which the play thread reports
     * as ERROR_ILLEGAL_ARGUMENT.
     */
    private synchronized void prepareAudioTrack() throws IllegalArgumentException, IOException {
        int channelConfig = channelConfigFor(channelCount);
        int encoding = encodingFor(bitDepth);
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
        if (bufferSize == AudioTrack.ERROR_BAD_VALUE || bufferSize == AudioTrack.ERROR) {
            throw new IllegalArgumentException();
        }
        // Both arrays are sized to the track's minimum buffer, so each read and each zero-padding
        // write covers one buffer's worth.
        buffer = new byte[bufferSize];
        sharedBuffer = new byte[bufferSize];
        // An existing track is kept, so a rePlay after a stop without release reuses it;
        // attributes default to media/music when none were given.
        if (audioTrack == null) {
            if (audioAttributes == null) {
                audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
            }
            AudioFormat format = new AudioFormat.Builder()
                    .setEncoding(encodingFor(bitDepth))
                    .setSampleRate(sampleRate)
                    .setChannelMask(channelConfigFor(channelCount))
                    .build();
            audioTrack = new AudioTrack(audioAttributes, format,
                    bufferSize,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE);
            audioTrack.setVolume(volume);
        }
        LogUtil.i(TAG, " bufferSize = " + bufferSize + " minBuffer = " + minBufferBytes);
    }

    // rewinds the source by the bytes the track did not accept
    private void fixPositionInternal(int wanted, int written) {
        // Negative results are AudioTrack error codes and are not rewound. For example, with 3200
        // bytes wanted, 1200 written and the position at 10000, the source moves back to 8000.
        if (written < 0 || written >= wanted) {
            return;
        }
        int old = dataSource.getPosition();
        int newPosition = old - (wanted - written);
        dataSource.setPosition(newPosition);
        LogUtil.d(TAG, "fixPosition from " + old + " to " + newPosition);
    }

    /**
     * Runs either from release() or from the play thread's finally block. Clearing playThread lets
     * beginPlayback accept a new thread, and clearing context makes the later focus calls no-ops.
     */
    private synchronized void releaseInternal(boolean fromUser) {
        if (audioTrack != null && isTrackReady()) {
            audioTrack.release();
            audioTrack = null;
        }
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }
        if (effect != null) {
            effect.release();
        }
        if (eventThread != null) {
            // quitSafely still delivers messages already queued, so the MSG_STOPPED posted just
            // before this call reaches the listener.
            eventThread.quitSafely();
            eventThread = null;
        }
        playThread = null;
        context = null;
        buffer = null;
        if (fromUser) {
            LogUtil.d(TAG, "user call release");
        } else {
            LogUtil.d(TAG, "play thread call release");
        }
    }

    private void abandonFocus() {
        if (!handleAudioFocus || context == null) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocusRequest(buildFocusRequest());
    }

    /**
     * Writes the state directly to get past setState's terminal-state guard; rePlay uses it to
     * leave STOPPING or STOPPED.
     */
    private void setStatePlaying() {
        state = STATE_PLAYING;
    }

    @Override
    public boolean isPlaying() {
        return isPlayingState();
    }

    @Override
    public synchronized void pause() {
        LogUtil.i(TAG, "pause state = " + state);
        pauseWithReason(AudioManager.AUDIOFOCUS_LOSS);
    }

    @Override
    public synchronized boolean play(IBuffer dataSource, AudioPlayerListener listener) {
        return beginPlayback(dataSource, listener, true);
    }

    @Override
    public synchronized boolean rePlay() {
        if (dataSource == null || dataSource.getSize() == 0) {
            return false;
        }
        // Refuses when the resources are being freed or will be freed once the thread ends.
        if (isStopRequested()) {
            return false;
        }
        if (isPlayingState()) {
            dataSource.reset();
            return true;
        }
        if (state == STATE_PAUSED) {
            dataSource.reset();
            resume();
            return true;
        }
        // The thread has not yet parked in waitWhilePaused, so returning to PLAYING cancels the
        // pause without a wake-up.
        if (state == STATE_PAUSE_REQUESTED) {
            setState(STATE_PLAYING);
            dataSource.reset();
            return true;
        }
        // STOPPED with releaseOnFinish unset means the previous thread left its loop and kept the
        // track and source, so a new thread is started on them.
        if (state == STATE_STOPPED) {
            setStatePlaying();
            dataSource.reset();
            playThread = new Thread(playRunnable);
            playThread.setPriority(THREAD_PRIORITY);
            playThread.setName(TAG + "_Replay_Thread_" + playThread.hashCode());
            playThread.start();
            return true;
        }
        // The thread is still running and has not reached advanceToStopping, so switching back to
        // PLAYING keeps it writing.
        if (state == STATE_STOPPING) {
            setStatePlaying();
            dataSource.reset();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void release() {
        LogUtil.i(TAG, "release state = " + state);
        // With no play thread, nothing else holds the resources, so they are freed on the caller's
        // thread.
        if (playThread == null) {
            releaseInternal(true);
        } else if (!isStopRequested()) {
            if (!isStoppingState()) {
                int old = state;
                // A paused thread is woken so it can reach the stopping branch, and stopping the
                // track lets the thread get past any blocking write.
                setState(STATE_RELEASE_REQUESTED);
                if (old == STATE_PAUSED) {
                    wakeWaiters();
                }
                if (audioTrack != null && isTrackReady()) {
                    audioTrack.stop();
                }
            } else if (isStoppingState()) {
                // This branch is reached in STOPPING or STOPPED without releaseOnFinish. In
                // STOPPING the thread is still running, so it is asked to free resources itself.
                if (state == STATE_STOPPING) {
                    releaseOnFinish = true;
                } else {
                    releaseInternal(true);
                }
            }
        }
    }

    /**
     * Only PAUSED needs notifyAll, because only then is the thread blocked in wait(); for
     * PAUSE_REQUESTED, setting PLAYING is enough.
     */
    @Override
    public synchronized void resume() {
        LogUtil.i(TAG, "resume state = " + state);
        int old = state;
        if (old == STATE_PAUSED || old == STATE_PAUSE_REQUESTED) {
            setState(STATE_PLAYING);
            if (old == STATE_PAUSED) {
                wakeWaiters();
            }
        }
    }

    @Override
    public synchronized void setEffect(IEffect effect) {
        this.effect = effect;
    }

    @Override
    public void setSpeed(float speed) {
        if (effect == null) {
            effect = new SoundTouchEffect(sampleRate, channelCount, bitDepth);
        }
        effect.setSpeed(speed);
    }

    @Override
    public synchronized void setVolume(float volume) {
        // The volume is always stored and applied at once when a track exists. A call made before
        // playback starts is used when the track is created.
        this.volume = volume;
        if (audioTrack != null) {
            audioTrack.setVolume(volume);
        }
    }

    @Override
    public synchronized void stop() {
        if (!isStoppingState()) {
            LogUtil.i(TAG, "stop state = " + state);
            int old = state;
            setState(STATE_STOPPING);
            if (old == STATE_PAUSED) {
                wakeWaiters();
            }
            if (audioTrack != null && isTrackReady()) {
                audioTrack.stop();
            }
        }
    }

    /**
     * Kept only in source, so this marker and the next have no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ParamFieldMarkerE {}


    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface ParamFieldMarkerD {}
}
