/*
 * Plays an app asset as if it were live microphone input: a background thread reads the file in
 * fixed-size chunks and hands each to a RecordListener, sleeping between chunks. A small state
 * machine guarded by the object's monitor orders the calls: init moves idle to inited, start
 * launches the thread from inited or stopped, stop asks the thread to finish, and release ends it
 * for good. The thread itself moves a stopping or recording state to stopped when it exits. A
 * negative interval pauses delivery until setRecordInterval or stop/release wakes the thread
 * through its monitor.
 */
package com.vivo.speechsdk.module.record;

import android.content.Context;

import com.vivo.speechsdk.common.utils.IoUtil;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class FileRecord implements IRecord {
    private static final String TAG = "FileRecord";

    private Context context;
    private String assetPath;

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface FileType {}

    public static final int MODE_SKIP_NONE = 0;
    public static final int MODE_FILE_SOURCE = 1;

    private static final int STATE_IDLE = 100;
    private static final int STATE_INITED = 101;
    private static final int STATE_RECORDING = 102;
    private static final int STATE_STOPPING = 103;
    private static final int STATE_STOPPED = 104;
    private static final int STATE_RELEASED = 105;

    /**
     * Bytes skipped at the start of the asset when the file type is not MODE_SKIP_NONE, on top of
     * filePosition.
     */
    private static final int WAV_HEADER_SIZE = 44;
    public static final int DEFAULT_INTERVAL = 40;

    private static final int JOIN_TIMEOUT_MS = 2000;

    private RecordListener listener;

    private Thread recordThread;

    private volatile int recordInterval = DEFAULT_INTERVAL;
    private long filePosition = 0L;
    /**
     * One chunk holds 1/25 s of audio, matching the 40 ms default interval: 16000 Hz × 1 channel ×
     * 16 bits / 8 / 25 = 640 bytes.
     */
    private int bufferSize = 16000 * 1 * 16 / 8 / 25;
    private int fileType = 0;

    private volatile int state = STATE_IDLE;

    public FileRecord(Context context, String asset, int fileType, int sampleRateInHz, int channelCount, int bitsPerSample) {
        this(context, asset, fileType, sampleRateInHz, channelCount, bitsPerSample, DEFAULT_INTERVAL, 0L);
    }

    public FileRecord(Context context, String asset, int fileType, int sampleRateInHz, int channelCount, int bitsPerSample, int interval, long filePosition) {
        this.context = context;
        this.fileType = fileType;
        this.assetPath = asset;
        this.recordInterval = interval;
        this.filePosition = filePosition;
        // Same 1/25 s rule as the field default; for 44100 Hz stereo 16-bit this gives 44100 × 2 ×
        // 16 / 8 / 25 = 7056 bytes.
        bufferSize = sampleRateInHz * channelCount * bitsPerSample / 8 / 25;
    }

    @Override
    public synchronized int init() {
        // A repeated call, or a call in any other state, leaves the state as it is and still
        // returns 0.
        if (state == STATE_IDLE) {
            state = STATE_INITED;
        }
        return 0;
    }

    @Override
    public synchronized boolean isInit() {
        // True for inited, recording, stopping and stopped.
        return (state != STATE_IDLE && state != STATE_RELEASED);
    }

    @Override
    public void release() {
        Thread thread;
        synchronized (this) {
            // Nothing was set up yet, so there is no thread to end.
            if (state == STATE_IDLE) {
                return;
            }
            state = STATE_RELEASED;
            thread = recordThread;
        }
        // The thread is woken in case it is paused on a negative interval, then joined for at most
        // 2 s; release returns even if the thread is still running after that.
        if (thread != null) {
            try {
                synchronized (thread) {
                    thread.notifyAll();
                }
                thread.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "join failed !!!", e);
            }
        }
    }

    @Override
    public void setRecordBufferSize(int size) {
        bufferSize = size;
    }

    @Override
    public void setRecordInterval(int duration) {
        recordInterval = duration;
        // A paused thread waits on its own monitor, so it must be notified to see a non-negative
        // interval and resume.
        if (recordThread != null && recordInterval >= 0) {
            synchronized (recordThread) {
                recordThread.notifyAll();
            }
        }
    }

    @Override
    public synchronized int start(RecordListener execution) {
        listener = execution;

        // The listener is replaced even when no thread is started, so a call while recording
        // changes who receives the following chunks.
        if (state == STATE_INITED || state == STATE_STOPPED) {
            state = STATE_RECORDING;
            recordThread = new Thread(recordTask);
            recordThread.setName(TAG);
            recordThread.start();
        }
        return 0;
    }

    @Override
    public void stop() {
        Thread thread;
        synchronized (this) {
            if (state == STATE_RELEASED || state == STATE_STOPPED) {
                return;
            }

            // A running thread is told to finish; from idle or inited there is no loop to end, so
            // the state goes straight to stopped.
            if (state == STATE_RECORDING) {
                state = STATE_STOPPING;
            } else {
                state = STATE_STOPPED;
            }
            thread = recordThread;
        }

        if (thread != null) {
            try {
                synchronized (thread) {
                    thread.notifyAll();
                }
                thread.join(JOIN_TIMEOUT_MS);
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "join failed !!!", e);
            }
        }
    }

    private final Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;

            LogUtil.d(TAG, "file record thread start");
            synchronized (FileRecord.this) {
                // onRecordStart is skipped when stop or release already ran before the thread got
                // here.
                if (state == STATE_RECORDING) {
                    LogUtil.i(TAG, "file recorder start");
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                }
            }
            try {
                is = context.getAssets().open(assetPath);

                // MODE_SKIP_NONE treats the asset as raw PCM; any other type is taken to carry a
                // 44-byte header. With filePosition 640 a raw file starts at byte 640 and a headed
                // one at byte 684.
                if (fileType == MODE_SKIP_NONE) {
                    is.skip(filePosition);
                } else {
                    is.skip(WAV_HEADER_SIZE + filePosition);
                }

                while (state == STATE_RECORDING) {
                    // A fresh array per chunk, then a copy trimmed to the bytes read, so the
                    // listener may keep what it gets; a short last read yields a shorter chunk.
                    byte[] buffer = new byte[bufferSize];
                    int offset = is.read(buffer, 0, bufferSize);
                    if (offset <= 0) {
                        //file eof
                        break;
                    }

                    if (listener != null) {
                        byte[] data = new byte[offset];
                        System.arraycopy(buffer, 0, data, 0, offset);
                        listener.onRecord(data, offset);
                    }

                    //wait for the interval, or pause while it is negative
                    int interval = recordInterval;
                    // The interval is read once per chunk, so a change applies from the next
                    // chunk.
                    if (interval >= 0) {
                        Thread.sleep(interval);
                    } else {
                        synchronized (recordThread) {
                            LogUtil.w(TAG, "file record pause");
                            // The loop re-checks after each wake-up, so the pause ends only on a
                            // non-negative interval or when the state leaves recording.
                            while (recordInterval < 0 && state == STATE_RECORDING) {
                                recordThread.wait();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "error ", e);
                // Open, skip, read or sleep failures are reported once with a fixed code, and the
                // finally block still stops the thread cleanly.
                if (listener != null) {
                    listener.onError(12104, null);
                }
            }  finally {
                synchronized (FileRecord.this) {
                    // A stop request, end of file or an error moves to stopped; release is kept.
                    if (state == STATE_STOPPING || state == STATE_RECORDING) {
                        state = STATE_STOPPED;
                    }
                }

                IoUtil.closeQuietly(is);
                if (listener != null) {
                    listener.onRecordStop();
                }
                LogUtil.d(TAG, "file record thread stoped !!!");
            }
        }
    };
}
