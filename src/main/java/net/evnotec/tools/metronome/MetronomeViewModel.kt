/*
 * Holds the metronome's beats, sound, accent and running state as LiveData inside a ViewModel, so
 * the values outlive the activity.
 */
package net.evnotec.tools.metronome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MetronomeViewModel : ViewModel() {
    val beats = MutableLiveData<Int>()
    val sound = MutableLiveData<Int>()
    val accent = MutableLiveData<Int>()
    val running = MutableLiveData<Boolean>()

    val isRunning: Boolean
        get() {
            // A value that was never set (null) counts as stopped.
            return running.value == true
        }

    fun start() {
        // Skipping the write keeps observers from being notified again while already running.
        if (isRunning) {
            return
        }
        running.value = true
    }
}
