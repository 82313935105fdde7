/*
 * Singleton initializer for the face detection module: it passes fixed creator and module
 * identifiers to AbstractInitializer and builds the face detector delegate from the creator
 * binder.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.face.IRemoteFaceCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Face detector initializer
 */
public class FaceDetectorInitializer extends AbstractInitializer {
    private static final class InstanceHolder {
        static final FaceDetectorInitializer instance = new FaceDetectorInitializer();
    }

    private FaceDetectorInitializer() {
    }

    /**
     * getInstance
     */
    public static FaceDetectorInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.face.FaceCreator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_face";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Each call wraps the binder through IRemoteFaceCreator.Stub.asInterface and requests a fresh
     * face detector delegate; exceptions propagate to the caller.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteFaceCreator.Stub.asInterface(binder).newRemoteFaceDetectorDelegate();
    }

    /**
     * Locks this instance, then returns the inherited result as is.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    @Override
    public void release() {

    }
}
