/*
 * Keeps a binding to the recognizer service alive: bind or rebind starts and binds the service,
 * the ServiceConnection hands the client binder over and reports through ServiceCallback, and lost
 * or failed bindings are retried on the given Looper. Each retry pairs two messages:
 * MSG_RETRY_BIND chooses the next delay and MSG_KEEP_BIND attempts the bind after it. This repeats
 * until a connection arrives or retrying is switched off. The short schedule gives up with
 * onBindFailure, while the long one wraps around and repeats.
 */
package com.vivo.speechsdk.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.vivo.speechsdk.asr.service.RecognizerService;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceKeeper implements Handler.Callback {
    private static final String TAG = "ServiceKeeper";

    private static final int MAX_RETRY_COUNT = 3;
    private static final int MSG_RETRY_BIND = 1;
    private static final int MSG_KEEP_BIND = 2;

    private static final int FROM_INIT = 10;
    private static final int FROM_KEEP = 11;

    /**
     * Used for FROM_INIT retries: after 200, 500 and 1000 ms the next step finds the index at 3,
     * which ends retrying with onBindFailure.
     */
    private static final int[] SHORT_RETRY_DELAYS = {200, 500, 1000};
    /**
     * Used for FROM_KEEP retries; after the last, five-minute, delay the index wraps to 0, so
     * retrying does not stop on its own.
     */
    private static final int[] LONG_RETRY_DELAYS = {200, 500, 1000, 1500, 2000, 5000, 8000, 10000, 30 * 1000, 5 * 60 * 1000};
    /**
     * Guarded by mLock. It is shared by both delay lists and reset to 0 on connect and when it runs
     * past the end of the list in use.
     */
    private volatile int mRetryIndex = 0;

    /**
     * Cleared by unbind and when the short schedule runs out; the disconnect callback and both
     * retry messages test it before acting.
     */
    private volatile boolean mShouldRetry = true;

    public interface ServiceCallback {
        void onUnbound();

        void onServiceBound(RemoteSpeechService remoteSpeechService);

        void onBindFailure();
    }

    private Intent mBindIntent;
    private int mConnectCount = 0;
    private int mDisconnectCount = 0;
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    private AtomicBoolean mServiceReady = new AtomicBoolean(false);

    private ServiceCallback mCallback;
    private final Object mLock = new Object();

    private RemoteSpeechService mService;
    private RemoteSpeechService mClient;

    private int mInstanceId = hashCode();

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            markServiceReady();
            mConnectCount++;
            LogUtil.i(TAG, StringUtils.concat("onServiceConnected | ", mInstanceId, " count = ", mConnectCount));
            mConnected.set(true);
            // The next outage starts again from the shortest delay.
            synchronized (mLock) {
                mRetryIndex = 0;
            }
            mService = RemoteSpeechService.RemoteSpeechStub.asInterface(service);
            Bundle bundle = new Bundle();
            // Relies on bind having set mClient; the service receives the client binder under
            // message code 10.
            bundle.putBinder("key_client_sender", mClient.asBinder());
            try {
                mService.sendMessage(10, bundle);
            } catch (RemoteException ignored) {
            }
            mCallback.onServiceBound(mService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            // A disconnect after a connect finds the ready flag set by onServiceConnected and so
            // picks the long FROM_KEEP schedule.
            int retryFrom = mServiceReady.get() ? FROM_KEEP : FROM_INIT;
            mServiceReady.set(false);
            mConnected.set(false);
            mCallback.onUnbound();
            mDisconnectCount++;
            LogUtil.i(TAG, StringUtils.concat("onServiceDisconnected | retry=", mShouldRetry,
                    " retryFrom=",retryFrom == FROM_KEEP ? "KEEP" : "INIT",
                    " hashcode=" ,mInstanceId," count=" , mDisconnectCount));
            if(mShouldRetry) {
                // Clearing pending messages first keeps a single retry chain running.
                mHandler.removeCallbacksAndMessages(null);
                Message.obtain(mHandler, MSG_RETRY_BIND, retryFrom, 0).sendToTarget();
            }
        }
    };

    private boolean realBind() {
        Context context = ModuleManager.getInstance().getSpeechContext().getContext();
        try {
            LogUtil.i(TAG, "realBind");
            mBindIntent = new Intent(context, RecognizerService.class);
            mBindIntent.putExtra("key_sdkinit_bundle",
                    ModuleManager.getInstance().getSpeechContext().getInitBundle());
            context.startService(mBindIntent);
            // startService before bindService keeps the service started apart from this binding
            // until realUnbind stops it; a false result or a caught exception leads the caller to
            // schedule a retry.
            return context.bindService(mBindIntent, mConnection, Context.BIND_IMPORTANT);
        } catch (SecurityException e) {
            LogUtil.e(TAG, "bindService error ", e);
        } catch (Exception e) {
            LogUtil.e(TAG, "bindService error ", e);
        }
        return false;
    }

    private void realUnbind() {
        try {
            LogUtil.i(TAG, "realUnBind");
            Context context = ModuleManager.getInstance().getSpeechContext().getContext();
            context.unbindService(mConnection);
            context.stopService(mBindIntent);
        } catch (Exception e) {
            LogUtil.w(TAG, "realUnBind", e);
        }
    }

    public void rebind() {
        if(isConnected()) {
            LogUtil.i(TAG, "is connected, return");
            return;
        }
        LogUtil.i(TAG, StringUtils.concat("rebind service ", mInstanceId));
        mShouldRetry = true;
        if (!realBind()) {
            // An immediate failure here uses the long schedule, whereas bind uses the short one.
            Message.obtain(mHandler, MSG_RETRY_BIND, FROM_KEEP, 0).sendToTarget();
        }
    }

    public void markServiceReady() {
        mServiceReady.set(true);
    }

    public void unbind() {
        LogUtil.i(TAG, StringUtils.concat("unbind service ", mInstanceId));
        mShouldRetry = false;
        mHandler.removeCallbacksAndMessages(null);
        realUnbind();
        // unbindService does not deliver onServiceDisconnected, so the connected flag is cleared
        // here directly.
        mConnected.set(false);
    }

    public void bind(RemoteSpeechService client) {
        // Stored even when already connected, so the next connection sends this client.
        mClient = client;
        if(isConnected()) {
            LogUtil.i(TAG, "is connected, return");
            return;
        }
        LogUtil.i(TAG, StringUtils.concat("bind service ", mInstanceId));
        mShouldRetry = true;
        if(!realBind()) {
            Message.obtain(mHandler, MSG_RETRY_BIND, FROM_INIT, 0).sendToTarget();
        }
    }

    public boolean isConnected() {
        return mConnected.get();
    }

    private Handler mHandler;

    public ServiceKeeper(ServiceCallback callback, Looper looper) {
        mCallback = callback;
        mHandler = new Handler(looper, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RETRY_BIND:
                // arg1 carries the origin unchanged through both messages and picks the schedule.
                int[] array = (msg.arg1 == FROM_INIT) ? SHORT_RETRY_DELAYS : LONG_RETRY_DELAYS;
                synchronized (mLock) {
                    // For FROM_KEEP the reset falls through, and the first delay is used again.
                    if(mRetryIndex >= array.length) {
                        mRetryIndex = 0;
                        if (msg.arg1 == FROM_INIT) {
                            realUnbind();
                            mCallback.onBindFailure();
                            mShouldRetry = false;
                            LogUtil.w(TAG,  "onBindFailure 0 ");
                            return false;
                        }
                    }
                    if(mShouldRetry) {
                        long delay = array[mRetryIndex];
                        LogUtil.i(TAG, "waitTime = " + delay);
                        mRetryIndex++;
                        // The bind itself happens later in MSG_KEEP_BIND, with the same origin in
                        // arg1.
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_KEEP_BIND, msg.arg1, 0), delay);
                    }
                }
                break;
            case MSG_KEEP_BIND:
                // Skips the bind if a connection arrived or unbind ran during the delay; a failed
                // bind returns to MSG_RETRY_BIND for the next delay.
                if(!isConnected() && mShouldRetry) {
                    if(!realBind()) {
                        Message.obtain(mHandler, MSG_RETRY_BIND, msg.arg1, 0).sendToTarget();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
