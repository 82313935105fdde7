/*
 * Registers a lazily loaded module whose factory builds a new SignToolImpl on every create call
 * and ignores the Bundle and Looper it is given.
 */
package com.vivo.speechsdk.module.security;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.ServiceFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.security.ISignTool;

@ModuleAnno(lazyLoad = true)
public class SecurityModule extends AbsModule {

    private final ServiceFactory<ISignTool> factory = new ServiceFactory<ISignTool>() {
        @Override
        public ISignTool create(Bundle bundle, Looper looper) {
            return new SignToolImpl();
        }
    };

    @Override
    public <T extends ModuleFactory> T getFactory() {
        // The unchecked cast hands the factory back as whatever ModuleFactory subtype the caller
        // asks for. A mismatch only fails where the caller uses the result.
        return (T) factory;
    }
}
