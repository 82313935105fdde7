/*
 * Extends the Material slider so accessibility services can read and step its value. At
 * construction it installs a delegate that reports the value text as the state description. That
 * delegate also offers scroll actions that move the value by accessibilityStepSize, notify the
 * stored listener and announce the result. Both setters keep their callback here for the delegate
 * and also pass it to the base slider.
 */
package net.evnotec.tools.ui.weight

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.R
import com.google.android.material.slider.Slider

class AccessibilitySlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sliderStyle
) : Slider(context, attrs, defStyleAttr) {

    /**
     * Amount each accessibility scroll adds or subtracts; for example, 9.5 stepped forward by 1
     * with valueTo 10 is clamped to 10.
     */
    var accessibilityStepSize: Float = 1.0f // Default step size
    /**
     * Recomputed on every read; without a formatter the value is truncated toward zero, so 2.7 is
     * spoken as "2".
     */
    private val accessibilityText: String
        get() = labelFormatter?.invoke(value) ?: value.toInt().toString()

    private var valueChangeListener: ((Float) -> Unit)? = null
    /**
     * Kept as a separate field because the delegate formats its spoken text with it; it is set
     * only through setAccessibilityLabelFormatter.
     */
    private var labelFormatter: ((Float) -> String)? = null

    init {
        setupAccessibilityDelegate()
    }

    private fun setupAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.stateDescription = accessibilityText

                if (isEnabled) {
                    // Each direction is offered only while a step that way can still change the
                    // value.
                    if (value < valueTo) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD)
                    }
                    if (value > valueFrom) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD)
                    }
                }
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                when (action) {
                    AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD -> {
                        val newValue = (value + accessibilityStepSize).coerceAtMost(valueTo)
                        // At the bound the clamped value equals the current one, so nothing is
                        // set, called or announced, yet the action is still reported as handled.
                        if (newValue != value) {
                            value = newValue
                            valueChangeListener?.invoke(newValue)
                            announceForAccessibility(accessibilityText)
                        }
                        return true
                    }

                    AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD -> {
                        val newValue = (value - accessibilityStepSize).coerceAtLeast(valueFrom)
                        if (newValue != value) {
                            value = newValue
                            valueChangeListener?.invoke(newValue)
                            announceForAccessibility(accessibilityText)
                        }
                        return true
                    }

                    else -> return super.performAccessibilityAction(host, action, args)
                }
            }
        })
    }

    fun setAccessibilityLabelFormatter(formatter: (Float) -> String) {
        this.labelFormatter = formatter
        // 确保 Slider 自身的 labelFormatter 也被设置
        setLabelFormatter { value -> formatter(value) }
    }

    /**
     * Stores the listener for the accessibility actions and also registers it as a change listener
     * on the slider.
     */
    fun setOnValueChangeListener(listener: (Float) -> Unit) {
        this.valueChangeListener = listener
        // 同时在 Slider 数值变化时回调
        addOnChangeListener { slider, value, fromUser ->
            listener(value)
        }
    }
}
