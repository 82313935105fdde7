/*
 * Drives one shared document skew correction engine that sits behind a remote delegate. Callers
 * run prepare to give DocumentSkewCorrectionInitializer its context and to ask
 * AvailableAdapterManager about downloads. detect2 then checks availability, initializes on first
 * use with the same options, and forwards the frame to the delegate; release2 tears everything
 * down. The initialized flag is the only state, and every public method locks the singleton, so
 * initialize, detect and teardown never interleave. Failures are logged and turned into -1 or an
 * empty DscParcel instead of being thrown.
 */
package com.huawei.hms.mlsdk.dsc.skew;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.dsc.common.DscFrameParcel;
import com.huawei.hms.mlkit.dsc.common.DscOptionsParcel;
import com.huawei.hms.mlkit.dsc.common.DscParcel;
import com.huawei.hms.mlkit.dsc.common.IRemoteDscDelegate;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;

/**
 * document detection client
 *
 */
public class DocumentSkewCorrectionClient {
    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    private static final class InstanceHolder {
        static final DocumentSkewCorrectionClient instance = new DocumentSkewCorrectionClient();
    }

    /**
     * getInstance
     */
    public static DocumentSkewCorrectionClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set only after a remote initialize returned a non-negative code; release2 clears it.
     */
    private boolean initialized = false;

    private DocumentSkewCorrectionClient() {
    }

    /**
     * initialize
     */
    public synchronized int initialize2(DscOptionsParcel config) {
        // A repeat call returns 0, not the code that the first successful call returned.
        if (initialized) {
            return 0;
        }

        IInitializer initializer = DocumentSkewCorrectionInitializer.getInstance();
        IInterface dynamicDelegate = initializer.getDynamicDelegate();
        if (dynamicDelegate == null) {
            return -1;
        }
        try {
            IObjectWrapper objectDescriptor = ObjectWrapper.wrap(initializer.getDynamicContext());
            int result;
            if (dynamicDelegate instanceof IRemoteDscDelegate) {
                result = ((IRemoteDscDelegate) dynamicDelegate).initialize(objectDescriptor, config);
            } else {
                result = -1;
            }
            // Example: a remote code of 2 marks the client initialized and is returned as 2, while
            // a code of -5 is returned as -1 and leaves the flag false.
            if (result >= 0) {
                initialized = true;
            } else {
                return -1;
            }
            return result;
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "initialize Exception e: " + e);
        }
        return -1;
    }

    /**
     * release2
     */
    public synchronized void release2(Context context) {
        // Remote destroy runs only after a successful initialize, but the adapter and initializer
        // releases below run on every call.
        if (initialized) {
            destroy2();
            initialized = false;
        }
        AvailableAdapterManager.getInstance().release(context);
        DocumentSkewCorrectionInitializer.getInstance().release();
    }

    /**
     * detection
     */
    public synchronized DscParcel detect2(Context context, Bundle bundle, DscFrameParcel frame, DscOptionsParcel config) {
        DscParcel dsc = new DscParcel();
        boolean result = AvailableAdapterManager.getInstance()
                .isAvailable(context, DocumentSkewCorrectionInitializer.getInstance());
        if (!result) {
            return dsc;
        }
        // Lazy init reuses this call's config, and the nested synchronized call works because Java
        // monitors are reentrant.
        if (!initialized) {
            int init = this.initialize2(config);
            if (init >= 0) {
                initialized = true;
            }
        }
        if (!initialized) {
            return dsc;
        }
        IInterface dynamicDelegate = DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate();
        if (dynamicDelegate == null) {
            return dsc;
        }
        try {
            if (dynamicDelegate instanceof IRemoteDscDelegate) {
                return ((IRemoteDscDelegate) dynamicDelegate).detect(bundle, frame, config);
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "detect Exception e: " + e);
        }
        // Reached after an exception or a delegate of another type, so callers get an empty parcel
        // and never null.
        return dsc;
    }

    /**
     * destroy
     */
    public synchronized void destroy2() {
        IInterface dynamicDelegate = DocumentSkewCorrectionInitializer.getInstance().getDynamicDelegate();
        if (dynamicDelegate == null) {
            return;
        }
        try {
            if (dynamicDelegate instanceof IRemoteDscDelegate) {
                ((IRemoteDscDelegate) dynamicDelegate).destroy();
            }
        } catch (Exception e) {
            SmartLog.e("remoteOnDeviceDocumentSkewCorrection", "destroy Exception e: " + e);
        }
    }

    /**
     * Hands the initializer its context before the adapter manager checks that initializer for a
     * needed download.
     */
    public synchronized void prepare(Context context) {
        DocumentSkewCorrectionInitializer.getInstance().initial(context);
        AvailableAdapterManager.getInstance()
                .notifyDownloadIfNeeded(context, DocumentSkewCorrectionInitializer.getInstance());
    }
}
