package com.raldabex.rhino

import org.mozilla.javascript.VMBridge

object VMBridgeReflect {
    // Rhino keeps its VMBridge singleton in a private static field
    val instance: VMBridge by lazy {
        // Resolved once, on first access. get(null) reads a static field, and it throws if the
        // field is missing.
        VMBridge::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null) as VMBridge
    }

    // Static thread-local field of the concrete VMBridge implementation
    val contextLocal: ThreadLocal<Any> by lazy {
        instance.javaClass.getDeclaredField("contextLocal").apply { isAccessible = true }.get(null) as ThreadLocal<Any>
    }
}
