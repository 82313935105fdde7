/*
 * Tracks how far one recognition session got, along with the connect duration, a reuse value and
 * the first error code, and uploads them once through the module manager's "Tracker" service. A
 * lazily created singleton holds one TrackerInfo at a time. track(STEP_0_START) replaces that
 * record, and submits the old one first if it was never submitted. EVENT_START_CONNECT stamps a
 * start time that STEP_5_CONNECTED turns into a duration, so the event has to come before the
 * step. A record is submitted at most once: by STEP_9_CALLBACK, by the first nonzero error, or by
 * a direct call.
 */
package com.vivo.speechsdk.module.api.asr;

import android.os.SystemClock;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetworkState;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 小流程追踪类
 */
public class SessionTracker {
    public static final int STEP_0_START = 0;
    public static final int STEP_1_PARAMS = 1;
    public static final int STEP_2_RECORD = 2;
    public static final int STEP_3_VAD_START = 3;
    public static final int STEP_4_VAD_CHECK = 4;
    public static final int STEP_5_CONNECTED = 5;
    public static final int STEP_6_SEND = 6;
    public static final int STEP_7_SERVER = 7;
    public static final int STEP_8_RECEIVE = 8;
    public static final int STEP_9_CALLBACK = 9;

    public static final int EVENT_START_CONNECT = 1000;
    private static final int ERROR_CODE_MIN = 15000;
    private static final int ERROR_CODE_MAX = 15999;
    private static SessionTracker instance;
    /**
     * Read once in the constructor. When true, submit still marks the record as submitted but
     * uploads nothing.
     */
    private boolean mSkipUpload = false;


    /**
     * Per-session record. Its private constructor means only the tracker can create one, and a new
     * one is made at each STEP_0_START.
     */
    public class TrackerInfo {
        public volatile int mStep = STEP_0_START;
        public volatile boolean mSubmitted = false;
        public volatile int mErrorCode = 0;
        public volatile int mReuse = 0;
        public volatile int mDur = 0;
        /**
         * Set to elapsedRealtime milliseconds by EVENT_START_CONNECT. If that event never arrived,
         * it is still 0 and mDur becomes the raw elapsed realtime.
         */
        public volatile long mStartConnectTime;

        private TrackerInfo() {}
    }
    private TrackerInfo info;

    public synchronized void track(int step) {
        track(step, 0);
    }

    public synchronized void track(int step, int reuse) {
        // Starting a new session flushes an unsubmitted previous one, then replaces it with a
        // fresh TrackerInfo.
        if (step == STEP_0_START) {
            if (info != null && !info.mSubmitted) {
                submit();
            }
            info = new TrackerInfo();
        }
        // Until a session has been started, every other step is ignored.
        if (info == null) {
            return;
        }
        // The connect event only stamps the time. It neither changes mStep nor submits.
        if (step == EVENT_START_CONNECT) {
            info.mStartConnectTime = SystemClock.elapsedRealtime();
            return;
        }
        if (step == STEP_5_CONNECTED) {
            info.mDur = (int) (SystemClock.elapsedRealtime() - info.mStartConnectTime);
            info.mReuse = reuse;
        }
        // While mStep is 5 or less, any step below 5 overwrites it, even going backward (mStep 4,
        // then track(2), gives 2). Otherwise mStep only moves forward, so after 7 a later 6 is
        // ignored.
        if (info.mStep <= STEP_5_CONNECTED && step < STEP_5_CONNECTED) {
            info.mStep = step;
        } else if (step > info.mStep) {
            info.mStep = step;
        }
        // The callback step ends the session by submitting it.
        if (step == STEP_9_CALLBACK) {
            submit();
        }
    }

    /**
     * The disabled flag is read only here, so later changes to the speech context are not seen.
     */
    private SessionTracker() {
        SpeechContext speechConfig =  ModuleManager.getInstance().getSpeechContext();
        mSkipUpload = speechConfig != null && speechConfig.isTrackerDisabled();
    }

    public static SessionTracker getInstance() {
        if (instance == null) {
            synchronized(SessionTracker.class) {
                if (instance == null) {
                    instance = new SessionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first nonzero error in a session is kept, and it triggers submit. Codes 15000 to
     * 15999 force the step to 4, so error 15001 after step 8 reports step 4.
     */
    public synchronized void error(int errorCode) {
        if (info != null && errorCode != 0) {
            if (info.mErrorCode == 0) {
                if (errorCode >= ERROR_CODE_MIN && errorCode <= ERROR_CODE_MAX) {
                    info.mStep = STEP_4_VAD_CHECK;
                }
                info.mErrorCode = errorCode;
                submit();
            }
        }
    }

    public synchronized void submit() {
        if (info == null) {
            return;
        }
        if (info.mSubmitted) {
            return;
        }
        // The record is marked before the upload, so it counts as submitted even when the tracker
        // service is missing or upload is disabled.
        info.mSubmitted = true;
        IDataTracker tracker = (IDataTracker) ModuleManager.getInstance().getService("Tracker", null);
        INetFactory factory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        INetworkState state = null;
        if (factory != null) {
            state = factory.createNetworkState();
        }
        if (tracker != null && !mSkipUpload) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("step", String.valueOf(info.mStep));
            map.put("dur", String.valueOf(info.mDur));
            map.put("reuse", String.valueOf(info.mReuse));
            // Uses the factory's network class, or 6 when no net factory is registered.
            map.put("net", String.valueOf(state == null ? 6 : state.getNetWorkClass()));
            map.put("errcode", String.valueOf(info.mErrorCode));
            // Uploads under event id 10, with every value sent as a string.
            tracker.upload(10, map);
        }
    }
}
