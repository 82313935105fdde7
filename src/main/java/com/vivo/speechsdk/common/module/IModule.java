/*
 * Contract for loadable modules: init returns a status code, plus release, a version string and
 * the module's factory.
 */
package com.vivo.speechsdk.common.module;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.SpeechContext;

public interface IModule {

    int init(SpeechContext context);

    void release();

    String getVersion();

    <T extends ModuleFactory> T getFactory();

}
