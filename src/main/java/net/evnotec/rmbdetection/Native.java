/*
 * Wraps a native image-processing library. init passes the model path, label path, input settings,
 * normalisation arrays and threshold to native code, and keeps the handle it returns. processImage
 * passes that handle with each bitmap.
 */
package net.evnotec.rmbdetection;

import android.graphics.Bitmap;

public class Native {

    public long ctx = 0;

    public boolean init(String modelPath, String labelPath, int inWidth, String inName,
                                int numofClasses, int device, float[] means, float[] stds, float threshold) {
        ctx = nativeInit(modelPath, labelPath, inWidth, inName,  numofClasses, device, means, stds, threshold);
        // A zero handle means native setup failed. ctx then stays zero, so later processImage
        // calls return an empty string.
        return ctx != 0;
    }

    public String processImage(Bitmap bitmap) {
        // Reads the field once, so the zero check and the native call use the same handle.
        long ctx = this.ctx;
        if (ctx == 0) return "";
        return nativeProcessImage(ctx, bitmap);
    }

    public static native long nativeInit(String modelPath, String labelPath, int inWidth, String inName,
                                         int numofClasses, int device, float[] means, float[] stds, float threshold);
    public static native String nativeProcessImage(long ctx, Bitmap bitmap);

    static {
        // Runs once when the class is first loaded, before either native method can be called.
        System.loadLibrary("Native");
    }
}
