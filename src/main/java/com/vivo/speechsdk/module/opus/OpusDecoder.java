/*
 * Wraps one native Opus decoder handle behind the decoder interface and forwards every operation
 * to the shared OpusManager singleton. init creates the handle and picks the frame type. The
 * decode overloads produce output only while the handle is non-zero. release and finalize destroy
 * the handle and zero the field, so later decodes return the shared empty array and a second
 * release does nothing. Every method is synchronized on the instance, so a decode cannot overlap a
 * release of the same object.
 */
package com.vivo.speechsdk.module.opus;

import android.os.Bundle;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.coder.IDecoder;

public class OpusDecoder implements IDecoder {

    /**
     * Passed to OpusManager.decode as its last argument on every two-argument decode. init always
     * overwrites it.
     */
    private int opusType = 1;
    /**
     * Volatile so that every thread sees the latest value set by init or release.
     */
    private volatile long nativePtr;
    private static final String TAG = "OpusDecoder";

    @Override
    public synchronized byte[] decode(byte[] input, int offset) {
        if (nativePtr != 0) {
            // Returns null rather than EMPTY when input is null, because the manager checks data
            // before decoding.
            return OpusManager.getInstance().decode(nativePtr, input, opusType);
        } else {
            return OpusManager.EMPTY;
        }
    }

    @Override
    public synchronized byte[] decode(byte[] input, int offset, int endOfStream) {

        if (nativePtr != 0) {
            // An endOfStream of 5 leaves the Ogg path for a raw decode with TYPE_5, so this
            // overload serves both raw and Ogg input.
            if (endOfStream == 5) {
                return OpusManager.getInstance().decode(nativePtr, input, OpusManager.TYPE_5);
            }
            // On the manager side, endOfStream 0 or 3 prepends an Ogg header to the decoded stream
            // body.
            return OpusManager.getInstance().decodeOgg(nativePtr, input, endOfStream);
        }

        return OpusManager.EMPTY;
    }

    @Override
    public synchronized void finalize() throws Throwable {
        super.finalize();

        if (nativePtr != 0) {
            LogUtil.d(TAG,
                    StringUtils.concat("finalize release OpusDecoder ", nativePtr));
            OpusManager.getInstance().destroyDecoder(nativePtr);
            nativePtr = 0;
        }
    }

    @Override
    public synchronized int init(Bundle config) {
        int sampleRate = config.getInt("key_sample_rate", OpusManager.SAMPLE_RATE_16K);
        // An explicit key_opus_type wins. Otherwise key_mfr decides: "i" selects TYPE_2, and any
        // other value, including the default "v", selects TYPE_1.
        if(config.containsKey("key_opus_type")){
            opusType = config.getInt("key_opus_type");
        }else{
            if("i".equals(config.getString("key_mfr","v"))){
                opusType = OpusManager.TYPE_2;
            }else{
                opusType = OpusManager.TYPE_1;
            }
        }
        // createDecoder also stores sampleRate as the manager's single static decoder rate, so the
        // most recent init sets the rate that every decoder's later calls use.
        nativePtr = OpusManager.getInstance().createDecoder(sampleRate);
        LogUtil.d(TAG, StringUtils.concat("opusType =", opusType," ptr = ", nativePtr));
        // 30119 means the native library could not be loaded
        if(nativePtr == 30119L){
            nativePtr = 0;
            return 30119;
        }
        return 0;
    }

    @Override
    public synchronized void release() {
        if (nativePtr != 0) {
            LogUtil.d(TAG,
                    StringUtils.concat("release OpusDecoder ", nativePtr));
            OpusManager.getInstance().destroyDecoder(nativePtr);
            nativePtr = 0;
        }
    }
}
