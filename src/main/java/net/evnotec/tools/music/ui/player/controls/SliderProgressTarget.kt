/*
 * Binds a Material Slider and two time labels to playback progress: update() pushes duration and
 * position in, and the user's seeks go out through onSeek. The tracking flag is set by the touch
 * listener. While it is true, incoming updates leave the thumb alone, so they don't fight the
 * finger. durationMs and maxValue are shared by update, setVisible and the accessibility delegate,
 * so spoken state and scroll actions use the latest duration. Accessibility scroll actions jump
 * five percent of the duration and call onSeek directly.
 */
package net.evnotec.tools.music.ui.player.controls

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.player.ui.ProgressTarget
import app.util2.DateUtils
import formatting.FolderNameFormatter
import com.google.android.exoplayer2.util.Util
import com.google.android.material.slider.Slider
import kotlin.math.roundToLong

class SliderProgressTarget(
    private val slider: Slider,
    private val elapsedText: TextView,
    private val durationText: TextView,
    private val onSeek: (Long) -> Unit
) : ProgressTarget {
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while true, update() does not
     * assign slider.value.
     */
    private var tracking = false
    private var durationMs = 0L
    /**
     * Mirrors slider.valueTo so the range is only reassigned when the duration actually changes;
     * kept at least 1 so the range is never empty.
     */
    private var maxValue = 1f

    init {
        slider.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                // Only user-driven changes update the label, so a drag previews the target time
                // before the seek is sent.
                elapsedText.text = FolderNameFormatter.formatDuration(value.roundToLong())
            }
        }
        slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
                tracking = true
            }

            override fun onStopTrackingTouch(slider: Slider) {
                tracking = false
                // The seek is sent once, on release, rounded to whole milliseconds, not on every
                // drag step.
                onSeek(slider.value.roundToLong())
            }
        })
        setupAccessibility()
    }

    override fun setVisible(active: Boolean) {
        slider.visibility = if (active) View.VISIBLE else View.GONE
        slider.isEnabled = active
        elapsedText.visibility = if (active) View.VISIBLE else View.GONE
        durationText.visibility = if (active) View.VISIBLE else View.GONE
        // Hiding resets the range to 0..1 and zeroes both labels so a later show starts clean;
        // durationMs 0 also makes seekByFraction return early.
        if (!active) {
            slider.value = 0f
            slider.valueTo = 1f
            elapsedText.text = FolderNameFormatter.formatDuration(0L)
            durationText.text = FolderNameFormatter.formatDuration(0L)
            maxValue = 1f
            durationMs = 0L
        }
    }

    override fun update(durationMs: Long, positionMs: Long) {
        this.durationMs = durationMs
        // A zero or negative duration still gives a range of at least 1, e.g. durationMs 0 gives
        // max 1f.
        val max = durationMs.coerceAtLeast(1L).toFloat()
        // Skips reassigning valueTo on every tick when the duration is unchanged.
        if (!Util.areEqual(max, maxValue)) {
            maxValue = max
            slider.valueTo = max
        }
        // Clamped into the slider's range, e.g. positionMs 185000 with duration 180000 gives
        // 180000f.
        val position = positionMs.coerceIn(0L, max.toLong()).toFloat()
        if (!tracking && slider.value != position) {
            slider.value = position
        }
        // While dragging, the label follows the thumb rather than the player position.
        val elapsed = if (tracking) slider.value.roundToLong() else position.roundToLong()
        elapsedText.text = FolderNameFormatter.formatDuration(elapsed)
        // Shows the raw durationMs, not the clamped max.
        durationText.text = FolderNameFormatter.formatDuration(durationMs)
    }

    /**
     * 按总时长的比例快进或快退，并播报新的位置
     */
    private fun seekByFraction(fraction: Float) {
        val duration = durationMs
        // No seek and no announcement without a known positive duration.
        if (duration <= 0L) return
        // Example: duration 200000 and fraction 0.05 give a delta of 10000. From a thumb at
        // 195000, the target is clamped to 200000.
        val deltaMs = (duration * fraction).roundToLong()
        val baseMs = slider.value.roundToLong()
        val target = (baseMs + deltaMs).coerceIn(0L, duration)
        // Also clamped to maxValue so the assignment stays within the slider's range.
        slider.value = target.toFloat().coerceIn(0f, maxValue)
        onSeek(target)
        // The fixed fallback text is used when the formatter returns null.
        val spokenCurrent = DateUtils.formatChineseDuration(target) ?: "0分0秒"
        val spokenTotal = DateUtils.formatChineseDuration(duration) ?: "0分0秒"
        slider.announceForAccessibility("$spokenCurrent 共 $spokenTotal")
    }

    private fun setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            slider,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    // The state description is rebuilt each time node info is requested, so it
                    // reflects the current thumb value.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val spokenCurrent = DateUtils.formatChineseDuration(
                        slider.value.roundToLong()
                    ) ?: "0分0秒"
                    val spokenTotal = DateUtils.formatChineseDuration(durationMs)
                        ?: "0分0秒"
                    info.stateDescription = "$spokenCurrent 共 $spokenTotal"
                    // A disabled slider, as after setVisible(false), offers no scroll actions.
                    if (!slider.isEnabled) {
                        return
                    }
                    // Backward is offered only above the start, and forward only below maxValue.
                    if (slider.value > 0f) {
                        info.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD
                        )
                    }
                    if (slider.value < maxValue) {
                        info.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD
                        )
                    }
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    // Both scroll actions are consumed here; any other action goes to the default
                    // handling.
                    return when (action) {
                        AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD -> {
                            seekByFraction(0.05f)
                            true
                        }
                        AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD -> {
                            seekByFraction(-0.05f)
                            true
                        }
                        else -> {
                            super.performAccessibilityAction(host, action, args)
                        }
                    }
                }
            }
        )
    }
}
