/*
 * Wraps one native Opus encoder handle behind the encoder interface and forwards the work to the
 * OpusManager singleton. init creates the handle and reads the frame type. The two encode
 * overloads give raw or Ogg-framed output while the handle is non-zero. release and finalize
 * destroy the handle and zero it, so repeated calls do nothing. All methods are synchronized on
 * the instance.
 */
package com.vivo.speechsdk.module.opus;

import android.os.Bundle;

import com.vivo.speechsdk.common.utils.ByteUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.coder.IEncoder;

public class OpusEncoder implements IEncoder {

    private int opusType;
    private volatile long nativePtr;
    private static final String TAG = "OpusEncoder";

    @Override
    public synchronized byte[] encode(byte[] input, int endOfStream) {

        if (nativePtr != 0) {
            // The bytes are converted to 16-bit samples first. The stored opusType fills the
            // manager's last parameter, and the caller's endOfStream is not passed on.
            return OpusManager.getInstance().encode(nativePtr, ByteUtils.byteToShort(input), opusType);
        } else {
            return OpusManager.EMPTY;
        }
    }

    @Override
    public synchronized byte[] encode(byte[] input, int offset, int endOfStream) {

        if (nativePtr != 0) {
            // Passing endOfStream 0 makes the manager prepend an Ogg header before the encoded
            // body.
            return OpusManager.getInstance().encodeOgg(nativePtr, input, endOfStream);
        } else {
            return OpusManager.EMPTY;
        }
    }

    @Override
    public synchronized void finalize() throws Throwable {
        super.finalize();

         if (nativePtr != 0) {
            LogUtil.d(TAG,
                    StringUtils.concat("finalize release OpusEncoder ", nativePtr));
            OpusManager.getInstance().destroyEncoder(nativePtr);
             nativePtr = 0;
        }
    }

    @Override
    public synchronized int init(Bundle config) {
        int sampleRate = config.getInt("key_sample_rate", OpusManager.SAMPLE_RATE_16K);
        // Unlike the decoder, there is no key_mfr fallback: a missing key_opus_type gives TYPE_1.
        opusType = config.getInt("key_opus_type", OpusManager.TYPE_1);
        // Also stores sampleRate as the manager's static encoder rate, which every later encode
        // uses whatever handle it runs on.
        nativePtr = OpusManager.getInstance().createEncoder(sampleRate);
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
                     StringUtils.concat("release OpusEncoder ", nativePtr));
             OpusManager.getInstance().destroyEncoder(nativePtr);
             nativePtr = 0;
         }
     }
}
