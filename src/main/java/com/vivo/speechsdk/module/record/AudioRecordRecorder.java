/*
 * Captures microphone audio through Android's AudioRecord and streams each read buffer to a
 * RecordListener from a dedicated reader thread. A small state machine guarded by stateLock orders
 * the calls. init creates the AudioRecord once from CREATED, and start spawns a reader from INITED
 * or STOPPED. stop moves RECORDING to STOPPING and joins that thread, while release is final. The
 * reader starts the device and treats its first 25 reads as a warm-up that detects an all-zero
 * input. Its finally block settles the state, stops the device, optionally releases it and reports
 * onRecordStop. On API 29 and later an optional recording-configuration callback forwards
 * silencing changes for this session to the listener.
 */
package com.vivo.speechsdk.module.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.ILog;
import com.vivo.speechsdk.common.utils.LoggerManager;
import com.vivo.speechsdk.common.utils.PermissionUtils;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AudioRecordRecorder implements IRecord {
    private static final String TAG = "AudioRecord";
    private final int audioSource;                  // 录音源
    private final int sampleRate;                   // 采样率
    private final int channelConfig;                // 声道配置
    private final int audioFormat;                  // 采样精度
    private final int sessionId;                    // 会话id
    /**
     * init sets this to the platform minimum, overriding any earlier setRecordBufferSize; the
     * reader allocates its buffer from it at the start of each run, so a later change applies on
     * the next start.
     */
    private int bufferSize;                         // 缓冲区大小
    private static final int STATE_CREATED = 1;     // 对象创建
    private static final int STATE_INITED = 2;      // 已经初始化
    private static final int STATE_RECORDING = 3;   // 录音中
    private static final int STATE_STOPPING = 4;    // 结束录音中
    private static final int STATE_STOPPED = 5;     // 已停止
    private static final int STATE_RELEASED = 6;    // 已释放,无法使用(不可逆)
    // 前25帧内出现非静音数据后,标记后续录音不再做静音检查
    private static final int SKIP_SILENCE_CHECK = 999;
    private ILog logger;
    /**
     * Volatile so the reader loop sees STOPPING or RELEASED written by other threads and exits
     * after its current read.
     */
    private volatile int state = STATE_CREATED;     // 录音状态
    private AudioRecord audioRecord;                // 录音器
    private RecordListener listener;                // 录音回调
    private Thread recordThread;                    // 录音线程
    private static final int JOIN_TIMEOUT_MS = 2000;// 线程等待超时时间
    private static final int WARMUP_READ_COUNT = 25;   // 热身读取次数
    /**
     * When true, every reader run ends with release, so the recorder becomes RELEASED and cannot
     * be started again.
     */
    private boolean autoRelease = false;
    /**
     * When true, an all-zero warm-up does not end recording; later reads are still delivered with
     * a warning.
     */
    private boolean bluetoothScoOn = false;//蓝牙sco是否打开
    private boolean recordingCallbackEnabled = false;
    /**
     * Held across each check-then-write of state, so for example two concurrent start calls cannot
     * both spawn a thread from one INITED state.
     */
    private final Object stateLock = new Object();    // 状态同步锁

    public AudioRecordRecorder(int audioSource, int sampleRate, int channelConfig, int audioFormat,
                               int sessionId) {
        // Plain AudioRecord path unless sessionId is nonzero, with auto-release, SCO handling and
        // the callback all off, and logger id 0.
        this(audioSource, sampleRate, channelConfig, audioFormat, sessionId, false, false, false, 0);
    }

    public AudioRecordRecorder(int audioSource, int sampleRate, int channelConfig, int audioFormat,
                               int sessionId, boolean autoRelease, boolean bluetoothScoOn,
                               boolean recordingCallbackEnabled, int logId) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
        this.sessionId = sessionId;
        this.autoRelease = autoRelease;
        this.bluetoothScoOn = bluetoothScoOn;
        this.recordingCallbackEnabled = recordingCallbackEnabled;
        this.logger = LoggerManager.getLogger(logId);
    }

    /**
     * 触发停止录音操作
     *
     * @return true,状态已从录音中切换为结束录音中
     */
    private boolean beginStop() {
        // Only RECORDING can move to STOPPING, so stop, the busy check and the error path may all
        // call this and only the first caller gets true; the reader's finally block later turns
        // STOPPING into STOPPED.
        synchronized (stateLock) {
            if (state != STATE_RECORDING) { //非录音状态,直接返回
                return false;
            }
            state = STATE_STOPPING;
            return true;
        }
    }

    /**
     * Returns 0 on success or a nonzero code, leaving state untouched either way; init decides the
     * transition.
     */
    @SuppressLint("MissingPermission")
    private int createAudioRecord() {
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        logger.i(TAG, StringUtils.concat("sid: ", sessionId, " source: ", audioSource, " sampleRate:", sampleRate,
                " channelConfig: ", channelConfig, " audioFormat: ", audioFormat,
                " bufferSize: ", minBufferSize, " BluetoothScoOn: ", bluetoothScoOn));
        bufferSize = minBufferSize;
        // These negative results mean the parameters are rejected or the query failed, so nothing
        // is constructed.
        if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            logger.e(TAG, "AudioRecord buffer size bad value or error");
            return 12103;
        }
        // audioSource is not used on this path; only a sessionId of 0 takes the plain constructor.
        if (sessionId != 0) {
            // 通过反射以HOTWORD录音源创建指定会话id的AudioRecord
            try {
                Constructor constructor = AudioRecord.class.getConstructor(AudioAttributes.class,
                        AudioFormat.class, Integer.TYPE, Integer.TYPE);
                Method setInternalCapturePreset = AudioAttributes.Builder.class
                        .getMethod("setInternalCapturePreset", Integer.TYPE);
                Field hotword = MediaRecorder.AudioSource.class.getField("HOTWORD");
                int audiosource = hotword.getInt(null);
                AudioAttributes.Builder builder = new AudioAttributes.Builder();
                AudioAttributes attributes = ((AudioAttributes.Builder) setInternalCapturePreset
                        .invoke(builder, audiosource)).build();
                audioRecord = (AudioRecord) constructor.newInstance(
                        attributes, new android.media.AudioFormat.Builder()
                        .setChannelMask(channelConfig).setEncoding(audioFormat)
                        .setSampleRate(sampleRate).build(), bufferSize, sessionId);
            } catch (Exception e) {
                logger.e(TAG, "SessionId AudioRecord create error", e);
                return 12102;
            }
        } else {
            try {
                audioRecord = new AudioRecord(audioSource, sampleRate,
                        channelConfig, audioFormat, minBufferSize);
            } catch (Exception e) {
                logger.e(TAG, "AudioRecord create error", e);
                return 12102;
            }
        }
        // A constructed object can still be uninitialized; it stays assigned, but init then leaves
        // the state at CREATED.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            logger.e(TAG, "AudioRecord init failed ");
            return 12101;
        }

        // Callbacks run on the SpeechThreadPool executor, not the reader thread; release
        // unregisters under the same flag and API test.
        if (recordingCallbackEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            audioRecord.registerAudioRecordingCallback(SpeechThreadPool.getInstance(), recordingCallback);
        }
        return 0;
    }

    /**
     * Receives configurations for every active capture, so each is matched to this recorder by
     * session id before the listener gets event 1 with the silenced flag and session id.
     */
    @SuppressLint("NewApi")
    private final AudioManager.AudioRecordingCallback recordingCallback =
            new AudioManager.AudioRecordingCallback() {
                @Override
                public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                    for (AudioRecordingConfiguration config : configs) {
                        // A null audioRecord before init, or a different session id, skips the
                        // entry.
                        if (audioRecord != null
                                && config.getClientAudioSessionId() == audioRecord.getAudioSessionId()) {
                            logger.w(TAG, "isClientSilenced=" + config.isClientSilenced()
                                    + " " + config.getClientAudioSessionId() + " "
                                    + audioRecord.getAudioSessionId() + " "
                                    + configs.size());
                            if (listener != null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("key_record_silence", config.isClientSilenced());
                                bundle.putInt("key_record_session", audioRecord.getAudioSessionId());
                                listener.onEvent(1, bundle);
                            }

                        }
                    }
                }
            };

    /**
     * 录音runnable
     */
    private final Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            logger.d(TAG, "recorder thread start " + state);
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            try {
                // Starts the device only if stop or release has not already left RECORDING;
                // otherwise the loop is skipped, onRecordStart is not sent, but the finally block
                // still sends onRecordStop.
                synchronized (AudioRecordRecorder.this) {
                    // 启动录音器
                    if (state == STATE_RECORDING) {
                        audioRecord.startRecording();
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                    }
                }
                // One array is reused for every read in the run, so the listener receives the same
                // array each time and must copy data it keeps.
                byte[] buffer = new byte[bufferSize];
                // 头部预读25帧，若一直全为静音则认为录音被占用
                int dropCount = 0;
                int readSize = 0;
                while (state == STATE_RECORDING) {
                    // A negative result is a platform error code; it fails the size test, is
                    // dropped, and the loop keeps reading.
                    readSize = audioRecord.read(buffer, 0, bufferSize);
                    if (readSize >= 0 && readSize <= bufferSize && listener != null) {
                        // Trace: 25 all-zero reads raise dropCount to 25 and are all delivered;
                        // the 26th matches neither branch above, so without SCO it reports 12105
                        // and stops. One nonzero byte in any warm-up read sets 999 and every later
                        // read passes through.
                        if (dropCount < WARMUP_READ_COUNT) {
                            ++dropCount;
                            if (!isSilent(buffer)) {
                                dropCount = SKIP_SILENCE_CHECK;
                            }
                            listener.onRecord(buffer, readSize);
                        } else if (dropCount == SKIP_SILENCE_CHECK) {
                            listener.onRecord(buffer, readSize);
                        } else if (!bluetoothScoOn) {
                            listener.onError(12105, "record is busy");
                            beginStop();
                            break;
                        } else {
                            listener.onRecord(buffer, readSize);
                            logger.w(TAG, "warning !!! all byte is zero");
                        }
                    }
                }
            } catch (Exception e) {
                logger.w(TAG, "exception with recording", e);
                if (listener != null) {
                    listener.onError(12104, "recording error | " + e.getMessage());
                }
                beginStop();
            } finally {
                // Only STOPPING becomes STOPPED, so a RELEASED state set during the run stays
                // final and start will refuse it.
                synchronized (stateLock) {
                    if (state == STATE_STOPPING) {
                        state = STATE_STOPPED;
                    }
                }
                try {
                    // Stops the device only if it is actually recording; a failure here is logged
                    // and does not skip the callbacks below.
                    if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (Exception e) {
                    logger.w(TAG, "stop audioRecord", e);
                }
                if (autoRelease) {
                    release();
                    logger.d(TAG, "autoRelease");
                }
                // Sent at the end of every run, including busy, error and early-exit runs.
                if (listener != null) {
                    listener.onRecordStop();
                }
                logger.d(TAG, " recorder thread end !!! ");
            }
        }
    };

    /**
     * 判断是否静音
     *
     * @param data 音频数据
     * @return true,数据全为0
     */
    public boolean isSilent(byte[] data) {
        // Null is not silence; an empty array has no nonzero byte and counts as silent.
        if (data == null) {
            return false;
        }
        for (int i = data.length - 1; i >= 0; i--) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permission is tested before state, so without RECORD_AUDIO every call fails alike; only
     * CREATED proceeds, and a failed create keeps CREATED so init may be retried.
     */
    @Override
    public int init() {
        synchronized (stateLock) {
            if (!PermissionUtils.hasPermission(ModuleManager.getInstance()
                    .getSpeechContext().getContext(), Manifest.permission.RECORD_AUDIO)) {
                logger.w(TAG, "no permission record audio");
                return 11002;
            }
            if (state != STATE_CREATED) {
                logger.w(TAG, "can't init status | " + state);
                return 12101;
            }
            int code = createAudioRecord();
            if (code == 0) {
                state = STATE_INITED;
            }
            return code;
        }
    }

    @Override
    public boolean isInit() {
        synchronized (stateLock) {
            // True for INITED, RECORDING, STOPPING and STOPPED.
            return state != STATE_RELEASED && state != STATE_CREATED;
        }
    }

    /**
     * A second call does nothing; it does not join the reader, which leaves its loop once it sees
     * the non-RECORDING state.
     */
    @Override
    public void release() {
        synchronized (stateLock) {
            if (state != STATE_RELEASED) {
                state = STATE_RELEASED;
                try {
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                } catch (Exception e) {
                    logger.w(TAG, "release audioRecord", e);
                }

                if (recordingCallbackEnabled && audioRecord != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    audioRecord.unregisterAudioRecordingCallback(recordingCallback);
                }
            }
        }
    }

    @Override
    public void setRecordBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public void setRecordInterval(int intervalMills) {
        //AudioRecord录音不使用间隔设置
    }

    /**
     * Replaces the listener and returns 0 on every call; a call while RECORDING keeps the running
     * thread but redirects its later callbacks to the new listener.
     */
    @Override
    public int start(RecordListener listener) {
        synchronized (stateLock) {
            this.listener = listener;
            if (state == STATE_INITED || state == STATE_STOPPED) {
                state = STATE_RECORDING;
                recordThread = new Thread(recordRunnable, TAG + "_T");
                recordThread.start();
            }
            return 0;
        }
    }

    /**
     * Does nothing unless the state was RECORDING; the join waits at most 2000 ms and then returns
     * even if the reader is still running.
     */
    @Override
    public void stop() {
        if (beginStop()) {
            if (recordThread != null) {
                try {
                    long time = SystemClock.elapsedRealtime();
                    recordThread.join(JOIN_TIMEOUT_MS);
                    long cost = SystemClock.elapsedRealtime() - time;
                    logger.i(TAG, " stop record cost = " + cost);
                } catch (InterruptedException e) {
                    logger.w(TAG, "join failed !!!", e);
                }
            }
        }
    }
}
