/*
 * Filters only the observer's first delivery: that delivery is dropped when it is the very object
 * held at registration.
 */
package net.evnotec.tools.xmly

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes this LiveData for [owner], except for the value it already holds when the observer is
 * added: a recreated view gets that value replayed, and it was handled before the view was
 * recreated (a radio played, a player opened, an alert shown).
 */
fun <T> LiveData<T>.observeNewValues(owner: LifecycleOwner, onChanged: (T) -> Unit) {
    var stale = value
    observe(owner) {
        val replayed = stale != null && it === stale
        // Cleared after the first delivery, so a later re-send of that same object is handled.
        stale = null
        if (!replayed) onChanged(it)
    }
}
