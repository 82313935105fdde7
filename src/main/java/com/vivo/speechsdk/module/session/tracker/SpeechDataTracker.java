/*
 * Sends metrics for engine init, hotword handling and ASR and TTS sessions to an IDataTracker
 * service looked up once at construction. Each report method builds a string map and calls upload
 * with a numeric code, but only when the service exists and reporting is not paused. Session
 * reports mostly fire on event 10, with an extra sid-only report on event 7 for engine type 4.
 * Durations pass through formatDuration, which maps out-of-range values to "0".
 */
package com.vivo.speechsdk.module.session.tracker;

import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.session.EngineInfo;
import com.vivo.speechsdk.module.api.session.HotwordInfo;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;
import com.vivo.speechsdk.module.session.data.AsrSession;
import com.vivo.speechsdk.module.session.data.TtsSession;

import java.util.HashMap;

public class SpeechDataTracker {

    /**
     * Durations above 60000 ms, like non-positive ones, are reported as "0".
     */
    private static final int MAX_LATENCY_MS = 60000;
    private static SpeechDataTracker instance;
    private static final String TRACKER_TAG = "Tracker";

    /**
     * Resolved once under the "Tracker" name. If it is null, every report method skips its upload.
     */
    private final IDataTracker tracker;
    /**
     * When true, all report methods return without uploading.
     */
    private boolean paused;

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Lazy singleton using a locked second null check, so concurrent first calls build only one
     * instance.
     */
    public static SpeechDataTracker getInstance() {
        if (instance == null) {
            synchronized (SpeechDataTracker.class) {
                if (instance == null) {
                    instance = new SpeechDataTracker();
                }
            }
        }
        return instance;
    }

    private SpeechDataTracker() {
        this.tracker = (IDataTracker) ModuleManager.getInstance().getService(TRACKER_TAG, null);
    }

    public void reportEngineInit(int event, EngineInfo engineInfo) {
        if (tracker != null && !paused) {
            HashMap<String, String> params = new HashMap<>();
            params.put("ent", String.valueOf(engineInfo.ent));
            // A raw difference, not passed through formatDuration. Example: start 1000 and end
            // 1350 give "350".
            params.put("init_dur", String.valueOf(engineInfo.initEndTime - engineInfo.initStartTime));
            params.put("md_name", engineInfo.mdName);
            params.put("md_v", engineInfo.mdVersion);
            params.put("biz_name", engineInfo.bizName);
            params.put("errcode", String.valueOf(engineInfo.errorCode));
            tracker.upload(5, params);
        }
    }

    public void reportHotword(HotwordInfo hotwordInfo) {
        if (tracker != null && !paused) {
            // Sized for the five keys put below.
            HashMap<String, String> params = new HashMap<>(5);
            params.put("ent", hotwordInfo.engineName);
            params.put("end_reason", hotwordInfo.mMessage);
            params.put("errcode", String.valueOf(hotwordInfo.mError));
            params.put("hw_ml", hotwordInfo.mStrMaxLength);
            params.put("hw_ill_cn", hotwordInfo.mOutstripLimitedNum);
            tracker.upload(7, params);
        }
    }

    public void reportAsrSession(int event, AsrSession session) {
        if (tracker != null && !paused) {
            // Returns before both the event 10 and event 7 checks, so a session without engine
            // info reports nothing.
            if (session.engineInfo == null) {
                LogUtil.w(TRACKER_TAG, "EngineInfo is Null !!! ");
                return;
            }
            if (event == 10) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ent", String.valueOf(session.engineInfo.ent));
                // String.valueOf turns a missing request id into the text "null".
                params.put("req_id", String.valueOf(session.params.getString("key_request_id")));
                params.put("md_name", session.engineInfo.mdName);
                params.put("md_v", session.engineInfo.mdVersion);

                // Engine types 3 and 5 take the mode from the session. Others read
                // key_request_mode from the params.
                if (session.engineInfo.ent == 3 || session.engineInfo.ent == 5) {
                    params.put("asr_mode", String.valueOf(session.asrMode));
                } else {
                    params.put("asr_mode", String.valueOf(session.params.getInt("key_request_mode")));
                }

                // 整体时延
                params.put("all_dur", formatDuration(session.endTime - session.startTime));

                // 录音耗时
                params.put("speech_dur", formatDuration(session.speechEndTime - session.speechStartTime));

                // 首字时延
                params.put("fir_txt_dur", formatDuration(session.firstResultTime - session.speechStartTime));

                // 末字时延
                long lastByteDelay = 0L;
                // The end point is chosen by priority: local VAD time, then user action, then
                // audio end. Example: localVadTime 5000 and lastResultTime 5400 give 400 even if a
                // user action is also set.
                if (session.localVadTime != 0) {
                    lastByteDelay = session.lastResultTime - session.localVadTime;
                } else if (session.userActionTime != 0) {
                    lastByteDelay = session.lastResultTime - session.userActionTime;
                } else if (session.audioEndTime != 0) {
                    lastByteDelay = session.lastResultTime - session.audioEndTime;
                }
                params.put("las_txt_dur", formatDuration(lastByteDelay));

                // nlu 耗时
                long nluDuration = 0L;
                // If the end is set but the start is 0, the difference exceeds 60000 and
                // formatDuration reports "0".
                if (session.nluEndTime != 0) {
                    nluDuration = session.nluEndTime - session.nluStartTime;
                }

                // 录音结束方式
                String reason;
                // A user action outranks every other reason. Unlisted action codes give an empty
                // string.
                if (session.userActionTime != 0) { //用户主动操作
                    switch (session.userAction) {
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
                } else if (session.errorCode != 0 && session.nluStartTime == 0) { // 异常中断
                    reason = (session.errorReason != 0 ? String.valueOf(session.errorReason) : "error");
                } else if (session.cloudVadFlag != 0) { // 服务器vad结束
                    reason = "cloud_vad";
                } else if (session.localVadTime != 0) {
                    reason = "local_vad";
                } else if (session.lastResultReceived) {
                    reason = "last_result";
                } else {
                    reason = "other";
                }

                params.put("end_reason", reason);
                params.put("nlu_dur", formatDuration(nluDuration));
                params.put("biz_name", session.engineInfo.bizName);
                params.put("reuse_conn", String.valueOf(session.reuseConnection));
                params.put("pkg", session.engineInfo.mPkg);
                params.put("sid", session.sid);
                params.put("errcode", String.valueOf(session.errorCode));
                params.put("mic", String.valueOf(session.mic));
                // The boolean is sent as 1 or 0.
                params.put("denoise",String.valueOf(session.params.getBoolean("key_denoise") ? 1 : 0));
                tracker.upload(6, params);
            }
            // Checked independently of event 10. Event 7 on engine type 4 with a sid sends only
            // the request id and sid.
            if (session.engineInfo.ent == 4) {
                if (event == 7 && !TextUtils.isEmpty(session.sid)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("requestId", String.valueOf(session.params.getString("key_request_id")));
                    params.put("sid", session.sid);
                    tracker.upload(11, params);
                }
            }
        }
    }

    public void reportTtsSession(int event, TtsSession session) {
        if (tracker != null && !paused) {
            if (event == 10) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ent", String.valueOf(session.engineInfo.ent));
                params.put("en_id", String.valueOf(session.engineInfo.engine_id));
                params.put("req_id", String.valueOf(session.request.mRequestId));
                params.put("stuck_time", formatDuration(session.stuckTime));
                params.put("md_name", session.engineInfo.mdName);
                params.put("md_v", session.engineInfo.mdVersion);
                params.put("all_dur", formatDuration(session.endTime - session.startTime));
                params.put("play_dur", formatDuration(session.playEndTime - session.playStartTime));
                // First-byte latency is measured from session start.
                params.put("fir_byte_dur", formatDuration(session.firstByteTime - session.startTime));

                String reason;
                // Priority: user stop, then error, then a recorded play end, else "other".
                if (session.userStopTime != 0) {
                    reason = "user_stop";
                } else if (session.errorCode != 0) {
                    reason = (session.errorReason != 0 ? String.valueOf(session.errorReason) : "error");
                } else if (session.playEndTime != 0) {
                    reason = "play_end";
                } else {
                    reason = "other";
                }
                params.put("end_reason", reason);
                params.put("biz_name", session.engineInfo.bizName);
                params.put("pkg", session.engineInfo.mPkg);
                params.put("spk", session.request.mSpeaker);

                // RTF指标：合成耗时/音频时长
                if (session.audioConfig != null) {
                    // RTF is synthesis time divided by audio duration, with audioLength read as
                    // bytes at two per sample. Example: rate 16000 and audioLength 64000 give 2000
                    // ms of audio. A synthesis time of 500 ms then gives "0.25". It stays 0 when
                    // synthesis never ended.
                    long mSynthesisDuration = session.synthesisEndTime == 0 ? 0 : (session.synthesisEndTime - session.startTime);
                    double rtf = 0;
                    if (mSynthesisDuration > 0 && session.audioLength >= 0) {
                        // 音频时长*1000
                        double mAudioDuration = (session.audioLength / ((session.sampleRate * 2) * 1.0) * 1000.0);
                        rtf = mSynthesisDuration / mAudioDuration;
                    }
                    params.put("rtf", String.format("%.2f", rtf));
                }
                params.put("sid", session.sid);
                params.put("reuse_conn", String.valueOf(session.reuseConnection));
                params.put("errcode", String.valueOf(session.errorCode));
                tracker.upload(8, params);
            }
            if (session.engineInfo.ent == 4) {
                if (event == 7 && !TextUtils.isEmpty(session.sid)) {
                    HashMap<String, String> params = new HashMap<>();
                    // The request id here is the non-negative hash code of a newly created object,
                    // not a field of the session.
                    params.put("requestId", String.valueOf(Math.abs(new Object().hashCode())));
                    params.put("sid", session.sid);
                    tracker.upload(12, params);
                }
            }
        }
    }

    /**
     * Example: 1500 gives "1500", while 0, negative values (such as from an unset timestamp) and
     * 70000 all give "0".
     */
    private String formatDuration(long duration) {
        if (duration <= 0 || duration > MAX_LATENCY_MS) {
            return String.valueOf(0);
        }
        return String.valueOf(duration);
    }
}
