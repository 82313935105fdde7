/*
 * Registers a lazily loaded module whose factory builds the VAD service from a Bundle. The factory
 * first enables microphone detection so that the stored channel count is loaded. It then picks a
 * vadMode: with denoise the choice follows the channel count, and otherwise it follows
 * key_asr_mode. The most recently built service is kept so that getVersion and release can reach
 * it.
 */
package com.vivo.speechsdk.module.vad;

import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.factory.ModuleFactory;
import com.vivo.speechsdk.factory.ServiceFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.vad.IVadService;

@ModuleAnno(lazyLoad = true)
public class VadModule extends AbsModule {

    private static final String logTag = "VadModule";

    private final ServiceFactory<IVadService> factory = new ServiceFactory<IVadService>() {
        @Override
        public IVadService create(Bundle bundle, Looper looper) {
            // The scene falls back from key_vad_mode to key_business_name and then to "normal";
            // VadWrapper later splits this string on '|' and ':'.
            String sceneName = bundle.getString("key_vad_mode", bundle.getString("key_business_name", "normal"));
            boolean denoise = bundle.getBoolean("key_denoise", false);
            boolean microphone = bundle.getBoolean("key_microphone_detect", false);
            int vadMode;
            MicrophoneQuantity.getInstance().enableDetect(microphone);
            int quantity = MicrophoneQuantity.getInstance().getQuantity();
            if (denoise) {
                if (quantity == MicrophoneQuantity.CHANNEL_MONO) {
                    // The bundle passed in is modified here, so later readers of that same bundle
                    // see a mono channel config.
                    bundle.putInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
                    vadMode = 1;
                    LogUtil.w(logTag, "microphone mono, set channel mono");
                } else if (quantity == MicrophoneQuantity.CHANNEL_STEREO) {
                    vadMode = bundle.getInt("key_vsfpa_mode", 0);
                    LogUtil.i(logTag, "microphone stereo");
                } else {
                    vadMode = 1;
                    LogUtil.i(logTag, "microphone unknown");
                }
            } else {
                // Example: an Integer 3 is used as it is, the String "asr_cloud_full_duplex" gives
                // 0, and any other value, or no value at all, gives 1.
                Object asrMode = bundle.get("key_asr_mode");
                if (asrMode == null) {
                    vadMode = 1;
                } else if (asrMode instanceof Integer) {
                    vadMode = (int) asrMode;
                } else if (!(asrMode instanceof String) || !"asr_cloud_full_duplex".equals((String) asrMode)) {
                    vadMode = 1;
                } else {
                    vadMode = 0;
                }
            }
            // Each create call replaces the stored service, so release destroys only the newest
            // one.
            service = new VadServiceImpl(denoise, sceneName, looper, vadMode,quantity);
            return service;
        }
    };

    private VadServiceImpl service;

    public VadModule() {
    }

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) factory;
    }

    @Override
    public String getVersion() {
        if (service != null) {
            return service.getVersion();
        } else {
            return null;
        }
    }

    @Override
    public void release() {
        if (service != null) {
            service.destroy();
        }
    }
}
