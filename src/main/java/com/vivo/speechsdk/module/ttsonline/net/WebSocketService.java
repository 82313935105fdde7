/*
 * Runs one online text-to-speech WebSocket session. init builds a request from an init Bundle,
 * with auth headers and optional device headers, and connects through the "Net" module factory.
 * The start frame is sent only once the socket is open and start parameters exist. Socket and
 * net-quality callbacks are reposted as messages to a Handler on the constructor's looper; there
 * status changes and results, closes, errors and quality events reach the SocketListener. A
 * volatile status (not yet connected, handshake, open, transmit, stop, destroy), changed in
 * synchronized methods, decides what start, stop, onOpen and destroy do; calls go init, start,
 * stop, destroy.
 */
package com.vivo.speechsdk.module.ttsonline.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.DeviceUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.net.IDnsFinder;
import com.vivo.speechsdk.module.api.net.IHostSelector;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.net.INetMonitor;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.NetQualityListener;
import com.vivo.speechsdk.module.api.net.NetworkError;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketListener;
import com.vivo.speechsdk.module.ttsonline.SocketListener;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService {
    private static final String TAG = "TtsWsService";
    private static final int EVENT = 106;

    /**
     * Message codes that move callbacks onto the handler thread; EVENT_NET_INFO is also passed as
     * the event id to SocketListener.onEvent.
     */
    private static final int EVENT_OPEN = 100;
    private static final int EVENT_MSG = 101;
    private static final int EVENT_CLOSING = 102;
    private static final int EVENT_CLOSED = 103;
    private static final int EVENT_ERROR = 104;
    private static final int EVENT_LOW_QUALITY = 105;
    public static final int EVENT_NET_INFO = 107;

    /**
     * Stop types: TRUE_CLOSE forces close code 1002 even when connection reuse is on, and
     * FALSE_CLOSE2 skips the end frame while transmitting.
     */
    public static final int TRUE_CLOSE = 100;
    public static final int FALSE_CLOSE = 101;
    public static final int FALSE_CLOSE2 = 102;
    /**
     * init sets HAND_SHAKE, onOpen moves to OPEN and then TRANSMIT, stop sets STOP and destroy
     * sets DESTORY.
     */
    public static final int STATUS_NOT_YET_CONNECTED = 0;
    public static final int STATUS_HAND_SHAKE = 1;
    public static final int STATUS_OPEN = 2;
    public static final int STATUS_TRANSMIT = 3;
    public static final int STATUS_STOP = 4;
    public static final int STATUS_DESTORY = 5;

    public static final int DEF_CONNECT_TIMEOUT = 5000;

    /**
     * Connect timeout for the monitor policy when the init bundle has no key_connect_time_out.
     */
    public static final int MONITOR_DEF_CONN_TIMEOUT = 2000;

    /**
     * TTS timeout used by the policy set in init, since the real value only comes with start's
     * bundle.
     */
    public static final int MONITOR_DEF_TTS_TIMEOUT = 5000;

    /**
     * Volatile so isInit, which is not synchronized, reads the latest status.
     */
    private volatile int mStatus = STATUS_NOT_YET_CONNECTED;
    private final Handler mHandler;
    private Bundle mInitBundle;
    private Bundle mStartBundle;
    private SocketListener mListener;
    private final INetFactory mNetFactory;
    /**
     * Read from key_connection_resue_enable; when true, stop closes with 1001 unless the type is
     * TRUE_CLOSE.
     */
    private boolean mCacheEnable = false;
    private IWebSocket mSocket;
    private INetMonitor mNetMonitor;
    private IHostSelector mHostSelector;

    /**
     * The host selector is the overseas one on overseas devices, else the new or old auth one per
     * key_new_authentication_enable (default true), and DNS for its default host is looked up
     * early. Without a net factory the selector stays null and init returns at once.
     */
    public WebSocketService(Bundle data, Looper looper) {
        mHandler = new Handler(looper, mCallback);
        boolean newAuthEnable = data.getBoolean("key_new_authentication_enable",true);
        mNetFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        if (mNetFactory != null) {
            IDnsFinder finder = mNetFactory.getDnsFinder();
            if(DeviceUtils.isOversea()){
                mHostSelector = new OverSeaHostSelector();
            }else{
                if(newAuthEnable){
                    mHostSelector = new NewAuthHostSelector();
                }else{
                    mHostSelector = new OldAuthHostSelector();
                }
            }
            finder.find(mHostSelector.defaultHost());
        }
    }

    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_OPEN:
                    LogUtil.i(TAG, "onOpen | " + msg.arg1);
                    onOpen();
                    // onOpen runs first, so the status change and any start frame come before the
                    // listener hears of the open.
                    mListener.onOpen(msg.arg1);
                    break;
                case EVENT_MSG:
                    // onMessage drops results once the session is stopped.
                    onMessage((String) msg.obj);
                    break;
                case EVENT_CLOSING:
                    synchronized (WebSocketService.this) {
                        // After stop() or destroy() has run, a server close is expected and is not
                        // reported. In any other status it is reported as error 15103, and onError
                        // then destroys the session.
                        if(mStatus != STATUS_STOP && mStatus != STATUS_DESTORY){
                            String closeLog = "server closing code " + msg.arg1 + " reason " + toLog(msg.obj);
                            LogUtil.w(TAG, closeLog);
                            onError(15103, closeLog);
                        }
                    }
                    break;
                case EVENT_CLOSED:
                    LogUtil.w(TAG, "closed code " + msg.arg1 + " reason " + toLog(msg.obj));
                    mListener.onClosed(msg.arg1);
                    break;
                case EVENT_ERROR:
                    // onError reports the code and text, then destroys the session.
                    onError(msg.arg1, (String) msg.obj);
                    break;
                case EVENT_LOW_QUALITY:
                    mListener.onLowQuality(msg.arg1);
                    break;
                case EVENT_NET_INFO:
                    mListener.onEvent(msg.what,(Bundle) msg.obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Registered only when monitoring is enabled in init; forwards the low-quality duration as
     * arg1 and net info bundles to the handler.
     */
    private NetQualityListener mQualityListener = new NetQualityListener() {
        @Override
        public void low(int duration) {
            mHandler.obtainMessage(EVENT_LOW_QUALITY, duration, 0).sendToTarget();
        }

        @Override
        public void netInfo(Bundle bundle) {
            mHandler.obtainMessage(EVENT_NET_INFO,bundle).sendToTarget();
        }

    };

    /**
     * Each callback packs its values into a handler message; binary frames are ignored.
     */
    private WebSocketListener mSocketListener = new WebSocketListener() {
        @Override
        public void onMessage(String data) {
            mHandler.obtainMessage(EVENT_MSG, data).sendToTarget();
        }

        @Override
        public void onMessage(byte[] data) {
        }

        @Override
        public void onClosed(int code, String reson) {
            mHandler.obtainMessage(EVENT_CLOSED, code, 0, reson).sendToTarget();
        }

        @Override
        public void onClosing(int code, String reason) {
            mHandler.obtainMessage(EVENT_CLOSING, code, 0, reason).sendToTarget();
        }

        @Override
        public void onFailure(Throwable t, int code, String msg) {
            // The throwable is mapped to a network error code, which becomes arg1 and then the
            // code given to SocketListener.onError.
            int network = NetworkError.getProfessionalNetworkCodeByThrowable(t);
            LogUtil.e(TAG,"[" + network + "] onFailure code " + code + " msg " + toLog(msg),t);
            mHandler.obtainMessage(EVENT_ERROR, network, 0,getErrorString(msg,t)).sendToTarget();
        }

        @Override
        public void onOpen(int code) {
            mHandler.obtainMessage(EVENT_OPEN, code, 0).sendToTarget();
        }
    };

    /**
     * Prefers the detail from a JSON body, else the throwable's message. Example: msg
     * {"error_msg":"busy"} gives "busy"; msg "oops" is not JSON, so detail is null and t's message
     * is used, or "" when t is null.
     */
    private String getErrorString(String msg,Throwable t){
        String tempStr = getDetailMessage(msg);
        String throwable = getThrowableString(t);
        if(TextUtils.isEmpty(tempStr)){
            return throwable;
        }
        return tempStr;
    }

    private String getThrowableString(Throwable throwable){
        if(throwable == null){
            return "";
        }

        return throwable.getMessage();
    }

    /**
     * Returns the "message" field, else "error_msg" (optString gives "" when both are absent), or
     * null for empty or unparsable text.
     */
    private String getDetailMessage(String msg){
        String detailMsg = null;
        if(TextUtils.isEmpty(msg)){
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            String message = jsonObject.optString("message");

            if(!TextUtils.isEmpty(message)){
                detailMsg = message;
            }else{
                detailMsg = jsonObject.optString("error_msg");
            }

        } catch (JSONException e) {
            // not JSON: no detail message
        }

        return detailMsg ;
    }

    /**
     * Does nothing without a net factory. Status becomes HAND_SHAKE before connecting because
     * onOpen only acts in HAND_SHAKE or STOP. The socket is created in mode 2 with monitoring,
     * else 1.
     */
    public synchronized void init(Bundle data, SocketListener listener) {
        if(mNetFactory == null){
            return;
        }

        mInitBundle = data;
        mListener = listener;
        mStatus = STATUS_HAND_SHAKE;//status=1;
        boolean newAuthEnable = mInitBundle.getBoolean("key_new_authentication_enable",true);
        boolean monitorEnable = mInitBundle.getBoolean("key_net_monitor_enable",false);
        int engineHashCode = mInitBundle.getInt("key_engine_hash_code");

        mSocket = mNetFactory.createWebSocket(new ConnectionPolicy(),mHostSelector, mHandler.getLooper(),monitorEnable? 2:1,engineHashCode);
        mCacheEnable = mInitBundle.getBoolean("key_connection_resue_enable", false);
        String deviceID = mInitBundle.getString("key_did");
        String vaid = mInitBundle.getString("key_vaid");
        String appid = mInitBundle.getString("key_appid");
        String token = mInitBundle.getString("key_token");
        String openId = mInitBundle.getString("key_openid");
        String timeStamp;
        // New auth uses seconds, old auth milliseconds; e.g. 12345678 ms gives "12345" or
        // "12345678".
        if(newAuthEnable){
            timeStamp = String.valueOf(System.currentTimeMillis()/1000);
        }else{
            timeStamp = String.valueOf(System.currentTimeMillis());
        }
        String url = Protocol.url(mInitBundle,mHostSelector.defaultUrl(),timeStamp,newAuthEnable,false);

        Req.Builder builder = new Req.Builder()
                .url(url)
                .retryEnable(true)
                .preload(mInitBundle.getBoolean("key_preload_enable", false))
                .pingInterval(mInitBundle.getInt("key_ping_interval", 0))
                .cacheEnable(mCacheEnable);
        if(newAuthEnable){
            // Auth headers are built from path "/tts", this URL's query and the same timestamp
            // placed in the URL.
            LinkedHashMap<String,String> map = Protocol.generateAuthHeaders(mInitBundle,"/tts",StringUtils.getUrlQuery(url),timeStamp);
            for(String key : map.keySet()){
                builder.header(key,map.get(key));
            }
        }
        // Each optional header is added only when its value is non-empty.
        if (!TextUtils.isEmpty(deviceID)) {
            builder.header("imei", deviceID);
        }
        if (!TextUtils.isEmpty(vaid)) {
            builder.header("vaid", vaid);
        }
        if (!TextUtils.isEmpty(appid)) {
            builder.header("appid", appid);
        }
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        if (!TextUtils.isEmpty(openId)) {
            builder.header("openid", openId);
        }

        if(monitorEnable){
            LogUtil.d(TAG, "engine mode Monitor register NetQualityListener");
            mNetMonitor = mNetFactory.getNetMonitor();
            if (mNetMonitor != null) {
                // The monitor is registered with the socket and given a policy before connect.
                mNetMonitor.register(mSocket);
                mNetMonitor.setListener(mQualityListener);
                int connTimeout = mInitBundle.getInt("key_connect_time_out",MONITOR_DEF_CONN_TIMEOUT);//init 无法获取tts_time_out值
                mNetMonitor.setPolicy(new TtsDetectPolicy(MONITOR_DEF_TTS_TIMEOUT, connTimeout));
            }
        }

        Req req = builder.build();
        // The outcome comes back through mSocketListener as handler messages.
        mSocket.connect(req, mSocketListener);
    }

    /**
     * Ignored before init. The bundle is kept only in OPEN or HAND_SHAKE: during handshake onOpen
     * sends it later, and in OPEN it is sent now and status becomes TRANSMIT. In TRANSMIT, STOP or
     * DESTORY no new start frame is sent.
     */
    public synchronized void start(Bundle data) {
        if (mStatus == STATUS_NOT_YET_CONNECTED) {
            return;
        }

        mSocket.start();//打开socket start
        if(mNetMonitor != null){//设置相应的策略
            // getInt gives 0 when key_tts_time_out is missing.
            int ttsTimeOut = data.getInt("key_tts_time_out");
            int connTimeOut = mInitBundle.getInt("key_connect_time_out",MONITOR_DEF_CONN_TIMEOUT);
            mNetMonitor.setPolicy(new TtsDetectPolicy(ttsTimeOut, connTimeOut));
            mNetMonitor.monitorStart();
        }


        if (mStatus == STATUS_OPEN || mStatus == STATUS_HAND_SHAKE) {
            mStartBundle = data;
        }
        if (mStatus == STATUS_OPEN) {
            if (sendStartProtocol()) {
                setStatus(STATUS_TRANSMIT);
            }
        }
    }

    /**
     * No-op before init or when already stopped. Example: TRANSMIT with reuse on and FALSE_CLOSE
     * sends the end frame, sets STOP, then closes with 1001; with TRUE_CLOSE it closes with 1002.
     */
    public synchronized void stop(int type) {
        if (mStatus == STATUS_NOT_YET_CONNECTED || mStatus == STATUS_STOP) {
            return;
        }
        if (mStatus == STATUS_HAND_SHAKE) {
            trueClose();
        }
        if (mStatus == STATUS_OPEN) {
            falseClose();
        }
        if (mStatus == STATUS_TRANSMIT && type != FALSE_CLOSE2) {
            sendEndProtocol();
        }
        // STOP is set before closing so the server's closing event is not reported as an error.
        setStatus(STATUS_STOP);
        if (!mCacheEnable || (type == TRUE_CLOSE)) {
            trueClose();
        } else {
            falseClose();
        }
        // Clearing the bundle makes a later sendStartProtocol return false.
        mStartBundle = null;
    }


    /**
     * Closes with 1002 and drops every queued handler message, so pending results or errors are
     * not delivered; it runs from STOP too, but not before init.
     */
    public synchronized void destroy() {
        if(mStatus == STATUS_NOT_YET_CONNECTED){
            return;
        }
        trueClose();
        mStartBundle = null;
        mHandler.removeCallbacksAndMessages(null);
        setStatus(STATUS_DESTORY);
    }

    /**
     * Close code 1001; stop picks this or trueClose's 1002 from mCacheEnable and its type.
     */
    private void falseClose() {
        if (mSocket != null) {
            LogUtil.d(TAG, "falseClose ");
            mSocket.close(1001, "session end");
        }
    }

    private void trueClose() {
        if (mSocket != null) {
            LogUtil.d(TAG, "trueClose ");
            mSocket.close(1002, "close");
        }
    }

    //开始请求协议
    private boolean sendStartProtocol() {
        // Returns false without a socket or start bundle, so callers move to TRANSMIT only when
        // the frame was sent.
        if (mSocket == null || mStartBundle == null) {
            return false;
        }
        LogUtil.d(TAG, "sendStartProtocol");
        String mText = mStartBundle.getString("key_text");
        sendData(Protocol.getStartTtsParams(mStartBundle,mText));
        return true;
    }

    //结束
    private void sendEndProtocol() {
        // The stop control frame is sent only while a start bundle is held.
        if (mSocket == null || mStartBundle == null) {
            return;
        }
        LogUtil.d(TAG, "sendEndProtocol ");
        mSocket.send("{\"ctl\":{\"stop\":1}}");
    }

    private void sendData(String data) {
        if (mSocket != null) {
            mSocket.send(data);
        }
    }

    private void onMessage(String string) {
        if (mStatus != STATUS_STOP) {
            mListener.onResult(string);
        }
    }

    /**
     * In HAND_SHAKE, moves to OPEN, then to TRANSMIT if start already stored its bundle; otherwise
     * start sends it later.
     */
    private synchronized void onOpen() {
        if (mStatus == STATUS_HAND_SHAKE) {//status=1
            setStatus(STATUS_OPEN);//status=2
            if (sendStartProtocol()) {//直接合成
                setStatus(STATUS_TRANSMIT);
            }
        }
        if (mStatus == STATUS_STOP) {
            if (sendStartProtocol()) {
                sendEndProtocol();
            }
        }
    }

    /**
     * Not synchronized, but destroy is; the listener learns of the error before the session is
     * torn down.
     */
    private void onError(int errorCode, String message) {
        mListener.onError(errorCode, message);
        destroy();
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    /**
     * Logs only when the status really changes.
     */
    private synchronized void setStatus(int status) {
        if (mStatus != status) {
            LogUtil.d(TAG, "setStatus from " + mStatus + " to " + status);
            mStatus = status;
        }
    }

    public synchronized boolean isDestory() {
        return mStatus == STATUS_DESTORY;
    }

    /**
     * True in HAND_SHAKE, OPEN and TRANSMIT.
     */
    public boolean isInit(){
        return mStatus == STATUS_OPEN||mStatus == STATUS_HAND_SHAKE||mStatus == STATUS_TRANSMIT;
    }

    /**
     * Gives "null" for null so close and failure logs never throw.
     */
    private String toLog(Object obj) {
        return obj == null ? "null" : obj.toString();
    }
}
