/*
 * Adapts a Kotlin function to LiveData's Observer and calls it with every delivered value as is.
 */
package net.evnotec.tools.read.utils

import androidx.lifecycle.Observer

/**
 * Observer of an event bus channel (LiveEventBus): hands each event to [onEvent].
 */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        onEvent(value)
    }
}
