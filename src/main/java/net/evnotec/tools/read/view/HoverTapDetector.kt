/*
 * Turns a short hover enter and exit pair into a tap callback, for input that sends hover events
 * instead of touches. Enter records the position and the time. Exit fires onTap with the enter
 * position only if the pointer moved at most 20 units on each axis within tapTimeout milliseconds.
 */
package net.evnotec.tools.read.view

import android.os.SystemClock
import android.view.MotionEvent

import kotlin.math.abs

class HoverTapDetector(private val onTap: (x: Int, y: Int) -> Unit) {
    private var startX = 0
    private var startY = 0
    private var downTime = 0L
    private val tapTimeout = 200
    /**
     * @return True if the event is consumed.
     */
    fun onHoverEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_HOVER_ENTER -> {
                startX = event.x.toInt()
                startY = event.y.toInt()
                downTime = SystemClock.uptimeMillis()
                return true
            }
            MotionEvent.ACTION_HOVER_EXIT -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // For example, enter at (100,100) and exit at (115,90) after 150 ms gives deltas
                // of 15 and 10 and a time within 200, so the tap fires.
                if (abs(startX - x) <= 20 && abs(startY - y) <= 20 && SystemClock.uptimeMillis() - downTime <= tapTimeout) {

                    onTap.invoke(startX, startY)
                    return true
                }
            }
        }
        // Hover moves and exits that fail the check are not consumed.
        return false
    }
}
