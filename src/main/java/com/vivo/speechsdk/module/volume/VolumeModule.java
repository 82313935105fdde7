/*
 * Registers the volume module and exposes one factory that builds a new VolumeCalculaterImpl on
 * each create call; the Bundle and Looper passed to create are ignored.
 */
package com.vivo.speechsdk.module.volume;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.ServiceFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.volume.IVolumeCalculater;

@ModuleAnno
public class VolumeModule extends AbsModule {

    private final ServiceFactory<IVolumeCalculater> factory = new ServiceFactory<IVolumeCalculater>() {

        @Override
        public IVolumeCalculater create(Bundle conf, Looper looper) {
            return new VolumeCalculaterImpl();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ModuleFactory> T getFactory() {
        // The caller picks T; if it does not match this factory's type, the assignment at the
        // caller throws ClassCastException.
        return (T) factory;
    }

}
