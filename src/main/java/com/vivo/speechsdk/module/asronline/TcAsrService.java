/*
 * Adapts a websocket speech engine to the IASRService interface. init builds the engine and sets
 * up the shared player, and start merges the parameter bundles. start also rebuilds the engine if
 * an error or destroy flagged it, opens the session, and prepares a decoder and TcPlayer.
 * feedAudioData then streams audio until stop or cancel. Server replies arrive as JSON in
 * mEngineListener, which filters them by request id, turns them into ResultInfo objects or error
 * events, and closes the session once the final piece for the current request mode arrives. Every
 * callback goes out through mProxyListener, and a Handler on the given looper times out the nlu
 * reply in mode 2.
 */
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.factory.ServiceFactory;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.asr.ASRServiceListener;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ResultInfo;
import com.vivo.speechsdk.module.api.asr.UpdateHotwordListener;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.asronline.websocket.AsrWsService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class TcAsrService implements IASRService {

    private static final String TAG = "TCServiceImpl";

    private static final String SESSION_NOT_FOUND_MSG = "session_id is not found";

    /**
     * Lifecycle states: init only acts from idle or destroyed, and isInit is true only in the
     * initialized state.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_DESTROYED = 5;

    /**
     * Posted after a final non-empty text in request mode 2; if no nlu reply removes it first, the
     * callback reports 30203 and closes the session.
     */
    private static final int MSG_NLU_TIMEOUT = 101;

    /**
     * Indexes 0 and 1 select the Speex factory and 2 and 3 the Opus factory in initDecoder; any
     * other codec leaves mDecoder as it was and returns 0.
     */
    private static final String[] SUPPORTED_CODECS = new String[]{"speex", "speex-wb", "opus", "opus-wb"};

    /**
     * Read without a lock by isInit; volatile makes writes from the synchronized init and destroy
     * visible to it.
     */
    private volatile int mState = STATE_IDLE;
    private AsrWsService mEngine;
    private Bundle mConfig;
    private Bundle mInitParams;
    private Bundle mStartParams;
    /**
     * Taken from key_request_mode, default 1; mode 0 passes the whole reply JSON, other modes pass
     * only the data object.
     */
    private int mRequestMode;
    private int mNluTimeout;
    /**
     * Empty means no filtering: asr replies are dropped only when both this id and the reply's
     * request_id are non-empty and differ.
     */
    private String mRequestId = "";

    /**
     * Set by engine errors and by destroy, so that the next start builds a new AsrWsService
     * instead of reusing the old one.
     */
    private volatile boolean mNeedRecreate = false;

    private IDecoder mDecoder = null;
    private ASRServiceListener mListener;
    /**
     * Receives AsrWsService callbacks and maps them onto the SDK's event and error codes through
     * mProxyListener.
     */
    private final ConnectionPool mEngineListener = new ConnectionPool() {
        @Override
        public void onClosed(int mCode) {
            // The close code is emitted twice, as event 10003 and then as 10004.
            Bundle b = new Bundle();
            b.putInt("key_close_code", mCode);
            mProxyListener.onEvent(10003, b);
            mProxyListener.onEvent(10004, b);
        }

        @Override
        public void onError(int code, String msg) {
            // Forwards the error and flags the engine for recreation, then also emits event 10004
            // carrying the same code and message.
            mProxyListener.onError(code, msg);
            mNeedRecreate = true;
            Bundle b = new Bundle();
            b.putString("key_error_msg", msg);
            b.putInt("key_error_code", code);
            mProxyListener.onEvent(10004, b);
        }

        @Override
        public void onEvent(int eventType, Bundle mBundle) {
            // Event 100 is forwarded as 10011 and also sends the start bundle over the engine as
            // hotwords; 107 maps to 10014; any other event is dropped.
            if (eventType == 100) {
                mProxyListener.onEvent(10011, mBundle);
                if (null != mEngine) {
                    mEngine.sendHotword(mStartParams);
                }
            } else if (eventType == 107) {
                mProxyListener.onEvent(10014, mBundle);
            }
        }

        @Override
        public void onLowQuality(int mQuality) {
            Bundle b = new Bundle();
            b.putInt("key_net_quality", mQuality);
            mProxyListener.onEvent(10008, b);
        }

        @Override
        public void onOpen(int reuse) {
            Bundle b = new Bundle();
            b.putInt("key_net_reuse", reuse);
            mProxyListener.onEvent(10010, b);
        }

        @Override
        public void onResult(String mResultJson) {
            JSONObject jsonObject = null;
            // Unparsable JSON is logged and the reply ignored.
            try {
                jsonObject = new JSONObject(mResultJson);
            } catch (JSONException e) {
                LogUtil.e(TAG, "", e);
            }
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("type");
            String reqId = jsonObject.optString("request_id");
            // asr results of another request are dropped
            if (!TextUtils.isEmpty(mRequestId) && !TextUtils.isEmpty(reqId) && !mRequestId.equals(reqId)) {
                // Only type asr is filtered; tts, nlu and other replies with a foreign request id
                // still pass.
                if ("asr".equals(type)) {
                    LogUtil.w(TAG, "local reqId:" + mRequestId + " cloud reqId:" + reqId);
                    return;
                }
            }

            String action = jsonObject.optString("action");
            int code = jsonObject.optInt("code");
            String desc = jsonObject.optString("desc");
            String sid = jsonObject.optString("sid");
            boolean isFinish = jsonObject.optBoolean("is_finish");

            // Runs independently of the error and result branches below, reporting the server's
            // sid as event 10002.
            if ("started".equals(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_sid", sid);
                mProxyListener.onEvent(10002, bundle);
            }

            // A session-not-found error is only logged and closes with the server's code. Any
            // other error is reported as 15104, emitted as event 10001 with source 2, and closes
            // with reason 100. Either way a pending nlu timeout is cancelled.
            if ("error".equals(action)) {
                if (!SESSION_NOT_FOUND_MSG.equals(desc)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(" remote error : ");
                    sb.append(code);
                    sb.append(" message : ");
                    sb.append(desc);
                    LogUtil.i(TAG, sb.toString());
                    mProxyListener.onError(15104, sb.toString());
                    Bundle b = new Bundle();
                    b.putInt("key_error_from", 2);
                    b.putInt("key_error_code", code);
                    b.putString("key_error_msg", desc);
                    mProxyListener.onEvent(10001, b);
                    stopEngine(100);
                } else {
                    LogUtil.w(TAG, SESSION_NOT_FOUND_MSG);
                    stopEngine(code);
                }
                mHandler.removeCallbacksAndMessages(null);
            } else if ("result".equals(action)) {
                int vadCode = jsonObject.optInt("vad_code");
                JSONObject dataObj = jsonObject.optJSONObject("data");

                // A result without a data object yields an empty ResultInfo and skips playback and
                // session closing.
                if (null == dataObj) {
                    mProxyListener.onResult(ResultInfo.obtain());
                    return;
                }

                boolean isLast = dataObj.optBoolean("is_last");
                String text = dataObj.optString("text");

                ResultInfo result = ResultInfo.obtain();
                result.mVadCode = vadCode;
                result.mIsLast = isLast;
                result.mCode = code;
                result.mFrom = 1;

                // Example: in mode 2 with is_last true and text "hi", the timeout is posted for
                // mNluTimeout ms and the session stays open for the nlu reply. Mode 1, or mode 2
                // with empty text, closes at once with the vad code.
                if ("asr".equals(type) || "ast".equals(type)) {
                    if (mRequestMode == 0) {
                        result.mResType = 0;
                        if (code == 9 || result.mIsLast) {
                            result.mIsLast = true;
                            stopEngine(100);
                        }
                    } else {
                        result.mResType = 1;
                        if (isLast) {
                            if (mRequestMode == 2 && !TextUtils.isEmpty(text)) {
                                mHandler.sendEmptyMessageDelayed(MSG_NLU_TIMEOUT, mNluTimeout);
                            } else {
                                stopEngine(vadCode);
                            }
                        }
                    }
                } else if ("tts".equals(type)) {
                    // Code 9 marks the last tts chunk: the session closes and the audio status
                    // becomes 2, otherwise it is 1.
                    if (code == 9) {
                        result.mIsLast = true;
                        stopEngine(vadCode);
                    } else {
                        result.mIsLast = false;
                    }
                    result.mResType = 3;
                    AudioInfo info = parseAudioInfo(dataObj);
                    if (null != info) {
                        info.mStatus = result.mIsLast ? 2 : 1;
                    }
                    result.setAudioInfo(info);
                } else {
                    // Types other than asr, ast and tts carry no audio.
                    result.setAudioInfo(null);
                }
                // Runs for every result with data; only tts results carry audio to write, and the
                // last flag is passed through.
                TcPlayer.getInstance().writeAudio(result.getAudioInfo(), result.mIsLast);

                // An nlu reply completes the mode 2 exchange, so it cancels the pending timeout
                // and closes the session with the vad code.
                if ("nlu".equals(type)) {
                    result.mResType = 2;
                    mHandler.removeMessages(MSG_NLU_TIMEOUT);
                    stopEngine(vadCode);
                }
                if (mRequestMode == 0) {
                    result.mResultJson = mResultJson;
                } else {
                    result.mResultJson = dataObj.toString();
                }
                mProxyListener.onResult(result);
                result.recycle();
            }
        }
    };

    /**
     * Runs on mHandler's looper; it reports the timeout straight to mListener and closes with
     * reason 100, and returning false lets the Handler's own handleMessage run too.
     */
    private Handler.Callback mTimeoutCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_NLU_TIMEOUT) {
                if (mListener != null) {
                    mListener.onError(30203, null);
                }
                stopEngine(100);
            }
            return false;
        }
    };

    /**
     * The looper given here drives the timeout handler and every AsrWsService built by init and
     * start.
     */
    public TcAsrService(Bundle initParams, Looper looper) {
        this.mInitParams = initParams;
        mHandler = new Handler(looper, mTimeoutCallback);
    }

    /**
     * Every outgoing callback passes through here and is dropped while mListener is null, as it is
     * before init.
     */
    private ASRServiceListener mProxyListener = new ASRServiceListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
            if (mListener != null) {
                mListener.onError(errorCode, errorMsg);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle b) {
            if (mListener != null) {
                mListener.onEvent(eventType, b);
            }
        }

        @Override
        public void onResult(ResultInfo result) {
            if (mListener != null) {
                mListener.onResult(result);
            }
        }
    };
    private Handler mHandler;

    /**
     * Emitted on each start as event 10009, with engine type online and code 0.
     */
    private void reportEngineType() {
        Bundle bundle = new Bundle();
        bundle.putString("key_engine_type", "online");
        bundle.putInt("key_error_code", 0);
        mProxyListener.onEvent(10009, bundle);
    }

    @Override
    public void action(int type, Bundle args) {
        switch (type) {
            case 103:
                if (mEngine != null) {
                    mEngine.keepAlive();
                }
                break;
            case 108:
                stopEngine(100);
                break;
            case 109:
                TcPlayer.getInstance().resume();
                break;
            case 110:
                TcPlayer.getInstance().pause();
                break;
            case 111:
                TcPlayer.getInstance().stop();
                break;
            case 112:
                TcPlayer.getInstance().release();
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void cancel() {
        mHandler.removeMessages(MSG_NLU_TIMEOUT);
        if (mEngine != null) {
            if (mRequestMode == 0) {
                mEngine.closeWithReason(100);
            } else {
                mEngine.cancel();
            }
        }
    }

    @Override
    public synchronized void destroy() {
        mHandler.removeMessages(MSG_NLU_TIMEOUT);
        if (mEngine != null) {
            mEngine.release();
            mNeedRecreate = true;
        }
        mState = STATE_DESTROYED;
        TcPlayer.getInstance().release();
    }

    @Override
    public void feedAudioData(byte[] data, int size) {
        if (mEngine != null) {
            mEngine.sendAudio(size < data.length ? Arrays.copyOf(data, size) : data);
        }
    }

    @Override
    public synchronized int init(Bundle config, ASRServiceListener listener) {
        int code = 0;
        if (mState == STATE_IDLE || mState == STATE_DESTROYED) {
            mConfig = config;
            mListener = listener;
            BundleUtils.merge(config, mInitParams);
            mEngine = new AsrWsService(mConfig, mHandler.getLooper());
            if (config.getBoolean("key_preload_enable", false)) {
                LogUtil.d(TAG, "socket init on | engine init");
                mEngine.start(mConfig, mEngineListener);
            }
            mNeedRecreate = false;
            mState = STATE_INITIALIZED;
            code = TcPlayer.getInstance().initPlayer(config);
        }
        return code;
    }

    @Override
    public boolean isInit() {
        return mState == STATE_INITIALIZED;
    }

    @Override
    public synchronized int start(Bundle tc) {
        mStartParams = tc;
        BundleUtils.merge(mStartParams, mInitParams);
        BundleUtils.merge(mStartParams, mConfig);
        mNluTimeout = mStartParams.getInt("key_nlu_time_out", 5000);
        mRequestMode = mStartParams.getInt("key_request_mode", 1);
        mRequestId = mStartParams.getString("key_request_id", "");
        if (mEngine == null || mNeedRecreate) {
            mEngine = new AsrWsService(mConfig, mHandler.getLooper());
            mNeedRecreate = false;
        }
        mEngine.start(mStartParams, mEngineListener);
        mEngine.resumeWithParams(mStartParams);
        reportEngineType();
        int code = initDecoder(tc.getString("key_tts_audio_code", "opus-wb"));
        TcPlayer.getInstance().prepare(tc, mDecoder);
        return code;
    }

    @Override
    public synchronized void stop() {
        if (mEngine != null) {
            mEngine.finish();
        }
    }

    @Override
    public synchronized void updateHotWord(Bundle data, UpdateHotwordListener listener) {
        if ("hotword_level_user".equals(
                data.getString("key_hotword_level",
                        "hotword_level_user"))) {
            HotwordUploader hotwordUploader = new HotwordUploader();
            BundleUtils.merge(data, mConfig);
            hotwordUploader.updateHotWords(data, listener);
        } else {
            boolean isSuccess = false;

            if (null != mEngine) {
                isSuccess = mEngine.sendHotword(data);
            }

            if (null != listener) {
                if (isSuccess) {
                    listener.onSuccess();
                } else {
                    listener.onError(30300, null);
                }
            }
        }
    }

    /**
     * Speex codecs get their decoder from a ServiceFactory, Opus codecs from an ICoderFactory, and
     * both init it with the start bundle; a missing factory or decoder yields 11000.
     */
    private int initDecoder(String codec) {
        int code = 0;
        if (SUPPORTED_CODECS[0].equals(codec) || SUPPORTED_CODECS[1].equals(codec)) {
            ServiceFactory factory = (ServiceFactory) ModuleManager.getInstance().getFactory("Speex");
            if (factory != null) {
                mDecoder = (IDecoder) factory.createService(null, null);
            } else {
                code = 11000;
            }
            if (null != mDecoder) {
                mDecoder.init(mStartParams);
            } else {
                LogUtil.e(TAG, "speex decode init error");
                code = 11000;
            }
        } else if (SUPPORTED_CODECS[2].equals(codec) || SUPPORTED_CODECS[3].equals(codec)) {
            ICoderFactory factory = (ICoderFactory) ModuleManager.getInstance().getFactory("Opus");
            if (factory != null) {
                mDecoder = factory.createDecoderService(mStartParams);
                if (null != mDecoder) {
                    mDecoder.init(mStartParams);
                } else {
                    code = 11000;
                }
            } else {
                code = 11000;
            }
        }
        LogUtil.i(TAG, "init decode code is::" + code);
        return code;
    }

    /**
     * 解析 json报文
     */
    private AudioInfo parseAudioInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            LogUtil.e(TAG, "json data is null");
            return null;
        }
        String content = jsonObject.optString("audio");
        int slice = jsonObject.optInt("segId");
        if (TextUtils.isEmpty(content)) {
            LogUtil.i(TAG, "audio is empty");
            return null;
        }
        AudioInfo audioInfo = AudioInfo.obtion();
        audioInfo.recycle();
        content = content.replace("\\", "");
        byte[] b = Base64.decode(content, Base64.DEFAULT);
        if (null != b) {
            byte[] frame = decodeFrame(b);
            audioInfo.mFrame = frame;
            audioInfo.mFrameLength = frame.length;
        }
        audioInfo.mSlice = slice;
        audioInfo.mEncodeType = 0;
        return audioInfo;
    }

    /**
     * With no decoder or an empty frame, the bytes come back undecoded.
     */
    private byte[] decodeFrame(byte[] encodedFrame) {
        if (null != mDecoder && encodedFrame != null && encodedFrame.length > 0) {
            return mDecoder.decode(encodedFrame, encodedFrame.length);
        }
        return encodedFrame;
    }

    /**
     * Closes the websocket session with the given reason code; does nothing before an engine
     * exists.
     */
    private synchronized void stopEngine(int code) {
        if (mEngine != null) {
            mEngine.closeWithReason(code);
        }
    }

    /**
     * Returns the merged start bundle itself, not a copy.
     */
    public Bundle getStartParams() {
        return mStartParams;
    }

}
