/*
 * Module factory that builds encoder and decoder services from Bundle parameters.
 */
package com.vivo.speechsdk.module.api.coder;

import android.os.Bundle;

import com.vivo.speechsdk.core.ModuleFactory;

public interface ICoderFactory extends ModuleFactory {
    IEncoder createEncoderService(Bundle params);

    IDecoder createDecoderService(Bundle bundle);
}
