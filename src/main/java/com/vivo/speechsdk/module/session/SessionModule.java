/*
 * Provides session collectors through a factory. ASR collectors are created once per session id
 * and cached in a map guarded by a lock, while TTS and VAD requests return shared singletons.
 * Releasing the module releases every cached ASR collector, empties the map, then releases both
 * singletons.
 */
package com.vivo.speechsdk.module.session;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.session.ISessionCollect;
import com.vivo.speechsdk.module.api.session.ISessionCollectFactory;

import java.util.HashMap;
import java.util.Map;

@ModuleAnno(lazyLoad = false)
public class SessionModule extends AbsModule {
    /**
     * Keyed by session id. Both lookup and release synchronize on this map itself.
     */
    private final Map<Integer, ISessionCollect> collects = new HashMap<>();

    private final ISessionCollectFactory collectFactory = new ISessionCollectFactory() {

        // ASR
        @Override
        public ISessionCollect getAsrSessionCollect(int id) {
            // Check and insert happen under one lock, so two threads asking for the same id get
            // the same collector.
            synchronized (collects) {
                ISessionCollect collect = collects.get(id);
                if (collect == null) {
                    collect = new AsrSessionCollect(id);
                    collects.put(id, collect);
                }
                return collect;
            }
        }

        @Override
        public ISessionCollect getLasrSessionCollect() {
            return null;
        }

        // TTS
        @Override
        public ISessionCollect getTtsSessionCollect() {
            // TTS and VAD each share one instance across all sessions, unlike ASR, which gets one
            // collector per id.
            return TtsSessionManager.getInstance();
        }

        // Vad
        @Override
        public ISessionCollect getVadSessionCollect() {
            return VadSessionManager.getInstance();
        }
    };

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) collectFactory;
    }

    @Override
    public void release() {
        super.release();

        synchronized (collects) {
            for (Map.Entry<Integer, ISessionCollect> collectEntry : collects.entrySet()) {
                collectEntry.getValue().release();
            }
            // Once cleared, a later request for an old id builds a new collector with no earlier
            // state.
            collects.clear();
        }

        // The singletons are released but kept, so later calls return the same objects.
        TtsSessionManager.getInstance().release();
        VadSessionManager.getInstance().release();
    }
}
