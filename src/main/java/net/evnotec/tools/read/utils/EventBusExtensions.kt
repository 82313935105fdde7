/*
 * Subscribes the owner to a LiveEventBus channel, wrapping the handler in EventObserver so that
 * observation follows the owner's lifecycle.
 */
package net.evnotec.tools.read.utils

import androidx.lifecycle.LifecycleOwner
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Observes the LiveEventBus event [key] for as long as this owner lives.
 */
fun <T : Any> LifecycleOwner.observeEvent(key: String, onEvent: (T) -> Unit) {
    LiveEventBus.get<T>(key).observe(this, EventObserver(onEvent))
}
