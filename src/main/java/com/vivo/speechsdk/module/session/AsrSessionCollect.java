/*
 * Tracks one ASR session per id. Events come in through event(), run in handleMessage on the
 * looper passed to init, and stamp times, codes and parsed results into an AsrSession that event 0
 * creates. Engine-init events (12, 13) and hotword events (18) go straight to SpeechDataTracker
 * and skip the rest of the handling. Event 10 closes the session: it sends the listener an end
 * reason and first-text delay, logs response times, reports the session and stops the debug
 * writers. init must run before any event, because it creates the Handler and stores the config
 * used to choose the parser.
 */
package com.vivo.speechsdk.module.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRFactory;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.SessionListener;
import com.vivo.speechsdk.module.api.ym.YmFactory;
import com.vivo.speechsdk.module.session.data.AsrSession;
import com.vivo.speechsdk.module.session.debug.AsrDebugger;
import com.vivo.speechsdk.module.session.tracker.SpeechDataTracker;

/**
 * 1. 处理asr session事件
 * 2. 管理asr session 生命周期
 */
public class AsrSessionCollect implements ISessionCollect, Handler.Callback {
    private static final String TAG = "ASRSessionCollect";

    /**
     * Passed as the "_<id>" save id when each new session's file name is made.
     */
    private final int sessionId;
    /**
     * Null until the first event 0. Each later event 0 replaces it with a fresh AsrSession, so
     * times and codes do not carry over between sessions.
     */
    private AsrSession sessionData;
    /**
     * Set by event 12 and completed by event 13, so event 13 needs an earlier event 12. It is also
     * attached to every session created after that.
     */
    private EngineInfo engineInfo;
    /**
     * Created only in debug or log mode. Otherwise it stays null, which is why each use checks for
     * null.
     */
    private AsrDebugger reporter;
    private Handler handler;
    /**
     * Created lazily on the first result event, then kept for the life of this object.
     */
    private IParser<String> parser;
    private SessionListener listener;
    /**
     * The config from init, from which initParser reads key_engine_mode.
     */
    private Bundle bundle;

    public AsrSessionCollect(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Picks one end reason by priority. A recorded stop wins, then a recognition error seen
     * without cloud VAD, then cloud VAD, then local VAD, then a final result, otherwise "other".
     * For example, stopReason 22 gives "user_cancel", while a stop with any reason code other than
     * 11, 22 or 23 gives an empty string.
     */
    private String getEndReason() {
        if (sessionData == null) {
            return "other";
        }

        String reason;
        if (sessionData.stopTime != 0L) {
            switch (sessionData.stopReason) {
                case 22:
                    reason = "user_cancel";
                    break;
                case 11:
                    reason = "user_stop";
                    break;
                case 23:
                    reason = "user_destroy";
                    break;
                default:
                    reason = "";
                    break;
            }
        } else if (sessionData.recognizeErrorCode != 0 && sessionData.cloudVadTime == 0L) {
            // Uses errorCode from event 21 when it is set, so 7 gives "7". If only event 16
            // arrived, errorCode is 0 and the reason is just "error".
            reason = sessionData.errorCode == 0 ? "error" : String.valueOf(sessionData.errorCode);
        } else if (sessionData.cloudVadCode != 0) {
            reason = "cloud_vad";
        } else if (sessionData.localVadTime != 0L) {
            reason = "local_vad";
        } else if (sessionData.isLastResult) {
            reason = "last_result";
        } else {
            reason = "other";
        }
        return reason;
    }

    private void logTimings() {
        if (sessionData == null) {
            return;
        }

        // First-text delay counted from session start. It is logged as -1 when negative, as
        // happens when no text arrived and firstTextTime is still 0.
        long fir = sessionData.firstTextTime - sessionData.sessionStartTime;
        long las;
        // Last-text delay is counted from the first end marker found, in the order local VAD,
        // stop, offline result. For example, lastTextTime 5300 and localVadTime 5000 give 300.
        if (sessionData.localVadTime != 0) {
            las = sessionData.lastTextTime - sessionData.localVadTime;
        } else if (sessionData.stopTime != 0) {
            las = sessionData.lastTextTime - sessionData.stopTime;
        } else if (sessionData.offlineResultTime != 0) {
            las = sessionData.lastTextTime - sessionData.offlineResultTime;
        } else {
            las = 0;
        }
        // Zero or negative delays, including the case with no marker, are logged as -1.
        las = las > 0 ? las : -1;

        long total = sessionData.endTime - sessionData.sessionStartTime;

        LogUtil.i(TAG,
                StringUtils.concat("\n首字响应时间：", String.valueOf(fir < 0 ? -1 : fir),
                "\n尾字响应时间：", las,
                "\nSID ：", TextUtils.isEmpty(sessionData.sid) ? "NULL" : sessionData.sid,
                        "\n总时长 ：", total)
        );

    }

    public AsrSession getSessionData() {
        return sessionData;
    }

    @Override
    public void event(int eventType, int changedCode, int arg1, Object bundle) {
        // Runs the event inline when already on the handler's thread, which keeps call order. From
        // any other thread it is queued, so session fields are updated on that looper.
        if (handler.getLooper() == Looper.myLooper()) {
            handleMessage(Message.obtain(handler, eventType, changedCode, arg1, bundle));
        } else {
            handler.obtainMessage(eventType, changedCode, arg1, bundle).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message eventMsg) {
        // Engine and hotword events return here. They reach neither the session switch nor the
        // debug reporter.
        if (eventMsg.what == 12) {
            engineInfo = (EngineInfo) eventMsg.obj;
            return false;
        } else if (eventMsg.what == 13) {
            // engineInfo is only assigned by event 12, so that event must have come first.
            engineInfo.errorCode = eventMsg.arg1;
            engineInfo.initEndTime = System.currentTimeMillis();
            SpeechDataTracker.getInstance().reportEngineInit(13, engineInfo);
            return false;
        } else if (eventMsg.what == 18) {
            // 热词信息单独上报
            HotwordInfo hotwordInfo = (HotwordInfo) eventMsg.obj;
            SpeechDataTracker.getInstance().reportHotword(hotwordInfo);
            return false;
        }

        // Event 0 starts a session. obj must be a non-null Bundle of request params, and those
        // params are copied into the new session.
        if (eventMsg.what == 0) {
            sessionData = new AsrSession();
            Bundle bundleObj = (Bundle) eventMsg.obj;
            sessionData.params.putAll(bundleObj);
            // A missing key_request_mode reads as 0, so it also counts as the default mode.
            // Default mode later selects parser mode 0 instead of 1.
            sessionData.defaultRequestMode = bundleObj.getInt("key_request_mode") == 0;
            String saveId = "_" + sessionId;
            String saveFile = FileStoreManager.newFileName(saveId);
            sessionData.fileName = saveFile;

            sessionData.sessionStartTime = System.currentTimeMillis();
            // Attaches the engine info from the latest event 12. This is null if no event 12
            // arrived.
            sessionData.engineInfo = engineInfo;
        }

        // 按事件类型记录时间点和状态
        if (sessionData != null) {
            // Events that arrive before any event 0 find sessionData null and only reach the
            // reporter.
            switch (eventMsg.what) {
                case 1:
                    sessionData.asrStartTime = System.currentTimeMillis();
                    break;
                case 2:
                    sessionData.engineInitStartTime = System.currentTimeMillis();
                    break;

                case 4:
                    sessionData.localVadTime = System.currentTimeMillis();
                    break;
                case 5:
                    sessionData.offlineResultTime = System.currentTimeMillis();
                    break;

                case 6:
                    String source = (String) eventMsg.obj;

                    // arg1 == 1 marks the final result and is also passed to the parser as the
                    // "final" flag.
                    sessionData.isLastResult = eventMsg.arg1 == 1;

                    // The parser is created on first use. If no factory matches the engine mode,
                    // parsing is skipped and parseResult keeps its previous value.
                    initParser(sessionData.defaultRequestMode ? 0 : 1);
                    if (parser != null) {
                        sessionData.parseResult = parser.prase(source, eventMsg.arg1 == 1);
                    }

                    // firstTextTime is set once per session, by the first result event.
                    // lastTextTime moves forward on each final result.
                    if (sessionData.firstTextTime == 0) {
                        sessionData.firstTextTime = System.currentTimeMillis();
                    }
                    if (eventMsg.arg1 == 1) {
                        sessionData.lastTextTime = System.currentTimeMillis();
                    }
                    break;

                case 7:
                    // Stores the sid and reports the session right away, while it is still
                    // running.
                    sessionData.sid = (String) eventMsg.obj;
                    SpeechDataTracker.getInstance().reportAsrSession(7, sessionData);
                    break;

                case 10:
                    // endTime is set first because logTimings computes the total from it.
                    // notifyFinished then builds the end reason from the fields collected so far;
                    // for example, a stop with reason 11 gives "user_stop".
                    sessionData.endTime = System.currentTimeMillis();
                    notifyFinished();
                    logTimings();
                    SpeechDataTracker.getInstance().reportAsrSession(10, sessionData);
                    LogUtil.i(TAG, "release by event end");
                    // Only stops the debug writers. sessionData stays readable through
                    // getSessionData until the next event 0.
                    release();
                    break;

                case 11:
                    sessionData.stopTime = System.currentTimeMillis();
                    // Events 11, 22 and 23 all set stopTime, and whichever comes last decides
                    // stopReason.
                    sessionData.stopReason = 11;
                    break;

                case 14:
                    sessionData.cloudVadTime = System.currentTimeMillis();
                    // A non-zero code makes the end reason "cloud_vad" unless a stop or an
                    // earlier-priority error was recorded.
                    sessionData.cloudVadCode = eventMsg.arg1;
                    break;

                case 15:
                    sessionData.initFinishTime = System.currentTimeMillis();
                    break;

                case 16:
                    sessionData.recognizeErrorCode = eventMsg.arg1;
                    break;

                case 17:
                    sessionData.initErrorTime = System.currentTimeMillis();
                    sessionData.initErrorCode = eventMsg.arg1;
                    break;

                case 18:
                    sessionData.hotwordInfo = (HotwordInfo) eventMsg.obj;
                    SpeechDataTracker.getInstance().reportAsrSession(18, sessionData);
                    break;

                case 19:
                    Bundle mixBundle = (Bundle) eventMsg.obj;
                    if (mixBundle != null) {
                        // Uses 9 when the bundle lacks key_switch_opportunity. A null bundle
                        // leaves the earlier value.
                        sessionData.switchOpportunity = mixBundle.getInt("key_switch_opportunity", 9);
                    }

                case 20:
                    sessionData.stopCompleteTime = System.currentTimeMillis();
                    break;

                case 21:
                    sessionData.errorCode = eventMsg.arg1;
                    break;

                case 22:
                    sessionData.stopTime = System.currentTimeMillis();
                    sessionData.stopReason = 22;
                    break;

                case 23:
                    sessionData.stopTime = System.currentTimeMillis();
                    sessionData.stopReason = 23;
                    break;

                case 24:
                    sessionData.intentInfo = eventMsg.arg1;

                    break;
            }
        }

        // The reporter gets every event that passed the early returns, together with the session
        // as just updated, even when no session exists yet.
        if (reporter != null) {
            reporter.onEvent(eventMsg.what, eventMsg.arg1, eventMsg.arg2, eventMsg.obj, sessionData);
        }
        return false;
    }

    /**
     * Gives the listener the first-text duration measured from stopCompleteTime, the end reason
     * and the sid. With no session, the duration is 0 and the sid is empty.
     */
    private void notifyFinished() {
        Bundle bundle = new Bundle();
        long firTxtDur = 0;
        if (sessionData != null) {
            // For example, firstTextTime 8200 and stopCompleteTime 8000 give 200. A negative gap,
            // such as when no text came and firstTextTime is 0, is stored as 0.
            firTxtDur = (int) (sessionData.firstTextTime - sessionData.stopCompleteTime);
        }
        bundle.putInt("key_fir_txt_dur", firTxtDur >= 0 ? (int) firTxtDur : 0);
        bundle.putString("key_end_reason", getEndReason());
        bundle.putString("key_sid", sessionData == null ? "" : sessionData.sid);

        if (listener != null) {
            listener.onSessionFinished(bundle);
        }
    }

    @Override
    public void init(Bundle config, Looper looper) {
        // Reads the shared SpeechContext, so ModuleManager must already hold one.
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();

        handler = new Handler(looper, this);
        // The tracker is shared with the TTS collector, so whichever init runs last sets its
        // paused flag, which is true only in debug mode.
        SpeechDataTracker.getInstance().setPaused(speechContext.isDebugMode());

        // The debugger's flag is true only in debug mode. Log mode alone gets a debugger with
        // false.
        if (speechContext.isDebugMode() || speechContext.isLogMode()) {
            reporter = new AsrDebugger(speechContext.getContext(), speechContext.isDebugMode());
        }
        bundle = config;
    }

    /**
     * Chooses the parser factory by key_engine_mode: 1, 3 and 5 use "ASROnline" with the given
     * mode, 2 uses "ASROffline", and 4 uses "Ym", which takes no mode. Each branch runs only while
     * parser is null, so after the first success the parser and its mode stay fixed. Any other
     * engine mode leaves parser null.
     */
    private void initParser(int mode) {
        // parser未初始化
        int engineMode = bundle.getInt("key_engine_mode");
        {

            if (engineMode == 1 && parser == null) {
                IASRFactory onlineFactory = (IASRFactory) ModuleManager.getInstance().getFactory("ASROnline");
                if (onlineFactory != null) {
                    parser = onlineFactory.getParser(mode);
                }
            }
            if (engineMode == 2 && parser == null) {
                IASRFactory offlineFactory = (IASRFactory) ModuleManager.getInstance().getFactory("ASROffline");
                if (offlineFactory != null) {
                    parser = offlineFactory.getParser(mode);
                }
            }
            if ((engineMode == 3 || engineMode == 5) && parser == null) {
                IASRFactory onlineFactory = (IASRFactory) ModuleManager.getInstance().getFactory("ASROnline");
                if (onlineFactory != null) {
                    parser = onlineFactory.getParser(mode);
                }
            }
            if (engineMode == 4 && parser == null) {
                YmFactory ymFactory = (YmFactory) ModuleManager.getInstance().getFactory("Ym");
                if (ymFactory != null) {
                    parser = ymFactory.getParser();
                }
            }
        }
    }


    @Override
    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stops the debug writers. The handler, parser and session data remain, so this instance
     * still accepts events.
     */
    @Override
    public void release() {
        LogUtil.d(TAG, "release");

        if (reporter != null) {
            reporter.stopWriters();
        }
    }
}
