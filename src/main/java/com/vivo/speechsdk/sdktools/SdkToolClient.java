/*
 * Singleton client that binds to the separate tools service and forwards info messages to it over
 * ISdkTools. bindTools starts a binding, and the ServiceConnection callback stores the proxy and
 * notifies the listener. The send methods all funnel into sendToService, which drops messages
 * while no proxy is held, and unbindTools releases the binding. The callbacks, bindTools and
 * unbindTools all write mSdkTools under the instance lock.
 */
package com.vivo.speechsdk.sdktools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.speechsdk.common.utils.LogUtil;

public class SdkToolClient {

    private static String TAG = "SdkToolClient";

    private static final String TOOLS_PACKAGE = "com.vivo.speechsdk.tools";

    private static final String TOOLS_SERVICE = TOOLS_PACKAGE + ".service.SdkToolsService";

    private static final String TOOLS_ACTION = "com.vivo.intent.action.SPEECHSDK_TOOLS";

    private static final String EXTRA_CALL_PACKAGE = "call_package_name";

    private ISdkTools mSdkTools;

    private static SdkToolClient instance;

    private Context mContext;

    private SdkToolListener mListener;

    /**
     * Callbacks arrive on the main thread; the listener is invoked outside the lock, after the
     * proxy has been set or cleared.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (SdkToolClient.this) {
                mSdkTools = ISdkTools.SdkToolsStub.asInterface(iBinder);
            }
            if (mListener != null) {
                mListener.onConnected();
            }
            LogUtil.i(TAG, "Sdk Tools Connected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (SdkToolClient.this) {
                mSdkTools = null;
            }
            if (mListener != null) {
                mListener.onDisconnected();
            }
            LogUtil.i(TAG, "Sdk Tools Disconnected");
        }
    };

    /**
     * A null context is ignored. Otherwise the context and listener are replaced even when already
     * connected, and a new binding starts only while no proxy is held.
     */
    public synchronized void bindTools(Context context, SdkToolListener listener) {
        if (context == null) {
            return;
        }
        mContext = context;
        mListener = listener;
        try {
            if (mSdkTools == null) {

                Intent intent = new Intent();
                intent.setAction(TOOLS_ACTION);
                intent.setPackage(TOOLS_PACKAGE);
                intent.putExtra(EXTRA_CALL_PACKAGE, context.getPackageName());
                // Setting the component makes the Intent explicit, so it targets the tools service
                // class directly.
                intent.setComponent(new ComponentName(TOOLS_PACKAGE, TOOLS_SERVICE));

                context.bindService(intent, mConnection, Context.BIND_IMPORTANT);
            }
        } catch (Exception e) {
            // Failures such as a SecurityException from bindService are logged and swallowed, and
            // the listener is not told.
            LogUtil.v(TAG, "bind sdk tools failed");
        }
    }

    public void send(int type,
                     int source) {
        send(type, source, 0);
    }

    public void sendContent(int type,
                            String content) {
        sendContent(type, 0, 0, content);
    }

    public void sendBundle(int type, Bundle args) {
        // Skips the isConnected check, but sendToService still drops the message while no proxy is
        // held.
        sendToService(type, 0, 0, args);
    }

    public void sendContent(int type,
                            int source,
                            String content) {
        sendContent(type, source, 0, content);
    }

    public void send(int type,
                     int source,
                     int code) {
        // Sends an empty content string together with the code.
        sendContent(type, source, code, "");
    }


    public synchronized void sendContent(int type,
                                         int source,
                                         int code,
                                         String content) {
        // Returns silently while disconnected, before the Bundle is built.
        if (!isConnected()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("key_info_content", content);

        sendToService(type, source, code, args);

    }

    public synchronized void sendToService(int type, int source, int code, Bundle args) {
        if (mSdkTools != null) {
            try {
                mSdkTools.sendInfo(type, source, code, args);
            } catch (RemoteException re) {
                // A failed remote call is only logged, and the message is lost.
                LogUtil.e(TAG, "send remote info failed");
            }
        }
    }

    private SdkToolClient() {

    }

    public static SdkToolClient getInstance() {
        if (instance == null) {
            synchronized (SdkToolClient.class) {
                if (instance == null) {
                    instance = new SdkToolClient();
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        return mSdkTools != null;
    }

    /**
     * Unbinds even if no binder is held yet; the binder is cleared here too, because
     * onServiceDisconnected is not called for a voluntary unbind.
     */
    public synchronized void unbindTools() {
        if (mContext == null) {
            return;
        }
        try {
            mSdkTools = null;
            mContext.unbindService(mConnection);
            // If unbindService throws, mContext stays set while the proxy is already cleared, and
            // the failure is only logged.
            mContext = null;
        } catch (Exception e) {
            LogUtil.v(TAG, "unbind sdk tools failed");
        }
    }
}
