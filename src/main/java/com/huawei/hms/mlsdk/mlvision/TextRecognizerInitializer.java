/*
 * Singleton initializer for the text recognition module: fixed creator and module identifiers go
 * to AbstractInitializer, and the creator binder becomes a text recognizer delegate.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * The text recognition initializer
 */
public class TextRecognizerInitializer extends AbstractInitializer {
    /**
     * The JVM builds the instance once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        static TextRecognizerInitializer instance = new TextRecognizerInitializer();
    }

    private TextRecognizerInitializer() {
    }

    /**
     * getInstance
     *
     */
    public static TextRecognizerInitializer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.ocr.Creator";
    }

    @Override
    public String getModuleName() {
        return "huawei_module_mlkit_ocr";
    }

    @Override
    public int getMinApkVersion() {
        return 10000300;
    }

    /**
     * Locks this instance, then returns the inherited delegate unchanged.
     */
    @Override
    public synchronized IInterface getDynamicDelegate() {
        IInterface ddb = super.getDynamicDelegate();
        return ddb;
    }

    /**
     * IRemoteTextCreator.Stub.asInterface wraps the binder, every call requests a new text
     * recognizer delegate, and exceptions propagate.
     */
    @Override
    public IInterface generateDynamicDelegateBridge(IBinder binder) throws Exception {
        return IRemoteTextCreator.Stub.asInterface(binder).newRemoteTextRecognizerDelegate();
    }

    @Override
    public void release() {

    }
}
