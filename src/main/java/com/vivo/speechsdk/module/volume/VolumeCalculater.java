/*
 * Computes a volume level for raw audio bytes through a native "volume" library, which is loaded
 * once when the class loads. A two-state status (idle or ready) decides when the native calculate
 * and release calls may run, so they only run after a successful initEngine. The expected order on
 * the single instance is getInstance, then initEngine, then computeVolume as often as needed, then
 * releaseEngine. releaseEngine puts the status back to idle, so initEngine can run again. Every
 * public method is synchronized on the instance, so status changes never interleave.
 */
package com.vivo.speechsdk.module.volume;

import com.vivo.speechsdk.common.utils.ByteUtils;
import com.vivo.speechsdk.common.utils.LogUtil;

/**
 * 音量计算类
 *
 */
public class VolumeCalculater {

    private static final String LOG_TAG = "VolumeCalculater";

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_READY = 1;

    /**
     * Passed to the native init as its peakCount argument.
     */
    private static final int WINDOW_SIZE = 40;

    private int status = STATUS_IDLE;

    /**
     * Set once by the static initializer; while false, every public method returns 0 or false
     * without touching native code.
     */
    private static boolean libLoaded = false;

    static {
        // Catching UnsatisfiedLinkError keeps class loading from failing when the library is
        // absent.
        try {
            System.loadLibrary("volume");
            libLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            libLoaded = false;
        }
    }

    /**
     * 计算声音音量
     */
    public synchronized int computeVolume(byte[] audio) {
        // Returns 0 instead of calling native code before initEngine has succeeded.
        if (!libLoaded || status != STATUS_READY) {
            return 0;
        }
        return calculate(ByteUtils.byteToShort(audio));
    }

    /**
     * 释放音量计算引擎
     */
    public synchronized void releaseEngine() {
        // Only a ready engine is released, so repeated calls are no-ops.
        if (libLoaded && status == STATUS_READY) {
            release();
            status = STATUS_IDLE;
        }
    }

    private VolumeCalculater() {

    }

    private static VolumeCalculater instance;

    public static VolumeCalculater getInstance() {
        if (instance == null) {
            synchronized (VolumeCalculater.class) {
                if (instance == null) {
                    instance = new VolumeCalculater();
                }
            }
        }
        return instance;
    }

    private static native int calculate(short[] data);

    private static native boolean init(int peakCount);

    private static native void release();


    /**
     * 初始化音量计算引擎
     *
     * @return true：初始化成功，false：初始化失败
     */
    public synchronized boolean initEngine() {
        if (!libLoaded) {
            LogUtil.w(LOG_TAG, "libvolume.so load failed");
            return false;
        }

        // Only the idle state runs native init; an engine that is already ready reports true
        // without initializing again.
        if (status == STATUS_IDLE) {
            boolean initSuccess = init(WINDOW_SIZE);

            if (initSuccess) {
                status = STATUS_READY;
            } else {
                status = STATUS_IDLE;
            }

            return initSuccess;
        } else if (status == STATUS_READY) {
            return true;
        }

        return false;
    }

}
