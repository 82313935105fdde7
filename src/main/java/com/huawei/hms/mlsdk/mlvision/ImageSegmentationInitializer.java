/*
 * Singleton initializer for the image segmentation module: it supplies fixed creator and module
 * identifiers to AbstractInitializer and builds the segmentation delegate from the creator binder.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Integration layer initialization
 *
 */
public class ImageSegmentationInitializer extends AbstractInitializer {
    /**
     * The JVM creates this instance on first access to the holder.
     */
    private static final class InstanceHolder {
        static ImageSegmentationInitializer instance = new ImageSegmentationInitializer();
    }

    private ImageSegmentationInitializer() {

    }

    /**
     * getInstance
     */
    public static ImageSegmentationInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.imgseg.Creator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_imgseg";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Only adds a lock on this instance around the inherited lookup.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    /**
     * Wraps the binder via IRemoteImageSegmentationCreator.Stub.asInterface and requests a new
     * segmentation decoder delegate on each call.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteImageSegmentationCreator.Stub.asInterface(binder).newRemoteImageSegmentationDecoderDelegate();
    }

    @Override
    public void release() {

    }
}
