/*
 * Lazily created singleton that tracks live engines, so that destroyAll can destroy every
 * registered engine at once and then forget them.
 */
package com.vivo.speechsdk.engine2;

import com.vivo.speechsdk.api.IEngine;

import java.util.concurrent.ConcurrentHashMap;

public final class EngineRegistry {

    /**
     * Used as a concurrent set: only the keys matter, and every value is the same mLock object.
     */
    private final ConcurrentHashMap<IEngine, Object> mEngines = new ConcurrentHashMap<>();

    private final Object mLock = new Object();

    private static EngineRegistry sInstance;

    public static EngineRegistry getInstance() {
        if (sInstance == null) {
            synchronized (EngineRegistry.class) {
                if (sInstance == null) {
                    sInstance = new EngineRegistry();
                }
            }
        }
        return sInstance;
    }

    private EngineRegistry() {
    }

    public synchronized void register(IEngine engine) {
        if (!mEngines.contains(engine)) {
            mEngines.put(engine, mLock);
        }
    }

    public synchronized void destroyAll() {
        for (IEngine engine : mEngines.keySet()) {
            // Calls destroy on each engine while holding the registry lock, then clears the map.
            engine.destroy();
        }
        mEngines.clear();
    }

    public synchronized void unregister(IEngine engine) {
        if (mEngines.containsKey(engine)) {
            mEngines.remove(engine);
        }
    }

}
