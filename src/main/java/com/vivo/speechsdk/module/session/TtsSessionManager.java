/*
 * Collects timing and audio statistics for the current TTS session in one shared instance. Events
 * go through a Handler and are processed on the looper given to init. Events 12 and 13 fill an
 * EngineInfo that is reported on event 13. Event 0 starts a new TtsSession, audio events add up
 * length and gap timing, and event 10 logs a summary with the real-time factor, notifies the
 * listener and reports the session. In debug or log mode, every event except 12 and 13 also goes
 * to a TtsDebugger.
 */
package com.vivo.speechsdk.module.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.SessionInfo;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.session.data.TtsSession;
import com.vivo.speechsdk.module.session.debug.TtsDebugger;
import com.vivo.speechsdk.module.session.tracker.SpeechDataTracker;

/**
 * 1. 处理tts session事件
 * 2. 管理tts session 生命周期
 */
public class TtsSessionManager implements ISessionCollect, Handler.Callback {
    private static final String TAG = "TTSSessionManager";
    /**
     * Two audio chunks at least this many milliseconds apart count as a gap.
     */
    private static final int AUDIO_GAP_MS = 1000;

    /**
     * The JVM creates the instance once, when getInstance first touches this holder class.
     */
    public static class InstanceHolder {
        public static TtsSessionManager INSTANCE = new TtsSessionManager();
    }

    private Handler handler;
    /**
     * Created only in debug or log mode, always with its flag set to true.
     */
    private TtsDebugger engine;
    /**
     * Replaced on each event 0. All TTS callers share it because this class has one instance.
     */
    private TtsSession sessionData;
    private EngineInfo engineInfo;
    private SessionListener listener;

    public static TtsSessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Bundle config, Looper looper) {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        handler = new Handler(looper, this);
        // Shares the tracker's paused flag with the ASR collector; the last init to run decides
        // it.
        SpeechDataTracker.getInstance().setPaused(speechContext.isDebugMode());

        if (speechContext.isDebugMode() || speechContext.isLogMode()) {
            engine = new TtsDebugger(speechContext.getContext(), true);
        }
    }

    @Override
    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Inline on the handler's looper, queued otherwise. init must run first because it creates the
     * handler.
     */
    @Override
    public void event(int eventType, int changedCode, int arg1, Object obj) {
        if (handler.getLooper() == Looper.myLooper()) {
            handleMessage(Message.obtain(handler, eventType, changedCode, arg1, obj));
        } else {
            handler.obtainMessage(eventType, changedCode, arg1, obj).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Unlike the ASR collector, init start is stamped here. Event 13 relies on this event
        // having set engineInfo.
        if (msg.what == 12) {
            engineInfo = (EngineInfo) msg.obj;
            engineInfo.initStartTime = System.currentTimeMillis();
            return false;
        } else if (msg.what == 13) {
            engineInfo.errorCode = msg.arg1;
            engineInfo.initEndTime = System.currentTimeMillis();
            SpeechDataTracker.getInstance().reportEngineInit(13, engineInfo);
            return false;
        }


        // Event 0 needs a SessionInfo in obj and the sample rate in arg1, which computeRtf later
        // divides by.
        if (msg.what == 0) {
            sessionData = new TtsSession();
            sessionData.sessionInfo = (SessionInfo) msg.obj;
            // Uses an empty save id, whereas the ASR collector appends its session id.
            String saveId = "";
            String saveFile = FileStoreManager.newFileName(saveId);
            sessionData.fileName = saveFile;

            sessionData.startTime = System.currentTimeMillis();
            sessionData.engineInfo = engineInfo;
            sessionData.sampleRate = msg.arg1;
        }
        if (sessionData != null) {
            switch (msg.what) {
                case 0:
                    sessionData.startTime = System.currentTimeMillis();
                    break;

                case 3:
                    AudioInfo audioInfo = (AudioInfo) msg.obj;
                    sessionData.audioInfo = audioInfo;

                    // Sums frame lengths across chunks. The total is the size passed to
                    // computeRtf.
                    sessionData.audioLength += audioInfo.mFrameLength;

                    if (sessionData.firstAudioTime == 0) {
                        sessionData.firstAudioTime = System.currentTimeMillis();
                    }
                    // For example, chunks at 5000 and 6200 ms are 1200 ms apart, which reaches
                    // AUDIO_GAP_MS, so audioGapTime becomes 6200. Only the latest gap is kept.
                    if (sessionData.lastAudioTime == 0) {
                        sessionData.lastAudioTime = System.currentTimeMillis();
                    } else {
                        long now = System.currentTimeMillis();
                        if (now - sessionData.lastAudioTime >= AUDIO_GAP_MS) {
                            sessionData.audioGapTime = now;
                        }
                        sessionData.lastAudioTime = now;
                    }

                    // Each chunk with status 2 or 3 overwrites synthEndTime, so the last one
                    // counts.
                    if (audioInfo.mStatus == 2 || audioInfo.mStatus == 3) {
                        sessionData.synthEndTime = System.currentTimeMillis();
                    }
                    break;

                case 10:
                    // finishTime must be set before logSummary, which computes the total from it.
                    // The listener gets a null Bundle, and unlike ASR nothing is released here.
                    sessionData.finishTime = System.currentTimeMillis();

                    logSummary();

                    if (listener != null) {
                        listener.onSessionFinished(null);
                    }
                    SpeechDataTracker.getInstance().reportTtsSession(10, sessionData);
                    break;

                case 4:
                    sessionData.engineInitStartTime = System.currentTimeMillis();
                    break;

                case 20:
                    sessionData.stopCode = msg.arg1;
                    break;

                case 16:
                    sessionData.errorCode = msg.arg1;
                    break;

                case 7:
                    sessionData.sid = (String) msg.obj;
                    SpeechDataTracker.getInstance().reportTtsSession(7, sessionData);
                    break;

                case 2:
                    sessionData.engineStartTime = System.currentTimeMillis();
                    break;

                case 11:
                    sessionData.engineEndTime = System.currentTimeMillis();
                    break;

                case 17:
                    sessionData.ttsEndTime = System.currentTimeMillis();
                    sessionData.ttsEndCode = msg.arg1;
                    break;

            }
        }

        // Receives every event that was not returned early, even before any session exists.
        if (engine != null) {
            engine.onEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
        return false;
    }

    private void logSummary() {
        TtsSession session = getSessionData();
        if (session != null) {
            // fir and synth stay 0 when no audio or no end status arrived, instead of going
            // negative.
            long fir = session.firstAudioTime == 0 ? 0 : session.firstAudioTime - session.startTime;
            long total = session.finishTime - session.startTime;
            long synth = session.synthEndTime == 0 ? 0 : session.synthEndTime - session.startTime;
            LogUtil.i(TAG,
                    String.format("\n首字响应时间 ：%s\nSID ：%s\n总耗时 ：%sms\n音频长度 ：%s\n实时率 ：%s\n",
                    fir,
                    session.sid,
                    total,
                    session.audioLength,
                    String.format("%.2f", computeRtf(session.audioLength, synth, session.sampleRate))));

        }

    }

    /**
     * Treats size as bytes at two per sample, so the audio lasts size / (sampleRate * 2) seconds.
     * For example, 32000 bytes at 16000 Hz is 1000 ms, and 500 ms of synthesis gives 0.50. A zero
     * time or size returns 0.0.
     */
    private double computeRtf(int size, long synthTimeMs, int sampleRate) {
        return synthTimeMs == 0 || size == 0 ? 0.0
                : 1.0 * synthTimeMs / (1.0 * size / (1.0 * sampleRate * 2) * 1000);
    }

    public TtsSession getSessionData() {
        return sessionData;
    }

    /**
     * Only ends the debugger's stream. The session data and handler remain for later events.
     */
    @Override
    public void release() {
        LogUtil.d(TAG, "release");
        if (engine != null) {
            engine.finishStream();
        }
    }
}
