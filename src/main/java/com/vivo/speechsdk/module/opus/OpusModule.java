/*
 * Registers the Opus codec by exposing a factory that returns a new OpusEncoder or OpusDecoder for
 * each request and ignores the config bundle. Each coder still needs its own init call before it
 * produces output.
 */
package com.vivo.speechsdk.module.opus;

import android.os.Bundle;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.module.api.coder.ICoderFactory;
import com.vivo.speechsdk.module.api.coder.IDecoder;
import com.vivo.speechsdk.module.api.coder.IEncoder;

public class OpusModule extends AbsModule {

    /**
     * Holds no state, so one instance serves every request.
     */
    private final ICoderFactory factory = new ICoderFactory() {
        @Override
        public IDecoder createDecoderService(Bundle config) {
            return new OpusDecoder();
        }

        @Override
        public IEncoder createEncoderService(Bundle config) {
            return new OpusEncoder();
        }
    };

    private OpusDecoder decoder;

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) factory;
    }
}
