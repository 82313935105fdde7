/*
 * A single process-wide manager in front of the native Opus bindings, holding the encoder and
 * decoder sample rates that every encode and decode reuses. The create methods store the rate and
 * return a native handle, or the error value 30119 when the library is not loaded. The destroy
 * methods free a handle. Encode paths lock on encoderHelper and decode paths on decoderHelper, so
 * one encode and one decode can run together, while create and destroy lock the manager itself.
 * The Ogg methods join an optional header and the stream body into one new array.
 */
package com.vivo.speechsdk.module.opus;

import com.vivo.speechsdk.common.utils.LogUtil;

public final class OpusManager {

    private final EncoderHelper encoderHelper = new EncoderHelper();
    private final DecoderHelper decoderHelper = new DecoderHelper();

    private static final String TAG = "OpusManager";
    public static  final long NULL_HANDLE = 0;
    public static final int SAMPLE_RATE_48K = 48000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_5 = 5;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    /**
     * Static and shared by all handles: creating any encoder changes the rate used by every later
     * encode, including encodes on older handles. The decoder rate on the next line behaves the
     * same way.
     */
    private static int encoderSampleRate = SAMPLE_RATE_16K;
    private static int decoderSampleRate = SAMPLE_RATE_16K;
    /**
     * A single zero-length array handed out by the coders whenever they have no handle, so callers
     * receive the same instance each time.
     */
    public static final byte[] EMPTY = new byte[0];
    public static OpusManager getInstance(){
        return SingletonHolder.getInstance();
    }

    public void setDefaultSampleRates(){
        setSampleRates(SAMPLE_RATE_16K, SAMPLE_RATE_16K);
    }

    private OpusManager(){

    }

    /**
     * Records both rates through the create methods. A rate is stored only when the native library
     * is loaded.
     */
    public synchronized void setSampleRates(int encoderSampleRate, int decoderSampleRate){
        createEncoder(encoderSampleRate);
        createDecoder(decoderSampleRate);
    }

    public synchronized long createEncoder(int sampleRate){
        // When the library is not loaded, the stored rate stays as it was.
        if(Opus.isLoaded()) {
            encoderSampleRate = sampleRate;
            return Opus.initOpusEncoder(sampleRate);
        }else{
            LogUtil.w(TAG,"libvopus_v5.so load failed");
            // error code: native library not loaded
            return 30119;
        }
    }

    public synchronized long createDecoder(int sampleRate){
        if(Opus.isLoaded()) {
            decoderSampleRate = sampleRate;
            return Opus.initOpusDecoder(sampleRate);
        }else{
            LogUtil.w(TAG,"libvopus_v5.so load failed");
            // error code: native library not loaded
            return 30119;
        }
    }

    public synchronized void destroyEncoder(long handle){
        Opus.destroyEncoder(handle);
    }

    public byte[] decodeOgg(long handle, byte[] input, int endOfStream){

        synchronized (decoderHelper){
            byte[] head = null;
            // Only endOfStream 0 or 3 gets a header here. encodeOgg adds one only for 0.
            if(endOfStream == 0 || endOfStream == 3){
                head = decoderHelper.oggHead(decoderSampleRate);
            }

            byte[] body = decoderHelper.oggStream(handle, input, decoderSampleRate, endOfStream);

            byte[] opusData;
            if( head != null) {
                // Example: a 20-byte header and a 100-byte body give a 120-byte array with the
                // body starting at index 20. Without a header, the body is copied to index 0.
                opusData = new byte[head.length + body.length];
                System.arraycopy(head, 0, opusData, 0, head.length);
            }
            else{
                opusData = new byte[body.length];
            }
            System.arraycopy(body, 0, opusData, head == null ? 0 : head.length, body.length);
            return opusData;
        }
    }

    public byte[] encode(long handle, short[] data, int endOfStream){
        synchronized (encoderHelper){
            byte[] opusData = null;
            // A null data or a zero handle gives null, not EMPTY, so callers of these overloads
            // must handle null.
            if(data != null && handle != 0){
                opusData = encoderHelper.encode(handle, data, encoderSampleRate, endOfStream);
            }
            return opusData;
        }
    }

    public byte[] encode(long handle, short[] data){
        synchronized (encoderHelper){
            byte[] opusData = null;
            if(data != null && handle != 0){
                // Same as the three-argument form, with MODE_1 as the last argument.
                opusData = encoderHelper.encode(handle, data, encoderSampleRate, MODE_1);
            }
            return opusData;
        }
    }

    public byte[] decode(long handle, byte[] data, int endOfStream){

        synchronized (decoderHelper){
            byte[] pcmData = null;
            if(data != null && handle != 0){
                pcmData = decoderHelper.decode(handle, data, decoderSampleRate, endOfStream);
            }
            return pcmData;
        }
    }

    public byte[] decode(long handle, byte[] data){

        synchronized (decoderHelper){
            byte[] pcmData = null;
            if(data != null && handle != 0){
                pcmData = decoderHelper.decode(handle, data, decoderSampleRate, MODE_1);
            }
            return pcmData;
        }
    }

    public synchronized void destroyDecoder(long handle){
        Opus.destroyDecoder(handle);
    }

    public byte[] encodeOgg(long handle, byte[] data, int endOfStream){

        synchronized (encoderHelper){
            byte[] head = null;
            // Null data returns null before any header is built.
            if(data == null) {
                return null;
            }
            if(endOfStream == 0){
                head = encoderHelper.oggHead(encoderSampleRate);
            }
            byte[] body = encoderHelper.oggStream(handle, data, encoderSampleRate, endOfStream);
            byte[] opusData;
            if( head != null) {
                opusData = new byte[head.length + body.length];
                System.arraycopy(head, 0, opusData, 0, head.length);
            }
            else{
                opusData = new byte[body.length];
            }
            System.arraycopy(body, 0, opusData, head == null ? 0 : head.length, body.length);
            return opusData;
        }
    }

    /**
     * INSTANCE is built when the holder class is first initialized, and class initialization runs
     * once, so getInstance always returns the same manager.
     */
    public static class SingletonHolder{
        private static final OpusManager INSTANCE = new OpusManager();

        private SingletonHolder(){
        }

        public static OpusManager getInstance(){
            return INSTANCE;
        }
    }


    public static class EncoderHelper{

        /**
         * The private constructor means only the enclosing OpusManager creates helpers.
         */
        private EncoderHelper(){
        }

        public byte[] encode(long handle, short[] data, int sampleRate, int endOfStream){
            return Opus.encode(handle, data, sampleRate, endOfStream);
        }

        public byte[] oggHead(int sampleRate){
           return Opus.oggHead(sampleRate);
        }

        public byte[] oggStream(long handle, byte[] data, int sampleRate, int endOfStream){
            // The final argument 1 is what EncoderHelper passes. DecoderHelper passes 2 to the
            // same native call.
            return Opus.ogg(handle, data, sampleRate, endOfStream, 1);
        }

    }



    public static class DecoderHelper{

        private DecoderHelper(){
        }

        public byte[] decode(long handle, byte[] data, int sampleRate, int endOfStream){

            return Opus.decode(handle, data, sampleRate, endOfStream);
        }

        public byte[] oggHead(int sampleRate){
            return Opus.oggHead(sampleRate);
        }

        public byte[] oggStream(long handle, byte[] data, int sampleRate, int endOfStream){
            return Opus.ogg(handle, data, sampleRate, endOfStream, 2);
        }

    }

}
