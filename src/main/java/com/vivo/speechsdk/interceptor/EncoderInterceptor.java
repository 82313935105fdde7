/*
 * Builds an IEncoder from the "Opus" factory at EVENT_PREPARE and initialises it with config. A
 * missing encoder or a failed init reports error 106 and end event 107/32. Each EVENT_DATA frame
 * is encoded according to encodeMode, then sent on with sendData and reported to the session
 * collector. Raw data is never passed on, while every other event is passed on after local
 * handling. STOP and CANCEL release the encoder and emit 107/32; RELEASE only releases it.
 */
package com.vivo.speechsdk.interceptor;

import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.ByteUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IEncoder;
import com.vivo.speechsdk.module.api.session.ISessionCollect;

import java.util.Arrays;

/**
 * 音頻編碼攔截器：以 "Opus" 工廠建立的 {@link IEncoder} 對每幀 PCM 編碼，
 * 再把編碼結果送往下游。
 */
public class EncoderInterceptor extends BaseInterceptor {
    private static final String TAG = "EncoderInterceptor";

    /**
     * 3 encodes each frame as two halves, 4 adds a flag that is 0 for the first frame and 1
     * afterwards, and any other value does a plain encode.
     */
    private final int encodeMode;
    private IEncoder encoder;

    private boolean firstFrame = true;

    private ISessionCollect sessionCollect;

    private void notifySession(int event, int arg0, Object extra) {
        if (sessionCollect != null) {
            sessionCollect.event(event, arg0, 0, extra);
        }
    }

    public EncoderInterceptor(int mode, ISessionCollect sessionCollect) {
        this.encodeMode = mode;
        this.sessionCollect = sessionCollect;
    }

    @Override
    public void handleEvent(int type, byte[] data, int extra, int reserved) {
        switch (type) {
            case EventNames.EVENT_PREPARE: {
                // 由 Opus 模組工廠建立編碼器
                ICoderFactory factory = (ICoderFactory) ModuleManager.getInstance().getFactory("Opus");
                // A missing factory leaves encoder null, which falls into the 106/11000 failure
                // below.
                if (factory != null) {
                    encoder = factory.createEncoderService(config);
                }
                if (encoder == null) {
                    sendEvent(106, 11000);
                    sendEvent(107, 32);
                    break;
                }
                int r = encoder.init(config);
                // A non-zero init result is reported as the error code itself.
                if (r != 0) {
                    sendEvent(106, r);
                    sendEvent(107, 32);
                }
                break;
            }
            case EventNames.EVENT_STOP:
            case EventNames.EVENT_CANCEL:
                if (encoder != null) {
                    encoder.release();
                }
                sendEvent(107, 32);
                break;
            case EventNames.EVENT_RELEASE:
                if (encoder != null) {
                    encoder.release();
                }
                break;
            case EventNames.EVENT_DATA: {
                if (data != null) {
                    byte[] encoded = null;
                    if (encodeMode == 3) {
                        // 拆成前後兩半分別編碼再合併
                        int half = data.length / 2;
                        // half is rounded down, so a 640-byte frame splits 320/320 and a 641-byte
                        // frame splits 320/321.
                        byte[] left = Arrays.copyOf(data, half);
                        byte[] right = Arrays.copyOfRange(data, half, data.length);
                        byte[] encLeft = encoder.encode(left, left.length);
                        byte[] encRight = encoder.encode(right, right.length);
                        // If one half fails, only the other half's output is sent; if both fail,
                        // the frame produces nothing downstream.
                        if (encLeft != null && encRight != null) {
                            encoded = ByteUtils.concat(encLeft, encRight);
                        } else {
                            encoded = encLeft != null ? encLeft : encRight;
                        }
                        // Only non-null output reaches sendData and the session in mode 3.
                        if (encoded != null) {
                            sendData(EventNames.EVENT_DATA, encoded);
                            notifySession(3, 3, encoded);
                        }
                    } else {
                        if (encodeMode == 4) {
                            // 第一幀旗標為 0，之後為 1
                            int flushFlag = firstFrame ? 0 : 1;
                            // firstFrame is per instance and never reset here, so only the very
                            // first encoded frame gets flag 0.
                            firstFrame = false;
                            encoded = encoder.encode(data, data.length, flushFlag);
                        } else {
                            encoded = encoder.encode(data, data.length);
                        }
                        // Outside mode 3, the encoder's return value is sent as is.
                        sendData(EventNames.EVENT_DATA, encoded);
                        notifySession(3, 3, encoded);
                    }
                } else {
                    LogUtil.w(TAG, "encoder audio result is null ");
                }
                break;
            }
            default:
                break;
        }
        // Raw PCM never passes this point; only the encoded bytes go downstream, through sendData.
        if (EventNames.EVENT_DATA != type) {
            passEvent(type, data, extra, reserved);
        }
    }

}
