/*
 * Runs a countdown coroutine that publishes a Status every second through state and calls
 * onTimeout once the end time passes. startTimer and cancel both take the mutex, so a restart
 * cancels the previous job before launching a new one, and cancel resets everything to inactive.
 * The clock is injectable for computing remaining time.
 */
package net.evnotec.tools.music.playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SleepTimer(
    private val scope: CoroutineScope,
    private val onTimeout: () -> Unit,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    data class Status(
        val isActive: Boolean,
        val endTimeMillis: Long?,
        val remainingMillis: Long?,
    )

    private val mutex = Mutex()
    private val mutableState = MutableStateFlow(Status(isActive = false, endTimeMillis = null, remainingMillis = null))
    private var job: Job? = null
    private var endTimeMillis: Long? = null

    val state: StateFlow<Status> = mutableState

    suspend fun startTimer(minutes: Int) {
        // Zero or negative minutes act as cancel.
        if (minutes <= 0) {
            cancel()
            return
        }
        // Int times Long is Long, so 30 minutes gives 1_800_000 without Int overflow.
        val durationMillis = minutes * 60_000L
        mutex.withLock {
            job?.cancel()
            val endTime = clock() + durationMillis
            endTimeMillis = endTime
            mutableState.value = Status(
                isActive = true,
                endTimeMillis = endTime,
                remainingMillis = durationMillis,
            )
            job = scope.launch {
                while (true) {
                    val now = clock()
                    // Remaining is recomputed from the clock each tick rather than counted down,
                    // so slow ticks never shift the end time.
                    val remaining = (endTime - now).coerceAtLeast(0L)
                    if (remaining <= 0L) {
                        // On expiry remainingMillis is 0 rather than null, which sets it apart
                        // from the cancelled state.
                        mutableState.value = Status(isActive = false, endTimeMillis = null, remainingMillis = 0L)
                        onTimeout()
                        return@launch
                    }
                    mutableState.value = Status(
                        isActive = true,
                        endTimeMillis = endTime,
                        remainingMillis = remaining,
                    )
                    delay(1_000L)
                }
            }
        }
    }

    suspend fun cancel() {
        mutex.withLock {
            job?.cancel()
            job = null
            endTimeMillis = null
            mutableState.value = Status(isActive = false, endTimeMillis = null, remainingMillis = null)
        }
    }

    companion object {
        val PRESETS: List<Int> = listOf(10, 15, 30, 45, 60, 90)
    }
}
