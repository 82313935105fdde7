/*
 * Registers the online recognition module. init stores the SpeechContext, and getFactory returns
 * one shared factory. That factory builds each recognition service from the context's config
 * bundle, so init must run before any service is created. The factory also picks a result parser
 * and returns the shared TcPlayer instance.
 */
package com.vivo.speechsdk.module.asronline;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.base.ModuleFactory;
import com.vivo.speechsdk.base.SpeechContext;
import com.vivo.speechsdk.common.module.IModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.asr.ITcFactory;
import com.vivo.speechsdk.module.api.asr.ITcPlayer;

@ModuleAnno(lazyLoad = true)
public class ASROnlineModule implements IModule {
    private SpeechContext config;

    @Override
    public <T extends ModuleFactory> T getFactory() {
        // This cast is unchecked, so the caller's type parameter decides T, and a mismatched T
        // fails only where the result is used.
        return (T) tcFactory;
    }

    @Override
    public int init(SpeechContext config) {
        this.config = config;
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    public String getVersion() {
        return null;
    }

    private final ITcFactory tcFactory = new ITcFactory() {

        @Override
        public IASRService createASRService(Bundle bundle, Looper looper) {
            // A missing flag counts as false, so OnlineASRService is the default. Both kinds
            // receive the module config bundle and not the caller's bundle.
            if(bundle.getBoolean("key_asr_tc_enable", false)) {
                return new TcAsrService(config.getConfigBundle(),looper);
            }
            return new OnlineASRService(config.getConfigBundle(), looper);
        }

        @Override
        public IParser<String> getParser(int op) {
            // Op 0 selects the JSON parser. Every other value, negative ones included, gets the
            // plain parser.
            if (op == 0) {
                return new JsonResultParser();
            }
            return new PlainResultParser();
        }

        @Override
        public ITcPlayer getIPlayer() {
            return TcPlayer.getInstance();
        }

        @Override
        public String getVersion() {
            return null;
        }
    };
}
