/*
 * Replays an audio file as if it were live recording, reading chunks on a worker thread and
 * passing trimmed copies to a RecordListener at a paced interval. init moves IDLE to INITED, start
 * moves INITED or STOPPED to RECORDING, stop requests the end, and release is final. The object's
 * monitor guards state, and stop and release wait for the reader's finally block through
 * threadExiting and notifyAll. The thread object's own monitor wakes a reader paused by a negative
 * interval.
 */
package com.vivo.speechsdk.module.record;

import com.vivo.speechsdk.common.utils.IoUtil;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.record.IRecord;
import com.vivo.speechsdk.module.api.record.RecordListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 文件录音
 */
public class FileRecorder implements IRecord {
    private static final String TAG = "FileRecord";
    public static final int MODE_WAV_HEADER = 0;    //从文件起始位置读取,不跳过wav头
    public static final int MODE_RAW = 1;           //跳过44字节wav头,只返回pcm数据
    /**
     * Kept only in source and enforced nowhere; it tags the mode parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface RecordMarker {}
    private static final int STATE_IDLE = 100;      // 空闲状态
    private static final int STATE_INITED = 101;    // 已经初始化
    private static final int STATE_RECORDING = 102; // 录音中
    private static final int STATE_STOPPING = 103;  // 结束录音中
    private static final int STATE_STOPPED = 104;   // 已停止
    private static final int STATE_RELEASED = 105;  // 已释放,无法使用(不可逆)
    private static final int WAV_HEADER_SIZE = 44;  // 头文件大小
    /**
     * Chunks are sized as 1/25 s of audio, so this default pause delivers them at the file's
     * real-time pace.
     */
    public static final int DEFAULT_INTERVAL_MS = 40;   //默认1s 25个包
    private volatile int sleepInterval = DEFAULT_INTERVAL_MS;   //控制上抛的频次,小于0时暂停
    private RecordListener listener;    // 录音回调
    private Thread thread;              // 录音线程
    private static final int JOIN_TIMEOUT_MS = 2000;// 线程等待超时时间
    private long startOffset = 0;     //开始读取的字节偏移
    private int bufferSize = 1280;
    private int mode = MODE_WAV_HEADER;
    private volatile int state = STATE_IDLE;       // 录音状态
    private String filePath;
    private boolean threadExiting = false;  // 录音线程已进入结束流程

    /**
     * 文件录音
     *
     * @param filePath            文件路径
     * @param sampleRate          采样率 如：16000
     * @param numChannels         声道数 如：1
     * @param numSamplesPerSecond 位深 如：16
     * @param mode                录音模式：wav头模式，pcm模式
     */
    public FileRecorder(String filePath,
                        @FileRecorder.RecordMarker int mode,
                        int sampleRate,
                        int numChannels,
                        int numSamplesPerSecond) {
        this(filePath, mode, sampleRate, numChannels, numSamplesPerSecond,
                DEFAULT_INTERVAL_MS, 0);
    }

    /**
     * 文件录音
     *
     * @param filePath             文件路径
     * @param sampleRate           采样率 如：16000
     * @param numChannels          声道数 如：1
     * @param bitdepth             位深 如：16
     * @param intervalMs           送数据的间隔
     * @param startingByteOffset   开始
     */
    public FileRecorder(String filePath,
                        @FileRecorder.RecordMarker int mode,
                        int sampleRate,
                        int numChannels,
                        int bitdepth,
                        int intervalMs,
                        long startingByteOffset) {
        this.mode = mode;
        this.filePath = filePath;
        this.sleepInterval = intervalMs;
        this.startOffset = startingByteOffset;
        // For example 16000 * 1 * 16 / 8 / 25 = 1280 bytes, which is 40 ms of 16-bit mono audio at
        // 32000 bytes per second.
        bufferSize = sampleRate * numChannels * bitdepth / 8 / 25;
    }


    @Override
    public synchronized int init() {
        // Returns 0 in every state and only moves IDLE forward, so a released recorder stays
        // released.
        if (state == STATE_IDLE) {
            state = STATE_INITED;
        }
        return 0;
    }

    @Override
    public synchronized boolean isInit() {
        return state != STATE_IDLE && state != STATE_RELEASED;
    }

    @Override
    public synchronized void release() {
        // An IDLE recorder stays IDLE; otherwise RELEASED is set and a paused reader is woken so
        // its loop sees it.
        if (state != STATE_IDLE) {
            state = STATE_RELEASED;
            if (thread != null) {
                try {
                    synchronized (thread) {
                        thread.notifyAll();
                    }
                    awaitThread(thread);
                } catch (InterruptedException e) {
                    LogUtil.w(TAG, "join failed !!!", e);
                }
            }
        }
    }

    /**
     * Callers must hold this monitor: wait(left) releases it so the reader's finally block can set
     * threadExiting and notify. Remaining time then goes to join so closing and onRecordStop
     * finish; an exit signalled after 300 ms leaves about 1700 ms.
     */
    private void awaitThread(Thread t) throws InterruptedException {
        long end = System.currentTimeMillis() + JOIN_TIMEOUT_MS;
        long left = JOIN_TIMEOUT_MS;
        while (t.isAlive() && !threadExiting && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
        if (left > 0) {
            t.join(left);
        }
    }

    @Override
    public void setRecordBufferSize(int bufferSize) {
        // Applies to the next chunk, since the reader allocates a new array each loop.
        this.bufferSize = bufferSize;
    }

    @Override
    public void setRecordInterval(int intervalMills) {
        // A negative value pauses the reader after its current chunk; a non-negative one wakes it,
        // though a reader inside Thread.sleep finishes that pause.
        sleepInterval = intervalMills;
        if (thread != null && sleepInterval >= 0) {
            synchronized (thread) {
                thread.notifyAll();
            }
        }
    }

    /**
     * Stores the listener and returns 0 always; the new reader blocks on this monitor until start
     * returns.
     */
    @Override
    public synchronized int start(RecordListener listener) {
        this.listener = listener;
        if (state == STATE_INITED || state == STATE_STOPPED) {
            state = STATE_RECORDING;
            threadExiting = false;
            thread = new Thread(recordRunnable);
            thread.setName(TAG);
            thread.start();
        }
        return 0;
    }

    @Override
    public synchronized void stop() {
        // RECORDING goes to STOPPING for the reader to settle; other live states go straight to
        // STOPPED before the wait.
        if (state != STATE_RELEASED && state != STATE_STOPPED) {
            if (state == STATE_RECORDING) {
                state = STATE_STOPPING;
            } else {
                state = STATE_STOPPED;
            }
            if (thread != null) {
                try {
                    synchronized (thread) {
                        thread.notifyAll();
                    }
                    awaitThread(thread);
                } catch (InterruptedException e) {
                    LogUtil.w(TAG, "join failed !!!", e);
                }
            }
        }
    }

    /**
     * 读出文件内容的runnable
     */
    private final Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "file record thread start");
            RandomAccessFile raf = null;
            synchronized (FileRecorder.this) {
                if (state == STATE_RECORDING) {
                    LogUtil.i(TAG, "file recorder start");
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                }
            }
            try {
                // Opened in read-only mode, so the file must exist. Offsets are counted
                // from the file start, or from after the 44-byte header in MODE_RAW.
                raf = new RandomAccessFile(new File(filePath), "r");
                //非MODE_WAV_HEADER模式时跳过44字节的wav头
                if (mode == MODE_WAV_HEADER) {
                    raf.seek(startOffset);
                } else {
                    raf.seek(startOffset + WAV_HEADER_SIZE);
                }
                while (state == STATE_RECORDING) {
                    //循环读取数据,直到文件读完或停止录音
                    byte[] data = new byte[bufferSize];
                    int readSize = raf.read(data, 0, bufferSize);
                    // End of file ends the run with onRecordStop and no error; the state moves
                    // to STOPPED, so a later start() runs a new thread.
                    if (readSize <= 0) {
                        break;
                    }
                    if (listener != null) {
                        // A last chunk of, say, 500 bytes reaches the listener as a 500-byte
                        // array.
                        byte[] calcData = new byte[readSize];
                        System.arraycopy(data, 0, calcData, 0, readSize);
                        listener.onRecord(calcData, readSize);
                    }
                    if (sleepInterval >= 0) {
                        Thread.sleep(sleepInterval);
                    } else {
                        // The loop rechecks both conditions, so a wakeup that still sees a
                        // negative interval keeps waiting.
                        synchronized (thread) {
                            LogUtil.w(TAG, "file record pause");
                            while (sleepInterval < 0 && state == STATE_RECORDING) {
                                thread.wait();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A missing file, failed seek or read, or an interrupted sleep or wait reports
                // 12104 with no message, and onRecordStop still follows.
                LogUtil.e(TAG, "error ", e);
                if (listener != null) {
                    listener.onError(12104, null);
                }
            } finally {
                synchronized (FileRecorder.this) {
                    // RECORDING here means end of file or an error; both settle to STOPPED, while
                    // RELEASED is kept.
                    if (state == STATE_STOPPING || state == STATE_RECORDING) {
                        state = STATE_STOPPED;
                    }
                    threadExiting = true;
                    FileRecorder.this.notifyAll();
                }
                IoUtil.closeQuietly(raf);
                if (listener != null) {
                    listener.onRecordStop();
                }
                LogUtil.d(TAG, "file record thread stoped !!!");
            }
        }
    };
}
