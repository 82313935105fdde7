/*
 * Runs an online speech recognition session over an AsrWsService engine and relays the engine's
 * callbacks to the user's ASRServiceListener as numeric events, results and errors. init stores
 * the listener and builds the engine from the init bundle merged with the module config,
 * optionally opening it at once. start merges request, module and init parameters and rebuilds the
 * engine if none exists or an error or destroy flagged it. It then starts and resumes the engine.
 * Incoming JSON messages are filtered by request id and turned into pooled ResultInfo objects, and
 * depending on the request mode they may close the connection. Engine swaps and closes synchronize
 * on this object, and the NLU timeout runs on a Handler bound to the supplied looper.
 */
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.asronline.websocket.AsrWsService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class OnlineASRService implements IASRService {
    private static final String TAG = "Online_ASRService";

    /**
     * Request modes come from key_request_mode, and start defaults to continuous. onResult also
     * tests for mode 2, which arms the NLU timeout.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_CONTINUOUS = 1;

    /**
     * The only message posted to handler. It is removed on cancel, destroy and nlu results, and
     * cleared along with everything else on remote errors.
     */
    private static final int MSG_NLU_TIMEOUT = 101;

    private static final int STATE_DESTROYED = 5;
    /**
     * 0 before init, 1 once initialized, and STATE_DESTROYED after destroy. init only proceeds
     * from 0 or STATE_DESTROYED, so a second init on a live service is ignored.
     */
    private volatile int state = 0;

    private Handler handler;
    private Bundle moduleConfig;

    private AsrWsService engine;
    private ASRServiceListener userListener;//标记用户设置的listener

    private String requestId = "";
    private Bundle initBundle;
    private Bundle requestBundle;
    private int nluTimeout;
    private int requestMode;

    /**
     * Set by an engine error or by destroy so that the next start builds a fresh AsrWsService. It
     * is volatile because onError sets it outside the lock.
     */
    private volatile boolean needNewEngine = false;

    private static final String SESSION_NOT_FOUND_MSG = "session_id is not found";

    public OnlineASRService(Bundle moduleConfig, Looper looper) {
        this.moduleConfig = moduleConfig;
        // Timeout messages run on this looper, and init and start hand the same looper to each
        // engine they create.
        this.handler = new Handler(looper, timeoutCallback);
    }

    @Override
    public void action(int action, Bundle bundle) {
        // Action 103 keeps the connection alive and 108 closes it with code 100. Any other action
        // is ignored.
        if (action == 103) {
            if (this.engine != null) {
                engine.keepAlive();
            }
        } else if (action == 108) {
            sendToEngine(100);
        }
    }

    private void sendToEngine(int vadCode) {
        // The lock makes the close reach the engine that is currently installed, not one that
        // start or init is replacing.
        synchronized (this) {
            if (engine != null) {
                engine.closeWithReason(vadCode);
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (this) {
            handler.removeMessages(MSG_NLU_TIMEOUT);
            if (engine != null) {
                // Single-mode requests are closed through closeWithReason with code 100, and other
                // modes go through engine.cancel.
                if (requestMode == MODE_SINGLE) {
                    engine.closeWithReason(100);
                } else {
                    engine.cancel();
                }
            }
        }
    }

    @Override
    public void destroy() {
        synchronized (this) {
            handler.removeMessages(MSG_NLU_TIMEOUT);
            if (engine != null) {
                engine.release();
                // The released engine stays referenced but flagged, so the next start replaces it.
                // userListener is kept.
                needNewEngine = true;
            }
            state = STATE_DESTROYED;
        }
    }


    @Override
    public void feedAudioData(byte[] audio, int size) {
        // Reads into a local without locking, so a concurrent start or init swapping the engine
        // cannot turn this into a null dereference. Only the first size bytes of the array are
        // sent.
        AsrWsService engine = this.engine;
        if (engine != null) {
            engine.sendAudio(size < audio.length ? Arrays.copyOf(audio, size) : audio);
        }
    }

    @Override
    public int init(Bundle requestParams, ASRServiceListener listener) {
        synchronized (this) {
            // Re-init after destroy is allowed and takes the new params and listener.
            if (this.state == 0 || this.state == STATE_DESTROYED) {
                initBundle = requestParams;
                userListener = listener;
                BundleUtils.merge(initBundle, moduleConfig);
                engine = new AsrWsService(initBundle, handler.getLooper());
                // With preload on, the connection opens here with engineCallback before any start.
                // A later start calls engine.start again on this same engine unless it was flagged
                // for renewal.
                if (requestParams.getBoolean("key_preload_enable", false)) {
                    //预先打开socket
                    LogUtil.d(TAG, "socket init on | engine init");
                    engine.start(initBundle, engineCallback);
                }
                needNewEngine = false;
                this.state = 1;
            }
        }
        // Returns 0 even when init was skipped because the service was already initialized.
        return 0;
    }

    /**
     * Translates engine callbacks into user-facing codes. Everything goes through listenerProxy,
     * so a null user listener is tolerated.
     */
    private final AsrListener engineCallback = new AsrListener() {

        @Override
        public void onLowQuality(int quality) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_net_quality", quality);
            getListenerProxy().onEvent(10008, bundle);
        }

        @Override
        public void onClosed(int vadCode) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_close_code", vadCode);
            // A close is reported as 10003 and then 10004, both carrying the same bundle with
            // key_close_code.
            getListenerProxy().onEvent(10003, bundle);
            getListenerProxy().onEvent(10004, bundle);
        }

        @Override
        public void onError(int errorCode, String msg) {
            //出错后连接不可复用，下次启动时重建引擎
            getListenerProxy().onError(errorCode, msg);
            setNeedNewEngine(true);
            Bundle bundle = new Bundle();
            bundle.putString("key_error_msg", msg);
            bundle.putInt("key_error_code", errorCode);
            getListenerProxy().onEvent(10004, bundle);
        }

        @Override
        public void onEvent(int eventCode, Bundle bundle) {
            // Engine event 100 is forwarded as 10011 and then pushes the current request bundle as
            // hotwords, and 107 becomes 10014. Other codes are dropped. Before the first start,
            // getRequestBundle returns null.
            if (eventCode == 100) {
                getListenerProxy().onEvent(10011, bundle);
                //随本次请求参数下发热词
                if (getEngine() != null) {
                    getEngine().sendHotword(getRequestBundle());
                }
            } else if (eventCode == 107) {
                getListenerProxy().onEvent(10014, bundle);
            }
        }

        @Override
        public void onOpen(int reuse) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_net_reuse", reuse);
            getListenerProxy().onEvent(10010, bundle);
        }

        @Override
        public void onResult(String mResultJson) {
            JSONObject json = null;
            try {
                json = new JSONObject(mResultJson);
            } catch (JSONException e) {
                LogUtil.e(TAG, "", e);
            }

            // Text that fails to parse is logged and dropped without notifying the listener.
            if (json == null) {
                return;
            }

            String type = json.optString("type");
            String cloudRequestId = json.optString("request_id");
            // Drops only asr messages whose cloud request_id differs from a non-empty local id,
            // and an id missing on either side lets the message through. For example, local "a1",
            // cloud "b2" and type asr is ignored, while matching ids or type nlu are processed.
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(cloudRequestId) && (!requestId.equals(cloudRequestId)) &&
                // 用上request_id，只对来自云端的"asr"消息才做拦截
                ("asr".equals(type))) {
                LogUtil.w(TAG, "local reqId:" + requestId + " cloud reqId:" + cloudRequestId);
                return;
            }
            String action = json.optString("action");
            //code=int	消息码
            int errorCode = json.optInt("code");
            //desc=string	消息提示
            String desc = json.optString("desc");
            String sessionId = json.optString("sid");

            json.optBoolean("is_finish");

            //started,回调本次会话的sid
            if ("started".equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_sid",sessionId);
                getListenerProxy().onEvent(10002, bundle);
            }

            //error 错误返回
            if ("error".equals(action)) {
                // "session_id is not found" closes the engine with the server's code and reports
                // nothing to the user. Other errors report 15104 and event 10001 first and then
                // close with 100.
                if (SESSION_NOT_FOUND_MSG.equals(desc)) {
                    LogUtil.w(TAG, SESSION_NOT_FOUND_MSG);
                    sendToEngine(errorCode);

                } else {
                    LogUtil.i(TAG, " remote error : " + errorCode + " message : " + desc);
                    String exceptionString = " remote error : " + errorCode + " message : " + desc;
                    getListenerProxy().onError(15104,
                            exceptionString);
                    Bundle event = new Bundle();
                    event.putInt("key_error_from", 2);
                    event.putInt("key_error_code", errorCode);
                    event.putString("key_error_msg", desc);
                    getListenerProxy().onEvent(10001, event);
                    sendToEngine(100);
                }
                // Clears every pending message, an armed NLU timeout included, and skips result
                // handling.
                handler.removeCallbacksAndMessages(null);
                return;
            }

            if ("result".equals(action)) {
                int vadCode = json.optInt("vad_code");
                JSONObject data = json.optJSONObject("data");
                boolean isLast = data.optBoolean("is_last");
                String text = data.optString("text");

                // ResultInfo comes from a pool and is recycled right after onResult returns, so
                // listeners must copy what they need before returning.
                ResultInfo info = ResultInfo.obtain();
                info.mVadCode = vadCode;
                info.mIsLast = isLast;
                info.mCode = errorCode;
                info.mFrom = 1;
                if ("asr".equals(type)) {
                    if (getRequestMode() == MODE_SINGLE) {
                        info.mResType = 0;
                        // In single mode, a code of 9 or an is_last flag marks the result final
                        // and closes the connection with 100.
                        if (errorCode == 9 || info.mIsLast) {
                            info.mIsLast = true;
                            sendToEngine(100);
                        }

                    } else {
                        info.mResType = 1;
                        if (isLast) {
                            // In mode 2, final non-empty text waits up to nluTimeout ms (5000 by
                            // default) for an nlu message. Otherwise, for example with empty text,
                            // the engine closes with the server's vad_code.
                            if (getRequestMode() == 2 && !TextUtils.isEmpty(text)) {
                                handler.sendEmptyMessageDelayed(MSG_NLU_TIMEOUT, getNluTimeout());
                            } else {
                                sendToEngine(vadCode);
                            }

                        }

                    }
                }

                // An nlu result cancels the pending timeout and closes the connection with
                // vad_code.
                if ("nlu".equals(type)) {
                    info.mResType = 2;
                    handler.removeMessages(MSG_NLU_TIMEOUT);
                    sendToEngine(vadCode);
                }

                // Single mode hands the listener the whole message, and the other modes pass only
                // the data object.
                if (getRequestMode() == MODE_SINGLE) {
                    info.mResultJson = mResultJson;
                } else {
                    info.mResultJson = data.toString();
                }
                getListenerProxy().onResult(info);
                info.recycle();
            }
        }
    };

    private Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // On timeout the user gets error 30203 and the connection closes with 100. Returning
            // false also lets the Handler's own handleMessage run.
            if (msg.what == MSG_NLU_TIMEOUT) {
                if (getUserListener() != null) {
                    getUserListener().onError(30203, null);
                }
                sendToEngine(100);
            }
            return false;
        }
    };

    /**
     * Reads userListener on each call, so callbacks that arrive before init or with a null
     * listener are silently dropped.
     */
    private ASRServiceListener listenerProxy = new ASRServiceListener() {
        @Override
        public void onEvent(int eventCode, Bundle bundle) {
            if (getUserListener() != null) {
                getUserListener().onEvent(eventCode, bundle);
            }
        }

        @Override
        public void onResult(ResultInfo resultInfo) {
            if (getUserListener() != null) {
                getUserListener().onResult(resultInfo);
            }
        }

        @Override
        public void onError(int errorCode, String exceptionString) {
            if (getUserListener() != null) {
                getUserListener().onError(errorCode, exceptionString);
            }
        }
    };

    /**
     * Sent on each start as event 10009, marking the engine type as online with error code 0.
     */
    private void notifyEngineReady() {
        Bundle bundle = new Bundle();
        bundle.putString("key_engine_type", "online");
        bundle.putInt("key_error_code", 0);
        listenerProxy.onEvent(10009, bundle);
    }

    @Override
    public boolean isInit() {
        // True only between a successful init and destroy.
        return this.state == 1;
    }

    @Override
    public int start(Bundle params) {
        synchronized (this) {
            requestBundle = params;
            // requestBundle is merged with moduleConfig and then with initBundle, so init-time
            // settings also reach the request.
            BundleUtils.merge(requestBundle, moduleConfig);
            BundleUtils.merge(requestBundle, initBundle);
            // Timeout, mode and request id come from the caller's params only. A missing request
            // id becomes empty, which turns off the request-id filter in onResult.
            nluTimeout = params.getInt("key_nlu_time_out", 5000);
            requestMode = params.getInt("key_request_mode", MODE_CONTINUOUS);
            requestId = params.getString("key_request_id", "");

            // Builds the engine from initBundle, not from the merged request bundle, when there is
            // none yet or it was flagged after an error or destroy.
            if (engine == null || needNewEngine) {
                engine = new AsrWsService(initBundle, handler.getLooper());
                needNewEngine = false;
            }
            // Every start calls start and then resumeWithParams, even when preload already started
            // this engine.
            engine.start(requestBundle, engineCallback);
            engine.resumeWithParams(requestBundle);
            notifyEngineReady();
        }
        return 0;
    }

    @Override
    public void stop() {
        synchronized (this) {
            if (engine != null) {
                // Uses finish regardless of request mode, unlike cancel.
                engine.finish();
            }
        }
    }

    @Override
    public synchronized void updateHotWord(Bundle bundle, UpdateHotwordListener listener) {
        //用户级热词单独上传
        if ("hotword_level_user".equals(bundle.getString("key_hotword_level", "hotword_level_user"))) {
            HotwordUploader uploader = new HotwordUploader();
            BundleUtils.merge(bundle, initBundle);
            uploader.updateHotWords(bundle, listener);
        } else {
            boolean result = false;
            if (engine != null) {
                result = engine.sendHotword(bundle);
            }
            if (listener != null) {
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onError(30300, null);
                }
            }
        }
    }

    /**
     * Returns null before the first start.
     */
    public Bundle getRequestBundle() {
        return requestBundle;
    }

    private void setNeedNewEngine(boolean needNewEngine) {
        this.needNewEngine = needNewEngine;
    }

    private AsrWsService getEngine() {
        return engine;
    }

    private ASRServiceListener getListenerProxy() {
        return listenerProxy;
    }

    private ASRServiceListener getUserListener() {
        return userListener;
    }

    private int getNluTimeout() {
        return nluTimeout;
    }

    private int getRequestMode() {
        return requestMode;
    }
}
