/*
 * Writes to the Android log with a prefixed tag and drops messages below a level threshold. The
 * threshold and the package part of the prefix are static, so every instance shares them, while
 * each instance keeps its own prefix in mTag. The default threshold is INFO, so d and v output is
 * dropped until setLogValue lowers it.
 */
package com.vivo.speechsdk.common.utils;

import android.annotation.SuppressLint;
import android.util.Log;

public class Logger implements ILog {

    private static final String TAG_BASE = "_V_Speech-";
    private static String PKG = "";
    private static int sLogValue = Log.INFO;

    private String mTag;

    /**
     * For example, after setTag("asr"), setId(3) makes the prefix _V_Speech-asr-3-.
     */
    public void setId(int id) {
        mTag = TAG_BASE + PKG + "-" + id + "-";
    }

    @Override
    public void setLogValue(int value) {
        // Android levels run from VERBOSE (2) to ASSERT (7). setLogValue(3) enables debug output,
        // while 0 or 10 falls back to INFO.
        sLogValue = (value < Log.VERBOSE || value > Log.ASSERT) ? Log.INFO : value;
    }

    @Override
    public void setTag(String tag) {
        PKG = tag;
        // With the tag asr, d("Net", msg) then logs under _V_Speech-asr-Net.
        mTag = TAG_BASE + PKG + "-";
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void v(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(mTag + tag, msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(mTag + tag, msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void e(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(mTag + tag, msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void i(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(mTag + tag, msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void w(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(mTag + tag, msg);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(mTag + tag, msg, tr);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            Log.i(mTag + tag, msg, tr);
        }
    }

    @SuppressLint("LogTagMismatch")
    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(mTag + tag, msg, tr);
        }
    }

    private boolean isLoggable(int logValue) {
        // A message passes when its level is at or above the threshold. At INFO, WARN (5) passes
        // and DEBUG (3) does not.
        if (logValue >= sLogValue) {
            return true;
        }

        return false;

    }

    @Override
    public boolean isPrivateLog() {
        return sLogValue == Log.VERBOSE;
    }

    @Override
    public void printPrivate(String tag, String... msgs) {

        if (!isPrivateLog()) {
            return;
        }
        StringBuilder tempLog = new StringBuilder();

        for (String msg : msgs) {
            tempLog.append(msg);
        }
        // Logs through LogUtil, which writes with its shared Logger rather than necessarily this
        // instance.
        LogUtil.v(tag, tempLog.toString());
    }

    public Logger() {
        // If PKG is empty or null, the prefix is just the base, with no package part.
        if ("".equals(PKG) || null == PKG || 0 == PKG.length()) {
            mTag = TAG_BASE;
            return;
        }
        mTag = TAG_BASE + PKG + "-";
    }

}
