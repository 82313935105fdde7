/*
 * Singleton initializer for the image labeling module, built like the other initializers: fixed
 * identifiers for AbstractInitializer, plus a bridge that builds an image labeler delegate from
 * the creator binder.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.label.IRemoteLabelCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * The image classification initializer
 */
public class ImageLabelerInitializer extends AbstractInitializer {
    /**
     * The JVM builds the instance once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static final ImageLabelerInitializer instance = new ImageLabelerInitializer();
    }

    private ImageLabelerInitializer() {

    }

    /**
     * getInstance
     *
     */
    public static ImageLabelerInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.label.LabelCreator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_label";
    }

    /**
     * Same constant as the other initializers.
     */
    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * The binder is converted with IRemoteLabelCreator.Stub.asInterface, and a failing remote call
     * throws out of this method.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteLabelCreator.Stub.asInterface(binder).newRemoteImageLabelerDelegate();
    }

    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    @Override
    public void release() {

    }
}
