/*
 * Singleton that gives AbstractInitializer the fixed identifiers for the document skew correction
 * module and turns the creator binder into a remote document skew correction delegate.
 */
package com.huawei.hms.mlsdk.dsc.skew;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.mlkit.dsc.common.IRemoteDscCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * DscInitializer
 *
 */
public class DocumentSkewCorrectionInitializer extends AbstractInitializer {

    private static final class InstanceHolder {
        static final DocumentSkewCorrectionInitializer instance = new DocumentSkewCorrectionInitializer();
    }

    private DocumentSkewCorrectionInitializer() {
    }

    /**
     * getInstance
     */
    public static DocumentSkewCorrectionInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.dsc.DocumentSkewCorrectionCreator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_dsc";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Only adds a lock on this instance around the inherited lookup and returns its result
     * unchanged.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    /**
     * Stub.asInterface wraps the binder as IRemoteDscCreator, and each call asks the creator for a
     * new delegate.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteDscCreator.Stub.asInterface(binder).newRemoteDocumentSkewCorrectionDelegate();
    }

    /**
     * Does nothing, so release2 in the client frees no state held here.
     */
    @Override
    public void release() {

    }
}
