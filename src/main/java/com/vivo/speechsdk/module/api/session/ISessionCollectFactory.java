/*
 * Supplies session collectors for ASR, LASR, TTS and VAD; the ASR collector is chosen by an int
 * argument.
 */
package com.vivo.speechsdk.module.api.session;

import com.vivo.speechsdk.base.ModuleFactory;

public interface ISessionCollectFactory extends ModuleFactory {

    ISessionCollect getAsrSessionCollect(int run);

    ISessionCollect getLasrSessionCollect();

    ISessionCollect getTtsSessionCollect();

    ISessionCollect getVadSessionCollect();
}
