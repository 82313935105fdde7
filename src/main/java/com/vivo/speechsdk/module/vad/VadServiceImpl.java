/*
 * Runs voice activity detection on a worker thread that is fed through a blocking queue. start
 * reads the timeouts, creates a VadTimer and launches the thread; check queues audio, while stop
 * and destroy queue marker arrays that end the loop. The thread cuts incoming bytes into
 * fixed-size frames and passes each frame to VadWrapper. Results go through the timer, either as
 * events 4 and 5 in meet mode or as 1280-byte chunks tagged with a speech flag. On exit it flushes
 * any partial frame, resets the timer and sends the final events.
 */
package com.vivo.speechsdk.module.vad;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.ByteUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.vad.IVadService;
import com.vivo.speechsdk.module.api.vad.VadListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class VadServiceImpl implements IVadService {

    private static final String logTag = "VadServiceImpl";

    private static final int FLAG_SPEECH = 1;
    private static final int FLAG_SILENCE = 0;
    /**
     * combinedVadFlag reports speech only when all three of the latest valid flags are speech.
     */
    private static final int VAD_WINDOW_SIZE = 3;

    private static final int DEFAULT_FRONT_TIME_MS = 5000;
    private static final int DEFAULT_END_TIME_MS = 1000;

    public static final int DEFAULT_FRAME_SIZE = 1024;
    public static final int DENOISE_FRAME_SIZE = 512;
    public static final int VAD_FRAME_SIZE = 1280;

    /**
     * Markers are matched by content with Arrays.equals, not by reference.
     */
    private static final byte[] STOP_SIGNAL = "STOP".getBytes();
    private static final byte[] DESTROY_SIGNAL = "DESTROY".getBytes();

    private final LinkedBlockingQueue<byte[]> queue;
    private final AtomicBoolean running = new AtomicBoolean();
    private final String businessName;
    private final boolean speechContextEnabled;
    private final Looper looper;
    private final VadWrapper vadWrapper;
    private final VadAudio vadAudio;
    private final int frameSize;
    /**
     * Holds the unfinished frame carried between processAudio calls; its position is the number of
     * bytes carried over.
     */
    private final ByteBuffer frameBuffer;
    private final ByteBuffer checkBuffer;
    private final int microphoneQuantity;

    private volatile int[] vadFlags = new int[VAD_WINDOW_SIZE];
    /**
     * Starts at -1 so the first flag lands in slot 0; after that it cycles through 0, 1 and 2.
     */
    private int flagIndex = -1;
    private boolean denoiseEnabled = false;
    private int frontTimeMs;
    private int endTimeMs;
    private VadTimer timer;
    private Thread workerThread;
    private int fakeChannel;

    private int vadMode = 0;
    //是否是会议模式
    private boolean meetMode = false;

    private int combinedVadFlag(){
        if (vadFlags[0] == FLAG_SPEECH && vadFlags[1] == FLAG_SPEECH && vadFlags[2] == FLAG_SPEECH){
            return FLAG_SPEECH;
        } else {
            return FLAG_SILENCE;
        }
    }

    private void processAudio(byte[] audio){
        if (audio == null){
            return;
        }

        // step 1: handle stick buffer
        final int stickLen = frameBuffer.position();
        // Example: with frameSize 1024, 300 carried bytes plus a 2000-byte chunk make 2300 bytes,
        // so two frames are checked and 252 bytes are kept.
        byte[] data = new byte[stickLen + audio.length];
        if (stickLen != 0) {
            // handle stick data if it is exists
            System.arraycopy(frameBuffer.array(), 0, data, 0, stickLen);
            ((Buffer) frameBuffer).clear();
        }
        // copy incoming data after it
        System.arraycopy(audio, 0, data, stickLen, audio.length);

        // step 2: handle incoming audio frame
        int len = data.length;
        int index = 0;
        while (len > 0) {
            if (len >= frameSize){
                frameBuffer.put(data, index, frameSize);
                len -= frameSize;
                index += frameSize;

                // The whole backing array is converted, which is exactly one frame because
                // frameBuffer was allocated with frameSize bytes.
                short[] pcm = ByteUtils.byteToShort(frameBuffer.array());
                vadWrapper.check(pcm,vadAudio);
                // In meet mode, begin and end offsets that are not negative go out as events 4 and
                // 5, then the silence value is sent with null data; the flag window is not used.
                if (meetMode){
                    int beginMs = vadAudio.getBeginMs();
                    int endMs  = vadAudio.getEndMs();
                    if (beginMs >= 0 && timer != null){
                        timer.onVadEvent(4, beginMs);
                    }
                    if (endMs >= 0 && timer != null){
                        timer.onVadEvent(5, endMs);
                    }
                    if (timer != null){
                        timer.onVadData(null, vadAudio.getSilence());
                    }
                }else {
                    int vadFlag = vadAudio.getVadFlag();
                    if (vadAudio.getVadFlag() != -1) {
                        // When the wrapper reports replaced data, the engine's processed samples
                        // are sent on; otherwise the raw frame bytes are.
                        byte[] output = vadWrapper.isVadDataReplaced() ?
                                ByteUtils.shortToByte(vadAudio.getVadData()) : frameBuffer.array();
                        handleVadResult(vadFlag, output);
                    } else {
                        LogUtil.w(logTag, "vad flag -1");
                    }
                    if (vadAudio.getFake2ChannelFlag() == 1) {
                        fakeChannel = 1;
                    }
                }
                vadAudio.clear();
                ((Buffer) frameBuffer).clear();
            } else {
                frameBuffer.put(data, index, len);
                len = 0;
            }
        }

        frameBuffer.position();
    }

    private void handleVadResult(int vadFlag, byte[] pcm){
        if (vadFlag != FLAG_SILENCE && vadFlag != FLAG_SPEECH) {
            LogUtil.w(logTag, "VADCheck VSFPA FLAG NOT 0 OR 1, VADCheck==" + vadFlag);
        } else {
            // Flags other than 0 or 1 are logged and kept out of the window, but the audio still
            // goes to the timer.
            flagIndex++;
            if (flagIndex >= VAD_WINDOW_SIZE) {
                flagIndex = 0;
            }
            vadFlags[flagIndex] = vadFlag;
        }

        if (timer != null){
            int checkStickLen = checkBuffer.position();
            byte[] sticker = new byte[checkStickLen + pcm.length];
            if (checkStickLen != 0){
                System.arraycopy(checkBuffer.array(),0,sticker,0,checkStickLen);
                ((Buffer) checkBuffer).clear();
            }
            System.arraycopy(pcm, 0, sticker, checkStickLen, pcm.length);

            // Output is cut again into 1280-byte chunks. Each chunk is copied before it is sent
            // because checkBuffer's array is reused at once, and it carries the combined flag of
            // the last three frames.
            int pcmLen = sticker.length;
            int pcmIndex = 0;
            while (pcmLen > 0){
                if (pcmLen >= VAD_FRAME_SIZE){
                    checkBuffer.put(sticker, pcmIndex, VAD_FRAME_SIZE);
                    pcmLen -= VAD_FRAME_SIZE;
                    pcmIndex += VAD_FRAME_SIZE;
                    byte[] data =  checkBuffer.array();

                    byte[] newData = new byte[data.length];
                    System.arraycopy(data, 0, newData, 0, data.length);
                    timer.onVadData(newData, combinedVadFlag());
                    ((Buffer) checkBuffer).clear();
                } else {
                    checkBuffer.put(sticker,pcmIndex,pcmLen);
                    pcmLen = 0;
                }
            }
        }
    }

    private final Runnable workerTask = new Runnable() {
        @Override
        public void run() {
            byte[] data = null;
            LogUtil.i(logTag, "VadCheckThread start");
            Thread.currentThread().setName("Vad_Thread");

            // If setup fails, error 30401 and event 2 are reported and running is cleared so that
            // start can be called again.
            if (!vadWrapper.setupEngine(businessName, denoiseEnabled, vadMode, speechContextEnabled)) {
                LogUtil.e(logTag, "vad mode init false, not start vad Thread | " + businessName);
                if (timer != null){
                    timer.onError(30401, "vad mode init false, not start vad Thread | " + businessName);
                    timer.onVadEvent(2, 0);
                }
                queue.clear();
                running.set(false);
                return;
            }

            int innerDelay = vadWrapper.getVadInnerDelay();
            if (innerDelay < 0){
                innerDelay = 0;
            }
            int masterEndTime = endTimeMs;
            // The engine's delay, with negative values taken as 0, is subtracted: 1000 ms with a
            // 200 ms delay gives 800 ms. The reduced value stays in the field until the next
            // start.
            endTimeMs -= innerDelay;
            LogUtil.d(logTag, "fix vad endtime form " + masterEndTime +" to " + endTimeMs);
            timer.start(looper, frontTimeMs, endTimeMs);

            try {
                // The loop runs until a stop or destroy marker arrives; an exception from take
                // reports error 30402 and falls through to the cleanup.
                while (!Arrays.equals(data = queue.take(), STOP_SIGNAL) && !Arrays.equals(data, DESTROY_SIGNAL)){
                    processAudio(data);
                }
            } catch (Exception e) {
                LogUtil.e(logTag, "vad queue.take() | ",e);
                if (timer != null) {
                    timer.onError(30402, null);
                }
            }

            // On stop but not on destroy, a leftover partial frame is padded with zeros so its
            // audio is still checked; 300 leftover bytes with frameSize 1024 add 724 zeros.
            if (!Arrays.equals(data, DESTROY_SIGNAL)) {
                int stickLen = frameBuffer.position();
                if (stickLen != 0) {
                    // pad with 0 to make complete frame
                    byte[] pad = new byte[frameSize - stickLen];
                    processAudio(pad);
                }
            }

            LogUtil.i(logTag, "VadCheckThread stop !!!");
            queue.clear();
            ((Buffer) checkBuffer).clear();
            ((Buffer) frameBuffer).clear();

            // Read before reset, because reset sets the speech flag back to 0.
            int vadFlag = timer.getSpeechFlag();

            timer.reset();
            running.set(false);

            vadWrapper.clear();

            // report the quantity detected while it was unknown at start
            if (denoiseEnabled && microphoneQuantity == MicrophoneQuantity.CHANNEL_UNKNOWN){
                timer.onVadEvent(7, MicrophoneQuantity.getInstance().getQuantity());
            }

            timer.onVadEvent(8, microphoneQuantity);

            // Each run calls onFakeChannel at most once, so three flagged runs change a stereo
            // count to mono.
            if (fakeChannel == 1) {
                LogUtil.w(logTag, "fake 2 channel");
                MicrophoneQuantity.getInstance().onFakeChannel();
                timer.onVadEvent(6, fakeChannel);
            }

            timer.onVadEvent(2, vadFlag);
        }
    };

    public VadServiceImpl(boolean denoise, String businessName, Looper looper, int vadMode, int microphoneQuantity) {
        this.businessName = businessName;
        this.meetMode = "meet_online".equals(businessName) ||
                "meet_offline".equals(businessName);
        this.denoiseEnabled = denoise;
        this.microphoneQuantity = microphoneQuantity;
        this.vadMode = vadMode;
        this.looper = looper;
        speechContextEnabled = ModuleManager.getInstance().getSpeechContext().isEnabled();
        // Frames are 512 bytes for denoise with a mono microphone, or without denoise when vadMode
        // is not 0; all other cases use 1024.
        if (denoise) {
            if (microphoneQuantity == MicrophoneQuantity.CHANNEL_MONO) {
                frameSize = DENOISE_FRAME_SIZE;
            } else {
                frameSize = DEFAULT_FRAME_SIZE;
            }
        } else {
            if (vadMode == 0) {
                frameSize = DEFAULT_FRAME_SIZE;
            } else {
                frameSize = DENOISE_FRAME_SIZE;
            }
        }
        frameBuffer = ByteBuffer.allocate(frameSize);
        checkBuffer = ByteBuffer.allocate(VAD_FRAME_SIZE);
        ((Buffer) frameBuffer).clear();
        queue = new LinkedBlockingQueue<>();
        vadAudio = new VadAudio();
        vadWrapper = new VadWrapper();
    }

    @Override
    public void check(byte[] audio){
        if (audio == null){
            return;
        }

        if (running.get()) {
            // Audio is dropped when no run is active; the array is queued without being copied.
            queue.offer(audio);
        }
    }

    @Override
    public void destroy(){
        if (running.get()) {
            // Pending audio is discarded so that the destroy marker is taken next, which skips the
            // zero padding; when no run is active, the engine is cleared directly.
            queue.clear();
            queue.offer(DESTROY_SIGNAL);
        } else {
            vadWrapper.clear();
        }
    }

    @Override
    public void event(int hint) {
        if (timer != null) {
            // Only hint 3 has an effect: it cancels the front timeout and starts the end timeout.
            if (hint == 3) {
                timer.cancelFrontTimer();
            }
        }
    }

    @Override
    public String getVersion() {
        return vadWrapper.getVersion();
    }

    @Override
    public int start(Bundle bundle, VadListener listener) {
        // compareAndSet makes calls during a run do nothing, so new bundle values and a new timer
        // apply only to a fresh run; the method always returns 0.
        if (running.compareAndSet(false, true)) {
            frontTimeMs = bundle.getInt("key_vad_front_time", DEFAULT_FRONT_TIME_MS);
            endTimeMs = bundle.getInt("key_vad_end_time", DEFAULT_END_TIME_MS);
            timer = new VadTimer(listener);
            fakeChannel = 0;
            workerThread = new Thread(workerTask);
            workerThread.start();
        }
        return 0;
    }

    @Override
    public void stop(){
        if (running.get()) {
            queue.offer(STOP_SIGNAL);
        }
    }
}
