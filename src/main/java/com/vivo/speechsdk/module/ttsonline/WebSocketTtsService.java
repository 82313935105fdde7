/*
 * Streams synthesized audio over a web socket. start combines the bundles, gets a WebSocketService
 * through startSocket and sends the request. socketListener then parses each JSON frame, decodes
 * the base64 audio into an AudioInfo with text progress, and forwards it through innerListener to
 * the caller's callback. A Handler on the given looper runs two timers. CLOSE_TIMEOUT is re-armed
 * on open and on each frame, and it reports 40113 and stops the socket when nothing arrives.
 * RESULT_TIMEOUT fires after frames from another request id, and it rebuilds the socket and
 * replays startBundle. The needReconnect flag makes startSocket build a fresh WebSocketService
 * after an error, destroy or restart.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;
import com.vivo.speechsdk.module.ttsonline.net.TtsExtraServer;
import com.vivo.speechsdk.module.ttsonline.net.WebSocketService;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketTtsService implements ITTSService {

    private static final String TAG = "Online_TTSService";
    private static final String SUCCESS = "success";

    private Handler handler;
    private boolean debugEnabled;
    private static final int CLOSE_TIMEOUT = 200;
    private static final int RESULT_TIMEOUT = 201;
    private Bundle engineBundle;
    private TTSServiceListener callback;
    /**
     * Ensures the sid event is sent once per start; start resets it.
     */
    private boolean sidSent = false;
    /**
     * The end position of the previous frame, used as the begin position of the next one. start
     * resets it to 0.
     */
    private int beginPos = 0;
    private int encodeType = 1;
    /**
     * Set by onError, destroy and restartSocket. It is read and cleared by startSocket to decide
     * whether the old WebSocketService must be replaced.
     */
    private volatile boolean needReconnect = false;
    private INetFactory netFactory;
    private Bundle startBundle;
    private Bundle moduleBundle;
    private WebSocketService webSocketService;
    /**
     * Close timeout in milliseconds. Zero disables the close timer, and it also makes the
     * stale-result restart delay zero.
     */
    private int timeout;
    /**
     * The last "pcm_bytes" the server reported. It is kept when a frame omits the field and reset
     * to 0 per request.
     */
    private int pcmBytes = 0;
    private String requestId;
    private String speakers;
    /**
     * CLOSE_TIMEOUT reports 40113 straight to the callback and stops with code 100. RESULT_TIMEOUT
     * rebuilds the socket. Returning false lets the Handler's own handling run as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CLOSE_TIMEOUT:
                    if (callback != null) {
                        callback.onError(40113, null);
                    }
                    stopSocket(100);
                    break;
                case RESULT_TIMEOUT:
                    restartSocket();
                    break;
            }
            return false;
        }
    };
    private SocketListener socketListener = new SocketListener() {
        @Override
        public void onOpen(int i) {
            LogUtil.d(TAG, "onOpen");
            if (webSocketService != null) {
                // The close timer is restarted here only when the service reports status 3 and a
                // timeout is configured.
                if (webSocketService.getStatus() == 3) {
                    if (timeout != 0) {
                        handler.removeMessages(CLOSE_TIMEOUT);
                        handler.sendEmptyMessageDelayed(CLOSE_TIMEOUT, timeout);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("key_net_reuse", i);
            innerListener.onEvent(10011, bundle);
        }

        @Override
        public void onLowQuality(int i) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_net_quality", i);
            innerListener.onEvent(10013, bundle);
        }

        @Override
        public void onEvent(int eventId, Bundle bundle) {
            // Only event 107 is forwarded, renumbered as 10014. All other socket events are
            // dropped.
            if (eventId == 107) {
                innerListener.onEvent(10014, bundle);
            }
        }

        @Override
        public void onResult(String result) {
            if (debugEnabled) {
                logResult(result);
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                int errorCode = jsonObject.optInt("error_code");
                String msg = jsonObject.optString("error_msg");
                String reqId = jsonObject.optString("req_id");
                // A non-zero server error is reported twice: once as 15104 with a formatted text,
                // and once as event 10010 carrying the raw code and message. All pending timer
                // messages are then cleared before the socket stops with 100.
                if (errorCode != 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(" remote error : ");
                    builder.append(errorCode);
                    builder.append(" message : ");
                    builder.append(msg);
                    LogUtil.i(TAG, builder.toString());
                    innerListener.onError(15104, builder.toString());
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_error_code", errorCode);
                    bundle.putString("key_error_msg", msg);
                    innerListener.onEvent(10010, bundle);
                    handler.removeCallbacksAndMessages(null);
                    stopSocket(100);
                    return;
                }
                String data = jsonObject.optString("data");
                // Frames without "data" are ignored and leave both timers untouched.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // a result of an older request: wait a while, then restart the socket
                if (!TextUtils.isEmpty(reqId) && !TextUtils.isEmpty(requestId) && !requestId.equals(reqId)) {
                    LogUtil.w(TAG,  StringUtils.concat("mCurrentRequestId=", requestId, " req_id=", reqId));
                    if (!handler.hasMessages(RESULT_TIMEOUT)) {
                        int time = (int) (timeout / 3.0);
                        handler.sendEmptyMessageDelayed(RESULT_TIMEOUT, time);
                    }
                    return;
                }
                // A frame for the current request cancels any pending restart.
                handler.removeMessages(RESULT_TIMEOUT);
                String sid = jsonObject.optString("sid");
                String ver = jsonObject.optString("ver");
                pcmBytes = jsonObject.optInt("pcm_bytes", pcmBytes);
                notifySid(sid, ver);
                handler.removeMessages(CLOSE_TIMEOUT);
                // Each accepted frame pushes the close deadline back by the full timeout.
                if (timeout != 0) {
                    handler.sendEmptyMessageDelayed(CLOSE_TIMEOUT, timeout);
                }
                JSONObject subObj = new JSONObject(data);
                int status = subObj.optInt("status");
                String audio = subObj.optString("audio");
                String progress = subObj.optString("progress");
                int slice = subObj.optInt("slice");
                int hit = subObj.optInt("hit");
                boolean isMs = subObj.optInt("is_ms") == 1;
                // A final, empty, first-slice frame on the is_ms path means the language is
                // unsupported. It stops the socket, which clears the close timeout, and returns.
                if (isMs && status == 2 && TextUtils.isEmpty(audio) && slice == 1) {
                    LogUtil.i(TAG, "language not support");
                    innerListener.onError(40048, "language not support");
                    stopSocket(100);
                    return;
                }
                AudioInfo audioInfo = AudioInfo.obtion();
                audioInfo.mStatus = status;
                if (TextUtils.isEmpty(audio)) {
                    audioInfo.mFrame = null;
                    audioInfo.mFrameLength = 0;
                } else {
                    // Backslashes are removed before decoding, so escaped characters such as "\/"
                    // become valid base64.
                    audio = audio.replace("\\", "");
                    audioInfo.mFrame = Base64.decode(audio, android.util.Base64.DEFAULT);
                    audioInfo.mFrameLength = audioInfo.mFrame.length;
                }
                // Frames flagged is_ms are always tagged with encode type 5, whatever type was
                // requested.
                audioInfo.mEncodeType = isMs ? 5 : encodeType;
                audioInfo.mSlice = slice;
                // beginPos is taken from the previous frame before being advanced. With progress
                // "0-9", the first frame gets begin 0, end 1 and total 9, and a progress of
                // ceil(100/9) = 12.
                int[] ints = parseProgress(progress);
                audioInfo.mBeginPos = beginPos;
                audioInfo.mEndPos = ints[0];
                audioInfo.mTotalTextLength = ints[1];
                audioInfo.mTotalFrameLength = pcmBytes;
                beginPos = ints[0];
                audioInfo.mProgress = calculateProgress(ints[0], ints[1], status);
                // A frame with status 2 or 3 ends the request. The socket is stopped with 102
                // before this last frame is delivered to the callback.
                if (audioInfo.mStatus == 2 || audioInfo.mStatus == 3) {
                    LogUtil.i(TAG, StringUtils.concat("slice=", slice, " hit=", hit, " status=", status));
                    stopSocket(102);
                    handler.removeMessages(CLOSE_TIMEOUT);
                }
                innerListener.onAudioInfo(audioInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // After an error, the next startSocket builds a new WebSocketService. The error is
            // also repeated as event 10007 with its code and message.
            handler.removeMessages(CLOSE_TIMEOUT);
            LogUtil.d(TAG, "onError code " + code + " msg " + msg);
            innerListener.onError(code, msg);
            needReconnect = true;
            Bundle bundle = new Bundle();
            bundle.putString("key_error_msg", msg);
            bundle.putInt("key_error_code", code);
            innerListener.onEvent(10007, bundle);
        }

        @Override
        public void onClosed(int code) {
            // A close emits both 10004 and 10007 with the same bundle. Unlike onError, it does not
            // force a reconnect.
            LogUtil.d(TAG, "onClosed = " + code);
            handler.removeMessages(CLOSE_TIMEOUT);
            Bundle bundle = new Bundle();
            bundle.putInt("key_close_code", code);
            innerListener.onEvent(10004, bundle);
            innerListener.onEvent(10007, bundle);
        }
    };

    /**
     * Replaces non-empty audio with "xxxx" so that logs do not carry the base64 payload. Text that
     * is not JSON is logged raw.
     */
    private void logResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            if (data != null && !TextUtils.isEmpty(data.optString("audio"))) {
                data.put("audio", "xxxx");
            }
            LogUtil.d(TAG, "onResult | " + object.toString());
        } catch (JSONException e) {
            LogUtil.d(TAG, "onResult | " + result);
        }
    }

    /**
     * Forwards to the caller's callback and drops everything while no callback is set, which is
     * the case before the first start.
     */
    private TTSServiceListener innerListener = new TTSServiceListener() {
        @Override
        public void onAudioInfo(AudioInfo audioInfo) {
            if (callback != null) {
                callback.onAudioInfo(audioInfo);
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (callback != null) {
                LogUtil.d(TAG, "notify out error | " + code);
                callback.onError(code, msg);
            }
        }

        @Override
        public void onEvent(int eventId, Bundle bundle) {
            if (callback != null) {
                callback.onEvent(eventId, bundle);
            }
        }
    };

    /**
     * Destroys the current service, forces a new one through startSocket with the engine bundle,
     * and then replays the last start bundle on it.
     */
    private void restartSocket() {
        if (webSocketService != null) {
            webSocketService.destroy();
            // 需要重连
            needReconnect = true;
            startSocket(engineBundle, "reStart ", true);
            webSocketService.start(startBundle);
        }
    }

    /**
     * A zero total, which is also what malformed progress yields, gives 0. Status 2 gives 100.
     * Otherwise the value is rounded up and capped at 99, so a frame with begin 10 of total 10 and
     * status 1 reports 99 rather than 100.
     */
    private int calculateProgress(int begin, int total, int status) {
        int progress;
        if (total == 0) {
            progress = 0;
        } else if (status == 2) {
            progress = 100;
        } else {
            progress = (int) Math.ceil(begin * 100 / (total * 1.0));
            if (progress >= 100) {
                progress = 99;
            }
        }
        return progress;
    }

    /**
     * Callers pass 100 for errors and timeouts, 101 for a user stop and 102 for normal completion.
     * The close timer is always cancelled first.
     */
    private void stopSocket(int code) {
        handler.removeMessages(CLOSE_TIMEOUT);
        if (webSocketService != null) {
            webSocketService.stop(code);
        }
    }

    /**
     * Despite its name, start calls this with 0 to send event 10015 tagged with engine type
     * "online".
     */
    private void reportError(int errorCode) {
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_engine_type", "online");
            bundle.putInt("key_error_code", errorCode);
            callback.onEvent(10015, bundle);
        }
    }

    @Override
    public int init(Bundle bundle) {
        // engineBundle must be set here before start or connect. startSocket writes into it and
        // would otherwise fail.
        this.engineBundle = bundle;
        BundleUtils.merge(bundle, moduleBundle);
        if (bundle.getBoolean("key_preload_enable", false)) {
            startSocket(engineBundle, "engine init ", true);
        }
        // When requested, the speaker list is fetched once at init and cached for
        // getSupportSpeakers.
        if (bundle.getBoolean("key_request_speakers", false)) {
            speakers = getSupportSpeakers();
        }
        return 0;
    }

    @Override
    public int start(Bundle bundle, TTSServiceListener callback) {
        BundleUtils.merge(bundle, moduleBundle);
        BundleUtils.merge(bundle, engineBundle);
        // The callback is set before the socket is opened, so events raised while connecting reach
        // it. The per-request counters are reset as well.
        this.callback = callback;
        beginPos = 0;
        pcmBytes = 0;
        sidSent = false;
        // The default is 5000 ms. A value of 0 skips arming the close timeout in onOpen and on
        // each frame.
        timeout = bundle.getInt("key_tts_time_out", 5000);
        encodeType = bundle.getInt("key_audio_encode", 1);
        startSocket(bundle, "start", false);
        requestId = bundle.getString("key_request_id");
        LogUtil.i(TAG, "start synthesis | " + requestId);
        // The bundle is kept so that restartSocket can resend the same request.
        startBundle = bundle;
        webSocketService.start(bundle);
        reportError(0);
        return 0;
    }

    /**
     * The service is replaced only when it is missing or a reconnect is pending. Otherwise the
     * existing one is re-initialized. Each request's keys are copied into engineBundle, so they
     * persist into later restarts and connects.
     */
    private synchronized void startSocket(Bundle bundle, String msgEx, boolean preload) {
        if (webSocketService == null || needReconnect) {
            LogUtil.d(TAG, "init web socket by " + msgEx);
            webSocketService = new WebSocketService(bundle, handler.getLooper());
            needReconnect = false;
        }
        engineBundle.putAll(bundle);
        engineBundle.putBoolean("key_preload_enable", preload);
        webSocketService.init(engineBundle, socketListener);
    }

    @Override
    public void uploadText(String s, long l) {
        // A new TtsExtraServer is built on every call, using the engine bundle collected so far.
        new TtsExtraServer().uploadText(engineBundle, s, l);
    }

    @Override
    public String getSupportSpeakers() {
        // The list is cached after the first non-empty answer. An empty or null answer is fetched
        // again on the next call.
        if (TextUtils.isEmpty(speakers)) {
            TtsExtraServer server = new TtsExtraServer();
            speakers = server.getSupportSpeakers(engineBundle);
        }
        return speakers;
    }

    /**
     * Only the first non-empty sid of a request is sent, as event 10008 with its version. Frames
     * without a sid do not consume the flag.
     */
    private void notifySid(String sid, String ver) {
        if (sidSent) {
            return;
        }
        if (!TextUtils.isEmpty(sid)) {
            sidSent = true;
            Bundle bundle = new Bundle();
            bundle.putString("key_tts_sid", sid);
            bundle.putString("key_tts_ver", ver);
            innerListener.onEvent(10008, bundle);
        }
    }

    /**
     * Expects "a-b" and returns [a+1, b, b]. For example, "4-20" gives [5, 20, 20]. Any other
     * shape is logged and returns zeros.
     */
    private int[] parseProgress(String progress) {
        int[] ret = new int[3];
        String[] progressArray = null;
        if (!TextUtils.isEmpty(progress)) {
            progressArray = progress.split("-");
        }
        if (progressArray != null && progressArray.length == 2) {
            ret[0] = Integer.valueOf(progressArray[0]) + 1;
            ret[1] = ret[2] = Integer.valueOf(progressArray[1]);
        } else {
            LogUtil.e(TAG, "json progress error ！！！ | " + progress);
        }
        return ret;
    }

    @Override
    public void stop() {
        // Cancels any pending restart so that a stopped request is not resent.
        handler.removeMessages(RESULT_TIMEOUT);
        stopSocket(101);
    }

    @Override
    public void destroy() {
        // Both timers are cancelled and the service is destroyed but kept. needReconnect makes the
        // next startSocket build a fresh one.
        handler.removeMessages(CLOSE_TIMEOUT);
        handler.removeMessages(RESULT_TIMEOUT);
        if (webSocketService != null) {
            webSocketService.destroy();
            // 需要重连
            needReconnect = true;
        }
    }

    @Override
    public void connect() {
        // Does nothing until init has stored the engine bundle. Otherwise it pre-opens the socket
        // with preload set.
        if (engineBundle != null) {
            startSocket(engineBundle, "user connect ", true);
        }
    }

    /**
     * 创建服务
     */
    public WebSocketTtsService(Bundle bundle, Looper looper) {
        this.moduleBundle = bundle;
        // Timer messages and their handling run on the caller's looper. Verbose result logging is
        // enabled when either debug mode or logging is on.
        handler = new Handler(looper, handlerCallback);
        debugEnabled = ModuleManager.getInstance().getSpeechContext().isDebugMode()
                || ModuleManager.getInstance().getSpeechContext().isLogEnabled();
    }
}
