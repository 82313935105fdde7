/*
 * Wraps Android's CountDownTimer so each tick and the finish go to one replaceable callback, and
 * tracks whether startTimer has run without onFinish yet.
 */
package app.util2

import android.os.CountDownTimer

class CountDownTimer2(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Only startTimer sets this and only onFinish clears it.
     */
    var isRunning: Boolean = false

    interface Callback {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun startTimer() {
        start()
        isRunning = true
    }

    /**
     * Afterwards the timer keeps counting, but its events reach no listener.
     */
    fun clearCallback() {
        callback = null
    }

    override fun onFinish() {
        callback?.onFinish()
        isRunning = false
    }

    override fun onTick(millisUntilFinished: Long) {
        callback?.onTick(millisUntilFinished)
    }
}
