/*
 * Registers online TTS as a lazily loaded module. init stores the SpeechContext, and the factory
 * later uses that context's config to build either the HTTP or the web socket service for each
 * request. init must therefore run before createTtsService.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.tts.ITTSFactory;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TtsResult;

@ModuleAnno(lazyLoad = true)
public class TTSOnlineModule implements IModule {

    private SpeechContext context;
    /**
     * The choice depends only on "key_audio_encode". A missing key reads as 0 and goes to the web
     * socket service. The HTTP service receives the context, and the socket service receives the
     * caller's looper for its timers.
     */
    private final ITTSFactory factory = new ITTSFactory() {
        @Override
        public ITTSService createTtsService(Bundle bundle, Looper looper) {
            // encode type 3 (mp3) is synthesized over HTTP, everything else over the web socket
            if (bundle.getInt("key_audio_encode") == 3) {
                return new HttpTtsService(TTSOnlineModule.this.context.getConfig(), TTSOnlineModule.this.context);
            }
            return new WebSocketTtsService(TTSOnlineModule.this.context.getConfig(), looper);
        }

        @Override
        public IParser<TtsResult> getParser() {
            // Each call returns a new SocketEventDispatcher, so parsers are not shared between
            // callers.
            return new SocketEventDispatcher();
        }

        @Override
        public String getVersion() {
            return null;
        }
    };

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public int init(SpeechContext context) {
        this.context = context;
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) factory;
    }
}
