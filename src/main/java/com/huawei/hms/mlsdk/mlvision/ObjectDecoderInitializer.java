/*
 * Singleton initializer for the object detection module: it gives AbstractInitializer fixed
 * creator and module identifiers and converts the creator binder into an object decoder delegate.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.object.IRemoteObjectCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * The object detection initializer
 */
public class ObjectDecoderInitializer extends AbstractInitializer {
    private static final class InstanceHolder {
        static final ObjectDecoderInitializer instance = new ObjectDecoderInitializer();
    }

    private ObjectDecoderInitializer() {

    }

    /**
     * getInstance
     *
     */
    public static ObjectDecoderInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.object.Creator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_object";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Each call converts the binder with IRemoteObjectCreator.Stub.asInterface and creates a new
     * delegate; any exception is left to the caller.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteObjectCreator.Stub.asInterface(binder).newRemoteObjectDecoderDelegate();
    }

    /**
     * Locks this instance around the inherited lookup and returns the result unchanged.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    /**
     * Empty, so this initializer has nothing of its own to free.
     */
    @Override
    public void release() {

    }
}
